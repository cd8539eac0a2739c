/*
 * Maps a media URL to a local file path through FileHandler, and deletes the cached file for a
 * URL.
 */
package app.workflow;

import android.content.Context;

import files.FileHandler;
import kotlin.jvm.internal.Intrinsics;

public final class MediaCache {
   public final Context context;
   public final FileHandler fileHandler;

   public MediaCache(Context context, FileHandler fileHandler) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
      this.context = context;
      this.fileHandler = fileHandler;
   }

   public final String resolveMediaPath(String mediaUrl) {
      Intrinsics.checkNotNullParameter(mediaUrl, "mediaUrl");
      String path = null;
      // An exception from either FileHandler call is swallowed and leaves path null, so the URL
      // itself is returned.
      try {
         FileHandler handler = this.fileHandler;
         // The URL is first reduced to a file name, which is then resolved to a path using the
         // context.
         path = handler.getFilePath(this.context, handler.getFileName(mediaUrl));
      } catch (Exception e) {
      }

      // Fall back to the remote URL when no local copy is available.
      return path != null ? path : mediaUrl;
   }

   public final void removeCachedMedia(String mediaUrl) {
      Intrinsics.checkNotNullParameter(mediaUrl, "mediaUrl");
      // deleteFile receives the URL as given, not the derived file name.
      this.fileHandler.deleteFile(mediaUrl);
   }
}
