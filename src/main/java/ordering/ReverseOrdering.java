/*
 * Comparator that swaps its arguments before calling compareTo. For example, compare(1, 2)
 * evaluates 2.compareTo(1), which is positive, so larger values sort first. Nulls are rejected,
 * and reversed returns NaturalOrdering's instance.
 */
package ordering;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ReverseOrdering implements Comparator {

    public static final ReverseOrdering INSTANCE = new ReverseOrdering();

    @Override
    public final int compare(Object a, Object b) {
        Comparable ca = (Comparable)a;
        Comparable cb = (Comparable)b;
        Intrinsics.checkNotNullParameter(ca, "a");
        Intrinsics.checkNotNullParameter(cb, "b");
        return cb.compareTo(ca);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>)(Comparator)NaturalOrdering.INSTANCE;
    }
}
