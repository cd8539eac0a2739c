/*
 * A Task whose constructor only checks that context is not null, failing with the name "context"
 * when it is; the context is not stored.
 */
package storage;

import android.content.Context;

import app.task.Task;

import kotlin.jvm.internal.Intrinsics;

public final class ContextModule implements Task {

  public ContextModule(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }
}
