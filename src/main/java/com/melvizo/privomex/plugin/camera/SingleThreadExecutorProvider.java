/*
 * Supplies a new single-thread executor each time it is invoked. It is shared as one stateless
 * instance, so ImageCaptureFragment's lazy field creates at most one executor per fragment.
 */
package com.melvizo.privomex.plugin.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SingleThreadExecutorProvider extends Lambda<ExecutorService> implements Function0<ExecutorService> {

   public static final SingleThreadExecutorProvider instance = new SingleThreadExecutorProvider();

   public SingleThreadExecutorProvider() {
      super(0);
   }

   @Override
   public ExecutorService invoke() {
      return Executors.newSingleThreadExecutor();
   }
}
