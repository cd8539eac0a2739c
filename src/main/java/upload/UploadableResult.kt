package upload

/**
 * A value of the session that can be shown, uploaded and asked for its parts: templates such as
 * {step.text} read a component's resultValue, uploads serialize the uploadRepresentation.
 */
interface UploadableResult {
    /**
     * The value as text, used in templates, conditions and e-mails.
     */
    val resultValue: String?

    /**
     * What the upload serializes for this value.
     */
    val uploadRepresentation: Any?

    /**
     * The named part of this value, or null when it has none.
     */
    fun getComponent(component: String): UploadableResult? = null
}
