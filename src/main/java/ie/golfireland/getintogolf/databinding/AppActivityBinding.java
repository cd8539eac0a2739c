/*
 * Inflates the activity layout and keeps its root frame as the fragment container.
 */
package ie.golfireland.getintogolf.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ie.golfireland.getintogolf.R;

/** View binding of R.layout.app_activity: the container the navigation fragment is put in. */
public final class AppActivityBinding implements ViewBinding {
    public final FrameLayout fragmentContainer;

    private AppActivityBinding(FrameLayout fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
    }

    public static AppActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the root itself, e.g. with
        // setContentView; the cast needs the layout's root to be a FrameLayout.
        return new AppActivityBinding((FrameLayout) inflater.inflate(R.layout.app_activity, null, false));
    }

    @Override
    public FrameLayout getRoot() {
        return fragmentContainer;
    }
}
