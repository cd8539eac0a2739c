/*
 * Handles messages on a Looper for an ApiAvailability check. A message whose what is 1 re-checks
 * availability against the application context. For codes 1, 2, 3 or 9 it posts an error
 * notification, attaching a resolution PendingIntent when one exists. Any other what value is only
 * logged as a warning.
 */
package gms.common;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import callback.CallbackHandler;

@SuppressLint("HandlerLeak")
public final class AvailabilityHandler extends CallbackHandler {
    public final ApiAvailability availability;
    public final Context context;

    public AvailabilityHandler(ApiAvailability apiAvailability, Context context) {
        // Uses the calling thread's Looper, or the main Looper when that thread has none, so
        // construction on a background thread without a Looper still succeeds.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = apiAvailability;
        // Keeps the application context rather than the one passed in, so the handler holds no
        // reference to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            int availabilityCode = this.availability.checkAvailability(this.context);
            ApiAvailability apiAvailability = this.availability;
            AtomicBoolean flag = Utils.flag;
            // Only user-resolvable error codes get a notification
            if (availabilityCode == 1 || availabilityCode == 2 || availabilityCode == 3 || availabilityCode == 9) {
                Context context = this.context;
                PendingIntent pendingIntent = null;
                Intent errorResolutionIntent = apiAvailability.getErrorResolutionIntent(context, availabilityCode, "n");
                // When no resolution intent is available, the notification is still shown, with a
                // null PendingIntent.
                if (errorResolutionIntent != null) {
                    pendingIntent = PendingIntent.getActivity(context, 0, errorResolutionIntent, 201326592);
                }
                apiAvailability.showErrorNotification(context, availabilityCode, pendingIntent);
                return;
            }
            // Any other code, for example 0, ends handling without a notification.
            return;
        }
        Log.w("GoogleApiAvailability", "Don't know how to handle this message: ".concat(String.valueOf(what)));
    }
}
