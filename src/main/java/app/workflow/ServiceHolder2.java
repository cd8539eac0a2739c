/*
 * Pairs a ParcelInteractor with AuthPreferences. Note that the AuthPreferences argument comes
 * first and is stored as networkService.
 */
package app.workflow;

import app.auth.AuthPreferences;
import parcel.ParcelInteractor;

public final class ServiceHolder2 {
    public final ParcelInteractor cacheService;
    public final AuthPreferences networkService;

    public ServiceHolder2(AuthPreferences networkManager, ParcelInteractor serviceName) {
        this.networkService = networkManager;
        this.cacheService = serviceName;
    }
}
