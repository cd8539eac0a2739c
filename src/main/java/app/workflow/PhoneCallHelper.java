/*
 * Keeps a pending phone number and starts a call to it from a fragment, either right away or after
 * a permission answer. Nothing is started when the number is null or empty.
 */
package app.workflow;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class PhoneCallHelper {
    public String phoneNumber;

    public final void dialPhoneNumber(Fragment fragment) {
        String str = this.phoneNumber;
        // The flag stays 1 for null or empty text; only 0, meaning real text, starts the CALL
        // intent. The stored string is used unchanged as the intent's data URI.
        int i = 1;
        if (str != null && str.length() != 0) {
            i = 0;
        }
        if (i == 0) {
            fragment.startActivity(new Intent("android.intent.action.CALL", Uri.parse(this.phoneNumber)));
        }
    }

    /**
     * Answer of the CALL_PHONE permission request: the pending number is dialled once granted.
     */
    public final void permissionResult(Fragment fragment, Boolean isGranted) {
        // A null answer counts as denied, because Boolean.TRUE.equals(null) is false.
        if (Boolean.TRUE.equals(isGranted)) {
            dialPhoneNumber(fragment);
        }
    }

    public PhoneCallHelper() {
    }
}
