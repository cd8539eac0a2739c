/*
 * Decodes a Base64 string, read as UTF-8 bytes, into raw bytes, choosing the decoder by the
 * running Android API level.
 */
package app.workflow;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Base64Kt {
    @SuppressLint({"NewApi"})
    public static final byte[] decodeBase64(String value) {
        byte[] decoded;
        Intrinsics.checkNotNullParameter(value, "<this>");
        // java.util.Base64 exists only from API 26; its basic decoder throws
        // IllegalArgumentException on characters outside the Base64 alphabet.
        if (Build.VERSION.SDK_INT >= 26) {
            Base64.Decoder decoder = Base64.getDecoder();
            byte[] bytes = value.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            decoded = decoder.decode(bytes);
            Intrinsics.checkNotNullExpressionValue(decoded, "{\n        java.util.Base…ay(Charsets.UTF_8))\n    }");
        } else {
            byte[] bytes2 = value.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
            // Older devices fall back to android.util.Base64 with the DEFAULT flag, which also
            // throws IllegalArgumentException on bad input.
            decoded = android.util.Base64.decode(bytes2, 0);
            Intrinsics.checkNotNullExpressionValue(decoded, "{\n        android.util.B…til.Base64.DEFAULT)\n    }");
        }
        return decoded;
    }
}
