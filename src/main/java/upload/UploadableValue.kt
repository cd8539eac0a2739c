package upload

/**
 * A single text value of a result (one component of an answer); it has no parts of its own.
 */
data class UploadableValue(val value: String?) : UploadableResult {
    override val resultValue: String?
        get() = value

    override val uploadRepresentation: Any?
        get() = value

    override fun getComponent(component: String): UploadableResult? = null
}
