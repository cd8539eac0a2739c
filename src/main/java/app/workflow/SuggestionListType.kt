package app.workflow

import com.melvizo.privomex.model.step.Suggestion
import typeinfo.TypeHolder

/**
 * The subclass keeps List<Suggestion> in its generic supertype, which erasure drops from class
 * literals.
 */
internal class SuggestionListType : TypeHolder<List<Suggestion>>()
