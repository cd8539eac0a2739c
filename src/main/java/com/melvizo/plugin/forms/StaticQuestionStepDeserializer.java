/*
 * Gson deserializer that turns a step's JSON object into a StaticQuestionPluginStep. It first
 * copies any members of a nested "properties" object to the top level. It then lets the context
 * map the flattened object to a FormItem. Next it reads the id, title and type strings and the
 * optional "links" and "navigationItems" arrays. It returns null when the form item, id, title or
 * type is missing.
 */
package com.melvizo.plugin.forms;

import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.step.question.StaticQuestionPluginStep;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.forms.NavigationListType;
import app.forms.StepLinkListType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public final class StaticQuestionStepDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List navigationItemsList;
        List linksList;
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        // getAsJsonObject throws if the element is not a JSON object. It returns the same object
        // each time, so later reads see the flattened version.
        JsonObject objectToFormItem = json.getAsJsonObject();
        // Move the nested "properties" up to the top level before mapping to a form item
        if (objectToFormItem.has("properties")) {
            JsonObject properties = objectToFormItem.get("properties").getAsJsonObject();
            objectToFormItem.remove("properties");
            // JsonObject.add replaces an existing member, so a property with the same name as a
            // top-level key, such as "title", overwrites it.
            for (Map.Entry<String, JsonElement> item : properties.entrySet()) {
                JsonObject config = objectToFormItem;
                config.add(item.getKey(), item.getValue());
            }
        }
        // The form item is mapped by whatever adapter the context has for FormItem; a null result
        // makes the whole step null.
        FormItem item2 = (FormItem) context.deserialize(objectToFormItem, FormItem.class);
        StaticQuestionPluginStep result = null;
        if (item2 != null) {
            JsonElement id = json.getAsJsonObject().get("id");
            // An explicit JSON null arrives as a JsonNull rather than a Java null, and calling
            // getAsString on it throws.
            String finalId = id != null ? id.getAsString() : null;
            if (finalId != null) {
                JsonElement title = json.getAsJsonObject().get("title");
                String finalTitle = title != null ? title.getAsString() : null;
                if (finalTitle != null) {
                    JsonElement stepType = json.getAsJsonObject().get("type");
                    String finalType = stepType != null ? stepType.getAsString() : null;
                    if (finalType != null) {
                        JsonObject linksObject = json.getAsJsonObject();
                        // An absent key or an empty array gives an empty list without calling the
                        // context; a non-array value makes getAsJsonArray throw.
                        if (linksObject.has("links")) {
                            JsonElement jsonElement = linksObject.get("links");
                            JsonArray asArray = jsonElement != null ? jsonElement.getAsJsonArray() : null;
                            boolean z = false;
                            if (asArray != null && (!asArray.isEmpty())) {
                                z = true;
                            }
                            if (z) {
                                // The type token supplies the generic list type, so Gson can build
                                // the step links.
                                Object deserialize = context.deserialize(asArray, new StepLinkListType().getType());
                                Intrinsics.checkNotNullExpressionValue(deserialize, "context.deserialize(linksObject, token)");
                                linksList = (List) deserialize;
                            } else {
                                linksList = CollectionsKt.emptyList();
                            }
                        } else {
                            linksList = CollectionsKt.emptyList();
                        }
                        JsonObject navigationItemsObject = json.getAsJsonObject();
                        // Starts true and is cleared when the array is missing or empty, which
                        // gives the same outcome as the links branch above.
                        boolean z2 = true;
                        if (navigationItemsObject.has("navigationItems")) {
                            JsonElement jsonElement2 = navigationItemsObject.get("navigationItems");
                            JsonArray asArray2 = jsonElement2 != null ? jsonElement2.getAsJsonArray() : null;
                            if (asArray2 == null || !(!asArray2.isEmpty())) {
                                z2 = false;
                            }
                            if (z2) {
                                Object deserialize2 = context.deserialize(asArray2, new NavigationListType().getType());
                                Intrinsics.checkNotNullExpressionValue(deserialize2, "context.deserialize(linksObject, token)");
                                navigationItemsList = (List) deserialize2;
                            } else {
                                navigationItemsList = CollectionsKt.emptyList();
                            }
                        } else {
                            navigationItemsList = CollectionsKt.emptyList();
                        }
                        // The step is built only after every required string has been found; the
                        // form item is passed last.
                        result = new StaticQuestionPluginStep(finalId, finalTitle, finalType, linksList, navigationItemsList, item2);
                    }
                }
            }
        }
        return result;
    }
}
