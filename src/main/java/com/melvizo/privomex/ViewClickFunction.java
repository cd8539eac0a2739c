/*
 * Click handler that checks the clicked view is non-null and then asks its UploadStep2 to schedule
 * an upload; the view itself is otherwise unused.
 */
package com.melvizo.privomex;

import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ViewClickFunction extends Lambda implements Function1 {
    public final UploadStep2 target;

    public ViewClickFunction(UploadStep2 step) {
        super(1);
        this.target = step;
    }

    @Override
    public final Object invoke(Object o) {
        Intrinsics.checkNotNullParameter((View) o, "it");
        UploadStep2 step = this.target;
        int flags = UploadStep2.DEFAULT_FLAGS;
        // The step chooses when the upload runs; this call only schedules it.
        step.scheduleUpload();
        return Unit.INSTANCE;
    }
}
