package app.workflow;

import com.melvizo.privomex.domain.gson.TextChoiceDeserializer;

/**
 * Each get returns a new TextChoiceDeserializer. INSTANCE is a single shared provider.
 */
public final class TextChoiceDeserializerProvider implements bb.a_2 {
    @Override
    public final Object get() {
        return new TextChoiceDeserializer();
    }

    public static final class InstanceHolder {
        public static final TextChoiceDeserializerProvider INSTANCE = new TextChoiceDeserializerProvider();
    }
}
