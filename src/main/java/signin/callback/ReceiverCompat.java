/*
 * Registers a broadcast receiver, passing an explicit export flag on Android T and later and using
 * the plain two-argument call on older platforms.
 */
package signin.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.PlatformVersion;

public final class ReceiverCompat extends ContextCompat {
    @Deprecated
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (!PlatformVersion.isAtLeastT()) {
            return context.registerReceiver(receiver, filter);
        }
        int flag;
        if (!PlatformVersion.isAtLeastT()) {
            flag = 0;
        } else {
            /*
             * Context.RECEIVER_EXPORTED = 0x2
             */
            flag = 2;
        }
        // Reached only when the platform is T or later, where the three-argument overload takes
        // the flag chosen above.
        return context.registerReceiver(receiver, filter, flag);
    }
}
