package app.workflow

import com.melvizo.privomex.model.step.StackItem

/**
 * List<StackItem> is recorded in this class's generic superclass and stays available at runtime.
 */
class StackItemListToken : b9.a_2<List<StackItem>>()
