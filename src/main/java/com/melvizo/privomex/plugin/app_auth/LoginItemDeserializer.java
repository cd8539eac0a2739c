/*
 * Turns one JSON object into the matching LoginItem subclass. It first normalizes the object in
 * place: it copies "buttonTitle" into "label" when only the former exists, and adds a random "id"
 * when none is present. It then maps the "type" string to a subclass and hands the object back to
 * the Gson context for field mapping. If "type" is missing or unknown, it returns null.
 */
package com.melvizo.privomex.plugin.app_auth;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class LoginItemDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String optString;
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        JsonObject jsonObject = json.getAsJsonObject();
        // Older configurations use "buttonTitle" instead of "label".
        if (jsonObject.has("buttonTitle") && !jsonObject.has("label")) {
            jsonObject.add("label", jsonObject.get("buttonTitle"));
        }
        // Because the id is random, the same id-less JSON gives a different id on each parse.
        if (!jsonObject.has("id")) {
            jsonObject.addProperty("id", UUID.randomUUID().toString());
        }
        JsonElement typeElement = jsonObject.get("type");
        if (typeElement == null || (optString = typeElement.getAsString()) == null) {
            return null;
        }
        int iHashCode = optString.hashCode();
        // The hash only narrows the candidates, and equals confirms the exact, case-sensitive
        // value: "oauth", "apple", "button" or "oauthRopc". Any other string, including one with a
        // matching hash, yields null.
        Class cls = iHashCode != -1626742745 ? iHashCode != -1377687758 ? iHashCode != 93029210 ? (iHashCode == 105516695 && optString.equals("oauth")) ? LoginItem.OAuthLoginItem.class : null : optString.equals("apple") ? LoginItem.AppleLoginItem.class : null : optString.equals("button") ? LoginItem.LoginModalButton.class : null : optString.equals("oauthRopc") ? LoginItem.ROPCLoginItem.class : null;
        if (cls == null) {
            return null;
        }
        return (LoginItem) context.deserialize(jsonObject, cls);
    }
}
