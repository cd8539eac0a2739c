/*
 * Injection provider that hands out a new OperandDeserializer on each get call, with one shared
 * provider held in Holder.
 */
package app.workflow;

import com.melvizo.privomex.domain.gson.OperandDeserializer;

import javax.inject.Provider;

public final class OperandDeserializerProvider implements Provider {
    public static final class Holder {

        public static final OperandDeserializerProvider INSTANCE = new OperandDeserializerProvider();
    }

    @Override
    public final Object get() {
        return new OperandDeserializer();
    }
}
