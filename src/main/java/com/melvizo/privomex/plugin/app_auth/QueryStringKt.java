/*
 * Turns a string map into an application/x-www-form-urlencoded string. Each key and value is
 * percent-encoded as UTF-8, and the pairs are joined with '&' in the map's iteration order.
 */
package com.melvizo.privomex.plugin.app_auth;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public final class QueryStringKt {
    public static final String toQueryString(Map<String, String> map) {
        try {
            StringBuilder queryString = new StringBuilder();
            // Collects the builder once per entry; only the builder's text is returned.
            ArrayList list = new ArrayList<>(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                // A separator goes before every pair except the first. For example,
                // {grant_type=password, username=a b} gives grant_type=password&username=a+b, and
                // an empty map gives an empty string.
                if (queryString.length() > 0) {
                    queryString.append('&');
                }
                queryString.append(key);
                queryString.append('=');
                queryString.append(value);
                list.add(queryString);
            }
            return queryString.toString();
        } catch (Throwable throwable) {
            // The caught throwable, such as URLEncoder failing on a null key or value, propagates
            // as itself and is not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
