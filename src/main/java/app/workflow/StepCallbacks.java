/*
 * Listener for a step's loads, covering completion, loaded items and suggestions, with separate
 * error reports for the main load and for suggestions.
 */
package app.workflow;

import com.melvizo.privomex.model.step.Item;
import com.melvizo.privomex.model.step.Suggestion;

import java.util.List;

public interface StepCallbacks {
   void onLoadComplete();

   void onError(Throwable error);

   void onItemsLoaded(List<Item> items);

   void onSuggestionError(Throwable error);

   void onSuggestionsLoaded(List<Suggestion> suggestions);
}
