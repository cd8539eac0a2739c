package app.workflow;

import app.auth.AuthPreferences;
import cache.CacheService;

/**
 * The field named networkService holds the AuthPreferences, not a network service.
 */
public final class ServiceHolder2 {
    public final CacheService cacheService;
    public final AuthPreferences networkService;

    public ServiceHolder2(AuthPreferences networkManager, CacheService serviceName) {
        this.networkService = networkManager;
        this.cacheService = serviceName;
    }
}
