/*
 * Gson type token that captures List<StackItem> for deserializing stack lists.
 */
package app.workflow

import com.google.gson.reflect.TypeToken
import com.melvizo.privomex.model.step.StackItem

class StackItemListTypeToken : TypeToken<List<StackItem>>()
