/*
 * Lazy initializer that builds the step's capture executor; its single thread makes capture
 * callbacks run one at a time, in order.
 */
package com.melvizo.privomex.plugin.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SingleThreadExecutorFactory extends Lambda<Object> implements Function0<Object> {
    public static final SingleThreadExecutorFactory INSTANCE = new SingleThreadExecutorFactory();

    public SingleThreadExecutorFactory() {
        super(0);
    }

    @Override
    public final ExecutorService invoke() {
        // LazyKt.lazy calls this at most once per step.
        return Executors.newSingleThreadExecutor();
    }
}
