package licensing

/** Why the bundled licence was refused. */
sealed class LicenseException(message: String) : Exception(message) {
    /** The licence can't be read, or doesn't cover this app (ids, expiry date, plug-ins). */
    class Invalid(message: String) : LicenseException(message)
}
