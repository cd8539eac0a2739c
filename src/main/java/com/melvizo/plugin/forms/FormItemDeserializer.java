/*
 * Gson deserializer that picks the concrete FormItem subclass from a type tag in the JSON object
 * and hands the object back to the context for that subclass. Before delegating it edits the
 * object in place: it mirrors "identifier" and "id" into each other, adds a random id when both
 * are absent, and defaults "number_type" for number items. A missing or unknown type tag gives
 * null.
 */
package com.melvizo.plugin.forms;

import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class FormItemDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");

        FormItem item;
        JsonObject jsonObject = json.getAsJsonObject();
        String type = null;
        // "item_type" takes precedence, and "type" is read only when "item_type" is absent.
        if (jsonObject.has("item_type")) {
            JsonElement element = jsonObject.get("item_type");
            if (element != null) {
                type = element.getAsString();
            }
        } else if (jsonObject.has("type")) {
            JsonElement element = jsonObject.get("type");
            if (element != null) {
                type = element.getAsString();
            }
        }
        ifType1 : {
            if (type != null) {
                // Keep "identifier" and "id" in sync, generating an id when neither is present
                if (!jsonObject.has("identifier") && jsonObject.has("id")) {
                    // Only the missing key of the pair is filled. When both are present they are
                    // left as they are, even if they differ.
                    jsonObject.add("identifier", jsonObject.get("id"));
                } else if (jsonObject.has("identifier") && !jsonObject.has("id")) {
                    jsonObject.add("id", jsonObject.get("identifier"));
                }

                if (!jsonObject.has("id")) {
                    // The generated id goes into "id" only, so "identifier" stays absent in that
                    // case.
                    jsonObject.add("id", new JsonPrimitive(UUID.randomUUID().toString()));
                }

                if (Intrinsics.areEqual(type, "number")) {
                    // Number items get "number_type" set to "number" unless the JSON already gives
                    // one.
                    if (!jsonObject.has("number_type")) {
                        jsonObject.addProperty("number_type", "number");
                    }
                }
                Class itemClass;
                // Matching is exact and case-sensitive. Any other type gives null, as a missing
                // type does: the base FormItem class would come back to this deserializer.
                switch (type) {
                    case "multiple_selection":
                        itemClass = FormItem.MultipleSelectionItem.class;
                        break;
                    case "number":
                        itemClass = FormItem.NumberItem.class;
                        break;
                    case "secure":
                        itemClass = FormItem.SecureItem.class;
                        break;
                    case "date":
                        itemClass = FormItem.DateItem.class;
                        break;
                    case "text":
                        itemClass = FormItem.TextItem.class;
                        break;
                    case "time":
                        itemClass = FormItem.TimeItem.class;
                        break;
                    case "email":
                        itemClass = FormItem.EmailItem.class;
                        break;
                    case "location":
                        itemClass = FormItem.LocationItem.class;
                        break;
                    case "section":
                        itemClass = FormItem.SectionItem.class;
                        break;
                    case "alphanumeric_identifier":
                        itemClass = FormItem.AlphaNumericIdentifierItem.class;
                        break;
                    default:
                        return null;
                }

                // Passing the concrete subclass, rather than FormItem, lets the context use its
                // default mapping for that class.
                item = (FormItem) context.deserialize(jsonObject, itemClass);
                break ifType1;
            }

            // A null type also ends here, so an object with neither tag gives null.
            item = null;
        }

        return item;
    }
}
