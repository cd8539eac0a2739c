/*
 * Contract for fetching suggestions for a query from a named source, delivering a Result holding
 * the list or a failure to a callback.
 */
package app.workflow;

import com.melvizo.privomex.model.step.Suggestion;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SuggestionLoader {
    void fetchSuggestions(String source, String query, Function1<? super Result<? extends List<Suggestion>>, Unit> callback);
}
