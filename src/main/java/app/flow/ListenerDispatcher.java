/*
 * Implements one androidx Consumer whose accept branches on kind. Kind 0 registers a single-image
 * capture part as the current request of a RequestTracker. Kind 1 completes a future's Completer
 * with the value, kind 2 acts on a FragmentActivity, and any other kind passes a multi-window
 * change to a FragmentManager. The target and the argument are cast to the types the chosen branch
 * expects, so a kind that does not match its target fails with ClassCastException.
 */
package app.flow;

import android.content.Intent;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.CommonUtilsKt;

import java.util.Objects;

// One listener object for several call sites; the kind given at construction selects the behaviour.
public final class ListenerDispatcher implements Consumer {
    public final int kind;

    public final Object target;

    public ListenerDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        // Set to 1 when the part does not hold exactly one image; for example, a part with two
        // images, or with none, makes the first check receive false.
        int multiImage = 0;
        switch (this.kind) {
            case 0:
                RequestTracker tracker = (RequestTracker) this.target;
                VideoCapturePart part = (VideoCapturePart) obj;
                Objects.requireNonNull(tracker);
                CommonUtilsKt.checkMainThread();
                if (part.images.size() != 1) {
                    multiImage = 1;
                }
                CommonUtilsKt.checkState(multiImage == 0, "Cannot handle multi-image capture.");
                boolean noExistingRequest = tracker.currentRequest == null;
                CommonUtilsKt.checkState(noExistingRequest, "Already has an existing request.");
                tracker.currentRequest = part;
                return;
            case 1:
                ((CallbackToFutureAdapter.Completer) this.target).set((androidx.camera.core.o_2.c_2) obj);
                return;
            case 2:
                FragmentActivity fragment = (FragmentActivity) this.target;
                Intent intent = (Intent) obj;
                fragment.x.a();
                return;
            default:
                FragmentManager fragmentManager = (FragmentManager) this.target;
                MultiWindowModeChangedInfo info = (MultiWindowModeChangedInfo) obj;
                // The multi-window flag is forwarded only when M() returns true, and the second
                // argument is always false.
                if (fragmentManager.M()) {
                    fragmentManager.s(info.isInMultiWindowMode(), false);
                }
                return;
        }
    }
}
