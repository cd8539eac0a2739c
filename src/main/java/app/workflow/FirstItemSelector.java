package app.workflow;

import java.util.Iterator;
import java.util.List;

import nb.Function1;
import ob.Intrinsics;
import ob.Lambda;

/**
 * Maps an entry to field a of its first item, or to null when there are no items. It keeps no
 * state, so one shared INSTANCE is enough.
 */
public final class FirstItemSelector extends Lambda implements Function1 {
    public static final FirstItemSelector INSTANCE = new FirstItemSelector();

    @Override
    public final Object invoke(Object result) {
        vb.e_2 entry = (vb.e_2) result;

        Intrinsics.f(entry, "it");

        Iterable iterable = entry.a();
        Intrinsics.f(iterable, "<this>");

        vb.c_2 first = null;

        // A List is read by index 0; any other iterable is advanced just once.
        boolean isList = iterable instanceof List;
        if (isList) {
            List list = (List) iterable;
            if (!list.isEmpty()) {
                first = (vb.c_2) list.get(0);
            }
        } else {
            Iterator it = iterable.iterator();
            if (it.hasNext()) {
                first = (vb.c_2) it.next();
            }
        }

        return first != null ? first.a : null;
    }

    public FirstItemSelector() {
        super(1);
    }
}
