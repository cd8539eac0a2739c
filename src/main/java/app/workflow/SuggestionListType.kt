/*
 * A Gson type token that keeps List<Suggestion>'s element type available at runtime.
 */
package app.workflow

import com.google.gson.reflect.TypeToken
import com.melvizo.privomex.model.step.Suggestion

internal class SuggestionListType : TypeToken<List<Suggestion>>()
