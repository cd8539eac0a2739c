package storage;

import android.content.Context;

import m4.Task;

import kotlin.jvm.internal.Intrinsics;

public final class ContextModule implements Task {

  public ContextModule(Context context) {
    // The context is only checked, never stored, so this module holds no state.
    Intrinsics.checkNotNullParameter(context, "context");
  }
}
