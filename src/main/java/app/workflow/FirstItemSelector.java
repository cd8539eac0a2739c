package app.workflow;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;

/**
 * Maps a match to the value of its first group, or to null when there are no groups. It keeps no
 * state, so one shared INSTANCE is enough.
 */
public final class FirstItemSelector extends Lambda implements Function1 {
    public static final FirstItemSelector INSTANCE = new FirstItemSelector();

    @Override
    public final Object invoke(Object result) {
        MatchResult entry = (MatchResult) result;

        Intrinsics.checkNotNullParameter(entry, "it");

        Iterable iterable = entry.getGroups();
        Intrinsics.checkNotNullParameter(iterable, "<this>");

        MatchGroup first = null;

        // A List is read by index 0; any other iterable is advanced just once.
        boolean isList = iterable instanceof List;
        if (isList) {
            List list = (List) iterable;
            if (!list.isEmpty()) {
                first = (MatchGroup) list.get(0);
            }
        } else {
            Iterator it = iterable.iterator();
            if (it.hasNext()) {
                first = (MatchGroup) it.next();
            }
        }

        return first != null ? first.getValue() : null;
    }

    public FirstItemSelector() {
        super(1);
    }
}
