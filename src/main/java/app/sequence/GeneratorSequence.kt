/*
 * Lazily yields the seed value and then each value computed from the one before, ending at the
 * first null. Each iterator() call starts a separate run with its own state.
 */
package app.sequence

class GeneratorSequence<T : Any>(
    private val seed: () -> T?,
    private val nextFunction: (T) -> T?
): Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        // -2: not started, -1: next item pending, 0: exhausted, 1: item ready
        private var nextState = -2
        private var nextItem:T? = null

        private fun computeNext() {
            nextItem = if(nextState == -2) {
                seed()
            } else nextFunction(nextItem!!)
            nextState = if(nextItem == null) 0 else 1
        }

        override fun hasNext(): Boolean {
            if(nextState < 0) computeNext()
            return nextState == 1
        }

        override fun next(): T {
            if(nextState < 0) computeNext()
            if(nextState == 0) throw NoSuchElementException()
            // Setting -1 lets repeated hasNext calls reuse this item and delays computing its
            // successor until it is asked for.
            return nextItem!!.also { nextState = -1 }
        }
    }

}
