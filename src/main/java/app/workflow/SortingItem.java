/*
 * Immutable sort option pairing a display name and direction with an id, with value-style
 * equality, hashing and text form.
 */
package app.workflow;

import kotlin.jvm.internal.Intrinsics;

public final class SortingItem {
    public final boolean isAscending;

    public final String itemId;

    public final String name;

    public SortingItem(String name, boolean isAscending, String itemId) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        this.name = name;
        this.isAscending = isAscending;
        this.itemId = itemId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SortingItem)) {
            return false;
        }
        SortingItem sortingItem = (SortingItem) other;
        // All three fields must match; SortingAdapter's diff uses this for item identity and
        // itemId alone for contents.
        if (!Intrinsics.areEqual(this.name, sortingItem.name) || this.isAscending != sortingItem.isAscending || !Intrinsics.areEqual(this.itemId, sortingItem.itemId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash, with int overflow wrapping: name "A" (65), ascending, id
        // "B" (66) gives (65×31 + 1)×31 + 66 = 62562.
        int nameHash = this.name.hashCode() * 31;
        boolean ascending = this.isAscending;
        int ascendingHash = ascending ? 1 : 0;
        return this.itemId.hashCode() + ((nameHash + ascendingHash) * 31);
    }

    @Override
    public final String toString() {
        // Renders for example SortingItem(name=Price, isAscending=true, itemId=p1).
        String name = this.name;
        boolean ascending = this.isAscending;
        String itemId = this.itemId;
        StringBuilder builder = new StringBuilder();
        builder.append("SortingItem(name=");
        builder.append(name);
        builder.append(", isAscending=");
        builder.append(ascending);
        builder.append(", itemId=");
        builder.append(itemId);
        builder.append(")");
        return builder.toString();
    }
}
