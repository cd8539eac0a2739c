/*
 * A Task that holds a storage directory and an application context exactly as given. The only
 * constructor always sets prefix to the empty string.
 */
package storage;

import android.content.Context;

import java.io.File;

import app.task.Task;

public final class StorageConfig implements Task {
  public final File directory;
  public final Context appContext;
  public final String prefix;

  public StorageConfig(File directory, Context appContext) {
    this.directory = directory;
    this.appContext = appContext;
    this.prefix = "";
  }
}
