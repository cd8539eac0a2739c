/*
 * Stand-in for Google Play services' fused location provider (FusedLocationProviderClient), which
 * has no Play services behind it under Robolectric and so never gives a position. It answers
 * getLastLocation() with the position it was made with, as a completed Play services Task; the
 * other calls of the client are not made by the app and throw. A test hands it to the location
 * step in place of the client the step made in onAttach.
 */
package standin.location;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;

public final class FusedLocationStandIn {

    private FusedLocationStandIn() {
    }

    /** A client whose last known location is this position. */
    public static FusedLocationProviderClient at(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getLastLocation") && method.getParameterCount() == 0) {
                        return Tasks.forResult(location);
                    }
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : "FusedLocationStandIn(" + latitude + ", " + longitude + ")";
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
