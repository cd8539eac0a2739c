package app.workflow

import com.melvizo.privomex.model.step.StackItem

/**
 * The concrete type argument keeps List<StackItem> readable at runtime through the superclass
 * signature.
 */
class StackItemListTypeToken : b9.a_2<List<StackItem>>()
