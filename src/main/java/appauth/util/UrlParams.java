/*
 * Helpers for building query strings. appendParam adds a value's text to a Uri builder unless the
 * value is null. buildQuery joins map entries as key=value pairs with '&' and UTF-8 form-encodes
 * only the values, keeping the map's iteration order.
 */
package appauth.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class UrlParams {

    public static void appendParam(Uri.Builder builder, String key, Object value) {
        if (value == null) {
            return;
        }

        String valueString = value.toString();
        if (valueString == null) {
            return;
        }

        builder.appendQueryParameter(key, valueString);
    }

    public static String buildQuery(Map<String, String> parameters) {
        List<String> paramsList = new ArrayList<>();

        for (Map.Entry<String, String> param : parameters.entrySet()) {
            String part = param.getKey() + "=" + encode(param.getValue());
            paramsList.add(part);
        }

        return TextUtils.join("&", paramsList);
    }

    /**
     * Form encoding turns a space into '+', so "a b&c" becomes "a+b%26c". A null value throws from
     * requireNonNull, and since UTF-8 is always available the catch only satisfies the checked
     * exception.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(Objects.requireNonNull(value), "utf-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException("Unable to encode using UTF-8");
        }
    }
}
