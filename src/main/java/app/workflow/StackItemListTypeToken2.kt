/*
 * Gson type token that keeps the generic List<StackItem> type at runtime.
 */
package app.workflow

import com.google.gson.reflect.TypeToken
import com.melvizo.privomex.model.step.StackItem

class StackItemsTypeToken : TypeToken<List<StackItem>>()
