/*
 * Gson type token describing List<StackItem>, used where Gson needs full generics.
 */
package app.workflow

import com.google.gson.reflect.TypeToken
import com.melvizo.privomex.model.step.StackItem

class StackItemListToken : TypeToken<List<StackItem>>()
