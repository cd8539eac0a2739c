/*
 * An injection provider that returns a new TextChoiceDeserializer on every get. InstanceHolder
 * keeps one shared provider, created when the holder class is first initialised.
 */
package app.workflow;

import com.melvizo.privomex.domain.gson.TextChoiceDeserializer;

import javax.inject.Provider;

public final class TextChoiceDeserializerProvider implements Provider {
    @Override
    public final Object get() {
        return new TextChoiceDeserializer();
    }

    public static final class InstanceHolder {
        public static final TextChoiceDeserializerProvider INSTANCE = new TextChoiceDeserializerProvider();
    }
}
