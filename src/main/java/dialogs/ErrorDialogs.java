package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** The app's error dialog: the message, a title when there is one, and an OK button. */
public final class ErrorDialogs {
    private ErrorDialogs() {
    }

    /**
     * The trailing int is the Kotlin default-argument mask the callers were compiled with (the
     * action after OK defaulted, and with 6 the title too); there is no action after OK.
     */
    public static void showErrorDialog(Activity activity, String message, String title, int defaults) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
