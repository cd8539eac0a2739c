/*
 * Supplies a new StackItemDeserializer on each get; AppComponent wraps the shared INSTANCE in
 * DoubleCheck, so it receives one deserializer.
 */
package app.workflow;

import com.melvizo.privomex.domain.gson.StackItemDeserializer;

import javax.inject.Provider;

public final class StackItemDeserializerProvider implements Provider {

    public static final class InstanceHolder {
        public static final StackItemDeserializerProvider INSTANCE = new StackItemDeserializerProvider();
    }

    @Override
    public final Object get() {
        return new StackItemDeserializer();
    }
}
