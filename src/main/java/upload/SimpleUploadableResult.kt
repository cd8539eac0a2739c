package upload

/**
 * A single value of any kind as an upload component: uploaded as it is, shown as text.
 */
class SimpleUploadableResult(val value: Any?) : UploadableResult {
    override val resultValue: String?
        get() = value?.toString()

    override val uploadRepresentation: Any?
        get() = value
}
