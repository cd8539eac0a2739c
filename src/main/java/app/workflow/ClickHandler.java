/*
 * One click listener class that serves three owners; kind selects which static handler receives
 * the stored target and the clicked view.
 */
package app.workflow;

import android.view.View;

import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.plugin.camera.DocumentCaptureStep2;
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemPart;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Kind 0 casts the target to NetworkListFragment and kind 1 casts it to
        // DocumentCaptureStep2. Any other value falls to DateItemPart, so a target of the wrong
        // type for its kind throws ClassCastException on the first click.
        switch (this.kind) {
            case 0:
                NetworkListFragment.onSortDialogDismissed((NetworkListFragment)this.target, view);
                return;
            case 1:
                DocumentCaptureStep2.onRetakeClicked((DocumentCaptureStep2)this.target, view);
                return;
            default:
                DateItemPart.onDateClicked((DateItemPart)this.target, view);
                return;
        }
    }

    /**
     * The arguments come target first and kind second.
     */
    public ClickHandler(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }
}
