/*
 * Provider that builds a new InterceptedNetworkHolder on every get(), around the
 * InterceptedNetworkService taken from the wrapped provider.
 */
package app.workflow;

import javax.inject.Provider;

public final class SessionProvider implements Provider {
   public final Provider<InterceptedNetworkService> provider;

   @Override
   public final Object get() {
      InterceptedNetworkService interceptedNetworkService = this.provider.get();
      return new InterceptedNetworkHolder(interceptedNetworkService);
   }

   public SessionProvider(Provider<InterceptedNetworkService> provider) {
      this.provider = provider;
   }
}
