/*
 * Gson deserializer that reads any JSON for MultipleSelectionOption as the concrete ListedOption
 * subclass, delegating the field mapping to the supplied context, so it never produces another
 * subclass.
 */
package com.melvizo.plugin.forms;

import com.melvizo.privomex.plugin.forms.model.MultipleSelectionOption;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class ListedOptionDeserializer implements JsonDeserializer<MultipleSelectionOption> {
    @Override
    public final MultipleSelectionOption deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        return context.deserialize(element, MultipleSelectionOption.ListedOption.class);
    }
}
