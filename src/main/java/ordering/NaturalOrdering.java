/*
 * Comparator that orders values by their own compareTo after rejecting nulls. reversed returns the
 * shared ReverseOrdering instance, whose reversed returns this one, so reversing never creates a
 * new comparator.
 */
package ordering;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class NaturalOrdering implements Comparator {

    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override
    public final int compare(Object a, Object b) {
        Comparable ca = (Comparable)a;
        Comparable cb = (Comparable)b;
        Intrinsics.checkNotNullParameter(ca, "a");
        Intrinsics.checkNotNullParameter(cb, "b");
        return ca.compareTo(cb);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>)(Comparator)ReverseOrdering.INSTANCE;
    }
}
