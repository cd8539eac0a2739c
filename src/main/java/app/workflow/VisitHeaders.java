/*
 * String-to-string header map prefilled with a JSON content type, a bearer Authorization value and
 * the Ahoy-Visit and Ahoy-Visitor tokens. Its lookup and removal overrides return null, false or
 * the given default for any non-String key or value instead of querying the map.
 */
package app.workflow;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VisitHeaders extends HashMap {
    public VisitHeaders(UUID visitToken, UUID visitorToken, String authToken) {
        super();
        Intrinsics.checkNotNullParameter(visitToken, "visitToken");
        Intrinsics.checkNotNullParameter(visitorToken, "visitorToken");
        Pair[] headers = new Pair[4];
        headers[0] = new Pair<>("Content-Type", "application/json");
        String authorization = "Bearer " + authToken;
        headers[1] = new Pair<>("Authorization", authorization);
        // UUID.toString gives the standard 36-character hyphenated form used for both token
        // headers.
        String visit = visitToken.toString();
        headers[2] = new Pair<>("Ahoy-Visit", visit);
        String visitor = visitorToken.toString();
        headers[3] = new Pair<>("Ahoy-Visitor", visitor);
        // mapCapacity sizes the temporary map so four entries fit without rehashing; putAll then
        // copies them into this HashMap, which keeps no insertion order.
        LinkedHashMap map = new LinkedHashMap<>(MapsKt.mapCapacity(4));
        MapsKt.putAll(map, headers);
        putAll(map);
    }

    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return super.containsKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value instanceof String) {
            return super.containsValue((String) value);
        }
        return false;
    }

    @Override
    public final Object get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (String) super.get((String) key);
    }

    /**
     * A String key requires a String or null default, since the cast throws ClassCastException
     * otherwise.
     */
    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof String)) {
            return defaultValue;
        }
        return (String) super.getOrDefault((String) key, (String) defaultValue);
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (String) super.remove((String) key);
    }

    /**
     * Removes the entry only when both key and value are Strings and the stored value equals the
     * given one.
     */
    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (!(value instanceof String)) {
            return false;
        }
        return super.remove((String) key, (String) value);
    }
}
