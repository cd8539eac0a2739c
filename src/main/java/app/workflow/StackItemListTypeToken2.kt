package app.workflow

import com.melvizo.privomex.model.step.StackItem

/**
 * Subclassing fixes List<StackItem> in the generic superclass, so it survives erasure.
 */
class StackItemsTypeToken : b9.a_2<List<StackItem>>()
