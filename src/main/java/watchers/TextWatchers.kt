package watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Runs a function with the field's whole text after each change of it. The form parts and steps
 * call it under the four names below.
 */
object TextWatchers {
    @JvmStatic
    fun addOnTextChanged(field: TextView, onChange: (String) -> Unit) {
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onChange(s?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    @JvmStatic
    fun onTextChanged(field: TextView, onChange: (String) -> Unit) = addOnTextChanged(field, onChange)

    @JvmStatic
    fun doOnTextChanged(field: TextView, onChange: (String) -> Unit) = addOnTextChanged(field, onChange)

    @JvmStatic
    fun addTextChangedListener(field: TextView, onChange: (String) -> Unit) = addOnTextChanged(field, onChange)
}
