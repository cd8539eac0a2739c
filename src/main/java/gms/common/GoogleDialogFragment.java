/*
 * Shows a dialog through an AndroidX DialogFragment. The caller sets dialog and, optionally,
 * cancelListener before show. onCreateDialog returns that dialog, and onCancel forwards cancel
 * events to the listener if one is set.
 */
package gms.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

public class GoogleDialogFragment extends DialogFragment {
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
            // back to an empty AlertDialog, built once and reused on later calls.
            setShowsDialog(false);
            if (this.alertDialog == null) {
                Context context = getContext();
                // getContext is null while the fragment is detached, so this throws with "null
                // reference" rather than building against no context.
                Objects.requireNonNull(context, "null reference");
                this.alertDialog = new AlertDialog.Builder(context).create();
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
