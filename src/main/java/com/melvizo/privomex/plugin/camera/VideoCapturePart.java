/*
 * Hosts the video capture step as a FrameLayout whose content is built on demand by three Lazy
 * values: the inflated binding, the permission text and a chronometer label. The constructor
 * creates the lazies and then calls addViews, which forces all three and places the two extra
 * views. Callers wire the capture, continue, recapture and permission buttons through the
 * set*Action methods. showState switches the step to the permission prompt.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.action.ActionButtonFactory;
import app.util.DateTimeUtils;
import app.util.CommonUtilsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import listeners.ContinueClickListener;
import listeners.PermissionClickListener;
import listeners.RecaptureClickListener;
import listeners.RecordClickListener;
import com.melvizo.privomex.ui.base.HintTextView;
import ui.workflowstep.Alignment;

public final class VideoCapturePart extends FrameLayout {
    /**
     * Assigned before the lazies are created, because both the permission text and the chronometer
     * read it when they are first built.
     */
    public final ActionButtonFactory colors;
    public final Lazy bindingLazy;
    /**
     * Its initializer reads getBinding(), so the layout is inflated before the chronometer is
     * made.
     */
    public final Lazy chronometerTvLazy;
    public final Lazy requestPermissionTvLazy;

    public VideoCapturePart(Context context, ActionButtonFactory colors, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        this.colors = colors;
        this.bindingLazy = LazyKt.lazy(new BindingLazyInit(context, this));
        this.requestPermissionTvLazy = LazyKt.lazy(new PermissionSnackbarLazyInit(context, this));
        this.chronometerTvLazy = LazyKt.lazy(new Function0() {
            @Override
            public final HintTextView invoke() {
                // If the binding was not read yet, this line inflates the layout and attaches it
                // to the part first.
                FrameLayout root = VideoCapturePart.this.getBinding().root;
                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                HintTextView chronometerTv = CommonUtilsKt.createErrorTextView(root, VideoCapturePart.this.colors, Alignment.START);
                Context viewContext = context;
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                chronometerTv.setGravity(Gravity.NO_GRAVITY);
                // The dpToPx result is rounded with roundToInt, which rounds ties upward; for
                // example, 40.5 becomes 41.
                int startMargin = MathKt.roundToInt(DateTimeUtils.dpToPx(viewContext, 16));
                marginLayoutParams.setMarginStart(startMargin);
                int bottomMargin = MathKt.roundToInt(DateTimeUtils.dpToPx(viewContext, 20));
                marginLayoutParams.bottomMargin = bottomMargin;
                chronometerTv.setLayoutParams(marginLayoutParams);
                // A null theme takes the color from the resources without theme attributes.
                chronometerTv.setTextColor(chronometerTv.getResources().getColor(R.color.white, null));
                // The current family is kept and only made bold.
                chronometerTv.setTypeface(chronometerTv.getTypeface(), Typeface.BOLD);
                return chronometerTv;
            }
        });
        // Must run after all three lazies are assigned, since addViews reads each of them; calling
        // it earlier would hit unassigned fields.
        addViews();
    }

    public final VideoCaptureStepBinding getBinding() {
        return (VideoCaptureStepBinding) this.bindingLazy.getValue();
    }

    public final HintTextView getChronometerTv() {
        return (HintTextView) this.chronometerTvLazy.getValue();
    }

    private final TextView getRequestPermissionTv() {
        return (TextView) this.requestPermissionTvLazy.getValue();
    }

    public final void addViews() {
        // Index 0 places the permission text before any children the layout already gives the
        // container.
        getBinding().requestPermissionContainer.addView(getRequestPermissionTv(), 0);
        // The chronometer is appended last in the preview container, after the layout's own
        // children.
        getBinding().previewContainer.addView(getChronometerTv());
    }

    public final void setContinueAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        getBinding().continueBtn.setOnClickListener(new ContinueClickListener(action, 0));
    }

    /**
     * Runs the stored action on click; the clicked view is not used.
     */
    public static final void onContinueClick(Function0 action, View view) {
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke();
    }

    public final void setPermissionAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        getBinding().requestPermissionBtn.setOnClickListener(new PermissionClickListener(action, 1));
    }

    /**
     * Same forwarding as onContinueClick, for the permission button.
     */
    public static final void onPermissionClick(Function0 action, View view) {
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke();
    }

    public final void setRecaptureAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        getBinding().recaptureVideoBtn.setOnClickListener(new RecaptureClickListener(action, 1));
    }

    /**
     * Same forwarding as onContinueClick, for the recapture button.
     */
    public static final void onRecaptureClick(Function0 action, View view) {
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke();
    }

    public final void setRecordAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        getBinding().cameraCaptureBtn.setOnClickListener(new RecordClickListener(action, 1));
    }

    /**
     * Same forwarding as onContinueClick, for the record button.
     */
    public static final void onRecordClick(Function0 action, View view) {
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke();
    }

    // Shows the permission prompt in place of the preview and the video.
    public final void showState(String infoText, boolean showRequestPermission) {
        // The preview and the video take no space while the prompt shows.
        getBinding().requestPermissionContainer.setVisibility(View.VISIBLE);
        getBinding().previewContainer.setVisibility(View.GONE);
        getBinding().videoContainer.setVisibility(View.GONE);
        // The prompt text can show without its button; for example, false hides only
        // requestPermissionBtn.
        getBinding().requestPermissionBtn.setVisibility(showRequestPermission ? View.VISIBLE : View.GONE);
        // A null infoText keeps whatever text is already set, which is initially the
        // permission_denied string.
        if (infoText != null) {
            getRequestPermissionTv().setText(infoText);
        }
    }
}
