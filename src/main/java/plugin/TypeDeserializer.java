/*
 * Pairs a Gson JsonDeserializer with the Type it handles, stored without null checks.
 */
package plugin;

import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;

public final class TypeDeserializer<T> {
    public final Type type;
    public final JsonDeserializer<T> deserializer;

    public TypeDeserializer(Type type, JsonDeserializer<T> deserializer) {
        this.type = type;
        this.deserializer = deserializer;
    }
}
