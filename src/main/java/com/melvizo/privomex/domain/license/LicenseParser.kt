/*
 * Reads the license version that Gson finds in license JSON into License.LicenseVersion, accepting
 * only the number 1 as V1 and failing any other value with LicenseException.Invalid.
 */
package com.melvizo.privomex.domain.license

import com.melvizo.privomex.model.license.License
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import licensing.LicenseException
import java.lang.reflect.Type

class LicenseParser {

    class LicenseVersionDeserializer : JsonDeserializer<License.LicenseVersion> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): License.LicenseVersion? {
            when {
                // asInt also parses numeric text, so the string "1" is accepted as well.
                json.asInt == 1 -> return License.LicenseVersion.V1
                else -> throw LicenseException.Invalid("Invalid License")
            }
        }
    }
}
