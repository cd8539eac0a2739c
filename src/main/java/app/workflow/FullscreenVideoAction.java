/*
 * A zero-argument function reference that, when invoked, passes its four captured values to
 * MediaViews.showFullscreen and returns Unit. The video view sits in a Ref.ObjectRef, so
 * showFullscreen reaches whatever view the ref holds at invoke time, not at construction.
 */
package app.workflow;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;

import com.melvizo.privomex.model.step.StackItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import media.MediaViews;

public final class FullscreenVideoAction extends FunctionReferenceImpl implements Function0 {
    public final Ref.ObjectRef<VideoView> videoViewRef;
    public final Context context;
    public final StackItem.Media.Video video;
    public final ActivityResultLauncher<Intent> launcher;

    public FullscreenVideoAction(Ref.ObjectRef<VideoView> videoViewRef, Context context, StackItem.Media.Video video, ActivityResultLauncher<Intent> launcher) {
        // The superclass arguments record arity 0 and the name and JVM signature of the referenced
        // showFullscreen function, which describe the reference; invoke below does not use them.
        super(0, Intrinsics.Kotlin.class, "showFullscreen", "getVideoView$showFullscreen(Lkotlin/jvm/internal/Ref$ObjectRef;Landroid/content/Context;Lcom/melvizo/privomex/model/step/StackItem$Media$Video;Landroidx/activity/result/ActivityResultLauncher;)V", 0);
        this.videoViewRef = videoViewRef;
        this.context = context;
        this.video = video;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        MediaViews.showFullscreen(this.videoViewRef, this.context, this.video, this.launcher);
        return Unit.INSTANCE;
    }
}
