package app.callbacks;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melvizo.plugin.forms.LocationStep;

/**
 * Hands the result of the fused location provider's last-location request to the location step
 * that asked for it (kind 9, LocationStep.requestLocation).
 */
public final class LastLocationListener implements OnCompleteListener<Location> {
    public final Object target;
    public final int kind;

    public LastLocationListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        LocationStep.onLastLocation((LocationStep) target, task);
    }
}
