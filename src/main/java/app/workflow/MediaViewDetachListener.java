/*
 * When the watched view is detached from its window, this stops the media player service and
 * removes the cached media for the URL; attaching does nothing.
 */
package app.workflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvizo.privomex.domain.service.MediaPlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class MediaViewDetachListener implements View.OnAttachStateChangeListener {
   public final View view;
   public final Context context;
   public final MediaCache mediaCache;
   public final String url;

   @Override
   public final void onViewAttachedToWindow(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
      // The listener unregisters itself first, so it acts at most once per registration even if
      // the view is attached and detached again.
      this.view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)this);
      // stopService targets the service by its class, not by the caller that started it.
      this.context.stopService(new Intent(this.context, MediaPlayerService.class));
      // The cached copy is removed through MediaCache, which passes the URL to FileHandler.
      this.mediaCache.removeCachedMedia(this.url);
   }

   public MediaViewDetachListener(View view, Context context, MediaCache mediaCache, String string) {
      this.view = view;
      this.context = context;
      this.mediaCache = mediaCache;
      this.url = string;
   }
}
