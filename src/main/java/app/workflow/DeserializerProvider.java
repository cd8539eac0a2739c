/*
 * A javax.inject Provider whose kind picks one of two products, each built around a fresh get() on
 * the source provider.
 */
package app.workflow;

import com.melvizo.privomex.domain.gson.NavigationRulesDeserializer;
import com.melvizo.privomex.domain.gson.OperandDeserializer;

import javax.inject.Provider;

public final class DeserializerProvider implements Provider {
   public final int kind;
   public final Provider source;

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0:
            InterceptedNetworkService networkService = (InterceptedNetworkService)this.source.get();
            return new NetworkServiceHolder(networkService);
         default:
            OperandDeserializer operandDeserializer = (OperandDeserializer)this.source.get();
            return new NavigationRulesDeserializer(operandDeserializer);
      }
   }

   /**
    * The no-argument form always sets kind 1 and uses the shared OperandDeserializerProvider
    * holder instance, so get() yields a NavigationRulesDeserializer.
    */
   public DeserializerProvider() {
      this.kind = 1;
      OperandDeserializerProvider provider = OperandDeserializerProvider.Holder.INSTANCE;
      this.source = provider;
   }

   /**
    * The one-argument form sets kind 0, so source must yield an InterceptedNetworkService.
    */
   public DeserializerProvider(Provider source) {
      this.kind = 0;
      this.source = source;
   }
}
