/*
 * Shows a dialog through a platform DialogFragment so it can be managed by a FragmentManager. The
 * caller sets dialog and, optionally, cancelListener before show; onCreateDialog hands back that
 * dialog, and onCancel forwards cancel events to the listener.
 */
package gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Objects;

public final class AlertDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // With no dialog supplied, the fragment stops showing itself as a dialog and falls
            // back to an empty AlertDialog, built on the first call and reused afterwards.
            setShowsDialog(false);
            if (this.alertDialog == null) {
                Activity activity = getActivity();
                // getActivity is null before the fragment is attached, so this throws with the
                // message "null reference" instead of building a dialog without a context.
                Objects.requireNonNull(activity, "null reference");
                this.alertDialog = new AlertDialog.Builder(activity).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }
}
