package app.forms

/**
 * A form part that checks its own input, such as the selection list or the date field: its
 * current error text and whether what it holds is complete.
 */
interface FormPartInterface : TextFieldPart2 {
    fun getError(): String?

    fun isValid(): Boolean
}
