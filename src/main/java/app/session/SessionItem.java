/*
 * Immutable value pairing a result id with a pair of strings, compared, hashed and printed by both
 * fields.
 */
package app.session;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SessionItem {
    public final String resultId;
    public final Pair<String, String> value;

    public SessionItem(String resultId, Pair<String, String> value) {
        this.resultId = resultId;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionItem)) {
            return false;
        }
        SessionItem sessionItem = (SessionItem) other;
        if (!Intrinsics.areEqual((Object) this.resultId, (Object) sessionItem.resultId)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.value, (Object) sessionItem.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * resultId hash + value hash, matching equals so that equal items hash
        // alike.
        return (this.resultId.hashCode() * 31) + this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "SessionItem(resultId=" + this.resultId + ", value=" + this.value + ")";
    }
}
