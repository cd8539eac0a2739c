package app.defaults

/**
 * Told by the step footer whenever the step's continue button is enabled or disabled.
 */
fun interface CanContinueListener {
    fun onCanContinueChanged(canContinue: Boolean)
}
