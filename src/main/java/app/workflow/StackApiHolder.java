/*
 * Holds the dependency container for stack items; its Factory builds one as a JpegCacheProvider
 * from the context, network service and file handler.
 */
package app.workflow;

import kotlin.jvm.internal.Intrinsics;

public final class StackApiHolder {
   public final DependencyContainer stackApi;

   public StackApiHolder(DependencyContainer stackItemDependencyContainer) {
      this.stackApi = stackItemDependencyContainer;
   }

   public static final class Factory {
      public final StackApiHolder create(DependencyContainer.Dependencies stackApiFactory) {
         Intrinsics.checkNotNullParameter(stackApiFactory, "stackApiFactory");
         // The three values are read from the given dependencies once, when the holder is created.
         return new StackApiHolder(new JpegCacheProvider(stackApiFactory.context, stackApiFactory.interceptedNetworkService, stackApiFactory.fileHandler));
      }
   }
}
