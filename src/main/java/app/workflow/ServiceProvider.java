/*
 * Provider whose kind picks its product: kind 0 builds a LocalizationService from a Context, and
 * any other kind wraps an InterceptedNetworkService in NetworkServiceProvider3.
 */
package app.workflow;

import android.content.Context;

import javax.inject.Provider;

import localization.LocalizationService;

public final class ServiceProvider implements Provider {
   public final int kind;
   public final Provider provider;

   public ServiceProvider(Provider provider, int n) {
      this.kind = n;
      this.provider = provider;
   }

   @Override
   public final Object get() {
      // Each get() builds a new object from a fresh get() on the wrapped provider, and nothing is
      // cached here.
      switch (this.kind) {
         case 0:
            Context context = (Context)this.provider.get();
            return new LocalizationService(context);
         default:
            InterceptedNetworkService interceptedNetworkService = (InterceptedNetworkService)this.provider.get();
            return new NetworkServiceProvider3(interceptedNetworkService);
      }
   }
}
