package plugin;

import com.google.gson.h_2;

import java.lang.reflect.Type;

/**
 * Pairs a Type with its deserializer. Neither field is checked, so either may be null.
 */
public final class TypeDeserializer<T> {
    public final Type type;
    public final h_2<T> deserializer;

    public TypeDeserializer(Type type, h_2<T> deserializer) {
        this.type = type;
        this.deserializer = deserializer;
    }
}
