/*
 * Provides the base for stack steps: it builds one view per StackItem and reacts to the action
 * buttons among them. onAttach calls initInteractors before registering the permission launcher,
 * so subclasses assign stackItemsInteractor and mediaHelper there, and createStackItemView later
 * relies on mediaHelper for audio and video paths. Action results arrive through onOpenModal,
 * onPerformActionSuccess and onPerformActionError, which set or clear selectedTag, and
 * getStepOutput turns that tag into the step's answer. Subclasses supply initInteractors,
 * onRefresh and appendItems, and onPerformActionSuccess calls the latter two for reloads and extra
 * items.
 */
package com.melvizo.privomex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.graphics.drawable.DrawableKt;

import app.util.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.ui.action.ActionButtonClickListener;
import app.ui.action.ActionButtonFactory;
import action.ButtonStyle;
import action.HttpMethod;
import callbacks.ActionCallbacks;
import app.workflow.PhoneCallHelper;
import app.workflow.WorkflowActionListener;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.NoWhenBranchMatchedException;
import files.FileHandler;
import results.VideoResultCallback;
import app.workflow.AudioPlayerView;
import app.workflow.DetachCleanupListener;
import app.workflow.DrawableCallback;
import app.workflow.FullscreenController;
import app.workflow.FullscreenVideoAction;
import app.workflow.ImageLabelView;
import app.workflow.MediaCache;
import app.workflow.MediaViewDetachListener;
import app.workflow.RetryProgressLayout;
import app.workflow.RewindOnPreparedListener;
import app.workflow.ServiceBundle;
import app.workflow.TextItemView;
import ui.workflowstep.Alignment;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;
import app.util.DateTimeUtils;
import androidx.core.view.ViewCompat;

import com.melvizo.privomex.data.webview.ActionButton;
import com.melvizo.privomex.domain.service.MediaPlayerService;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.SystemCallRequest;
import com.melvizo.privomex.model.configuration.StepLink;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.step.ActionButtonItem;
import com.melvizo.privomex.model.step.StackItem;
import com.melvizo.privomex.ui.base.ErrorView;
import com.melvizo.privomex.ui.custom_steps.stack.StackSelectedButtonResult;
import com.melvizo.privomex.ui.image.FullScreenImageActivity;
import com.google.android.material.button.MaterialButton;

import ie.golfireland.getintogolf.R;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

/**
 * Base step that builds its content from a stack of items.
 */
public abstract class StackDisplayView extends BaseStepFragment implements ActionCallbacks, WorkflowActionListener, DrawableCallback {

    /**
     * Interactor used to load the stack content
     */
    public ServiceBundle stackItemsInteractor;
    /**
     * Launcher for the permission request
     */
    public ActivityResultLauncher<String> permissionLauncher;
    /**
     * Handles the result of the permission request
     */
    public PhoneCallHelper phoneCallHelper = new PhoneCallHelper();
    /**
     * Resolves and cleans up the media paths for audio and video
     */
    public MediaCache mediaHelper;
    /**
     * Tag of the selected action button
     */
    public String selectedTag;

    /**
     * appDependencies on this configuration supplies the view factory and image loader used when
     * item views are built.
     */
    public final EmailStepView fragmentStepConfiguration;
    public final AppServiceResponse appServiceResponse;
    public final FileHandler fileHandler;

    public StackDisplayView(EmailStepView fragmentStepConfiguration, AppServiceResponse appServiceResponse, FileHandler fileHandler) {
        super(fragmentStepConfiguration);
        this.fragmentStepConfiguration = fragmentStepConfiguration;
        this.appServiceResponse = appServiceResponse;
        this.fileHandler = fileHandler;
    }

    @Override
    public final AnswerResult getStepOutput() {
        // selectedTag is set by onOpenModal and by a Forward success, and every other outcome
        // clears it. A step left without a chosen button therefore outputs EmptyAnswerResult.
        String tag = selectedTag;
        return tag != null ? new StackSelectedButtonResult(tag) : new EmptyAnswerResult();
    }

    @Override
    public final void onStartDownloadingFile() {
        // ignore
    }

    @Override
    public final void onShareFileDownloadFinished() {
        // ignore
    }

    /**
     * @param confirmed Boolean
     * @param block Function1<Boolean, Unit>
     */
    @Override
    public final void onShareFileFailToDownload(boolean confirmed, Function1<? super Boolean, Unit> block) {
        // The callback is invoked only when confirmed is true, and then always with false.
        // Otherwise block is never called.
        if (confirmed) {
            block.invoke(false);
        }
    }

    @Override
    public final boolean getShowContinue() {
        // Returning false keeps the continue button hidden, and setShowContinue ignores any
        // change.
        return false;
    }

    @Override
    public final void setShowContinue(boolean showContinue) {
        // noop
    }

    /**
     * Called from onAttach before super.onAttach. Subclasses assign stackItemsInteractor and
     * mediaHelper here.
     */
    public abstract void initInteractors();

    @Override
    public abstract void onRefresh();

    /**
     * Receives the non-empty item list of a None success, in addition to what is already shown.
     */
    public abstract void appendItems(List<? extends StackItem> items);

    @Override
    public final void onAttach(Context context) {
        // initInteractors runs before any view is built, so the interactors exist when setupViews
        // loads the stack.
        initInteractors();
        PhoneCallHelper helper = this.phoneCallHelper;
        // The launcher is registered in onAttach, before the fragment is started, as the Activity
        // Result API requires. Each permission result is passed to phoneCallHelper together with
        // this fragment.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> helper.permissionResult(this, isGranted)
        );
        super.onAttach(context);
    }

    public final View createStackItemView(
        StackItem stackItem,
        Context context,
        RetryProgressLayout stackPart
    ){
        // START is the alignment used when a text item has no style.
        Alignment alignmapping = Alignment.START;

        if (stackItem instanceof StackItem.Text) {
            StackItem.Text text = (StackItem.Text) stackItem;
            String header = text.getLabel();
            String icon = text.getMaterialIconName();
            String body = text.getText();

            StackItem.Text.StackTextStyle textStyle = text.getTextStyle();
            if(textStyle != null) {
                // LEFT and LARGE_LEFT align to START and LARGE_CENTER centers the text. Any other
                // style throws NoWhenBranchMatchedException.
                switch (textStyle) {
                    case LEFT:
                    case LARGE_LEFT:
                        alignmapping = Alignment.START;
                        break;
                    case LARGE_CENTER:
                        alignmapping = Alignment.CENTER;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }

            StackItem.Text.TextSize size;

            StackItem.Text.StackTextStyle stackTextStyle = text.getTextStyle();
            if(stackTextStyle != null){
                // Only the two LARGE styles give LARGE text, while LEFT or a missing style gives
                // NORMAL. For example, LARGE_CENTER produces CENTER alignment with LARGE size.
                switch (stackTextStyle){
                    case LARGE_LEFT:
                    case LARGE_CENTER:
                        size = StackItem.Text.TextSize.LARGE;
                        break;
                    default:
                        size = StackItem.Text.TextSize.NORMAL;
                        break;
                }
                if(size == null) {
                    size = StackItem.Text.TextSize.NORMAL;
                }
            }else{
                size = StackItem.Text.TextSize.NORMAL;
            }
            return new TextItemView(
                context,
                header,
                icon,
                body,
                alignmapping,
                size,
                fragmentStepConfiguration.appDependencies.viewFactory
            );
        } else if (stackItem instanceof StackItem.Media.Image) {
            StackItem.Media.Image image = (StackItem.Media.Image) stackItem;
            boolean fullscreen = image.getFullScreenImageOnTap();
            String url = image.getFullScreenImageURL();
            // The fullscreen url falls back to the preview url when no separate one is set.
            if (url == null) {
                url = image.getPreviewUrl();
            }

            // This fragment is passed as the DrawableCallback only when fullScreenImageOnTap is
            // true. Otherwise the image gets null and no fullscreen handler.
            return new ImageLabelView(
                context,
                fullscreen ? this : null,
                url,
                image.getPreviewUrl(),
                image.getLabel(),
                image.getContentMode(),
                image.isProfileMode(),
                fragmentStepConfiguration.appDependencies.imageLoader,
                fragmentStepConfiguration.appDependencies.viewFactory
            );
        } else if (stackItem instanceof StackItem.Media.Video) {
            StackItem.Media.Video video = (StackItem.Media.Video) stackItem;
            // Held in Ref holders so that the fullscreen actions and the detach listener, built
            // before the VideoView is assigned, see the later values. The detach listener also
            // shares the path.
            final Ref.ObjectRef<String> path = new Ref.ObjectRef<>();
            path.element = "";
            final Ref.ObjectRef<VideoView> videoView = new Ref.ObjectRef<>();
            // Each video item registers its own launcher, which receives the result of the player
            // started by the fullscreen actions and routes it to the shared videoView reference.
            final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new VideoResultCallback(videoView, 8)
            );

            FrameLayout frameLayout = new FrameLayout(context);
            // The step text padding is used as the top and bottom margin around the video frame.
            int frameMargin = context.getResources().getDimensionPixelSize(R.dimen.step_text_padding);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            frameLayoutParams.setMargins(0, frameMargin, 0, frameMargin);
            frameLayout.setLayoutParams(frameLayoutParams);

            // Resolving the path needs mediaHelper from initInteractors. The result is stored in
            // the shared Ref so the detach listener sees the same path.
            path.element = mediaHelper.resolveMediaPath(
                video.getUrl()
            );
            FullscreenVideoAction onFullscreenChange = new FullscreenVideoAction(
                videoView,
                context,
                video,
                launcher
            );
            FullscreenController videoController = new FullscreenController(context, false, onFullscreenChange);

            VideoView tempVideoView = new VideoView(context);
            FullscreenVideoAction onFullScreenChangeAction = new FullscreenVideoAction(
                videoView,
                context,
                video,
                launcher
            );
            FullscreenController mediaController = new FullscreenController(context, false, onFullScreenChangeAction);
            tempVideoView.setMediaController(mediaController);

            tempVideoView.setVideoPath(path.element);
            tempVideoView.setMediaController(videoController);
            videoController.setAnchorView(tempVideoView);

            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            videoParams.gravity = Gravity.CENTER;
            tempVideoView.setLayoutParams(videoParams);

            tempVideoView.setOnPreparedListener(new RewindOnPreparedListener());

            videoView.element = tempVideoView;

            // Pause any other video already playing in the stack
            for (int i = 0; i < stackPart.getChildCount(); i++) {
                // Videos are found either as direct children or as the first child of a
                // FrameLayout, which is the wrapper this method builds around each video.
                View childAt = stackPart.getChildAt(i);
                // A null child inside the counted range throws IndexOutOfBoundsException.
                if(childAt == null) {
                    throw new IndexOutOfBoundsException();
                }
                if (childAt instanceof VideoView) {
                    ((VideoView) childAt).pause();
                } else if (childAt instanceof FrameLayout && ((FrameLayout) childAt).getChildAt(0) instanceof VideoView) {
                    ((VideoView) ((FrameLayout) childAt).getChildAt(0)).pause();
                }
            }
            frameLayout.addView(videoView.element);

            // The new video starts right after the others are paused, before its frame is attached
            // to stackPart. The caller attaches it afterwards.
            if (videoView.element != null) {
                videoView.element.start();
            }

            // Cleanup of the cached media is left to the detach listener, which shares the
            // same path reference.
            frameLayout.addOnAttachStateChangeListener(
                new DetachCleanupListener(
                    frameLayout,
                    mediaHelper,
                    path
                )
            );
            return frameLayout;
        } else if (stackItem instanceof StackItem.Media.Audio) {
            StackItem.Media.Audio audio = (StackItem.Media.Audio) stackItem;
            String title = getTitle();
            String path = mediaHelper.resolveMediaPath(
                audio.getUrl()
            );
            Uri uri = Uri.parse(path);
            View layout;
            // When the uri is null, an ErrorView with the invalid url message takes the player's
            // place. The cached file at path is deleted immediately, because no detach listener is
            // registered on this branch.
            if (uri == null) {
                String message = context.getString(R.string.error_invalid_url);
                ErrorView errorView = new ErrorView(context, null);
                layout = errorView;
                errorView.getErrorMessage().setText(message);
                mediaHelper.fileHandler.deleteFile(path);
            } else {
                // The audio player is titled with the step's title, not a per-item label.
                layout = new AudioPlayerView(context, uri, title);
                int frameMargin = context.getResources().getDimensionPixelSize(R.dimen.step_text_padding);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                );
                frameLayoutParams.setMargins(0, frameMargin, 0, frameMargin);
                layout.setLayoutParams(frameLayoutParams);
                // MediaViewDetachListener stops the media service and deletes the cached file on
                // detach.
                layout.addOnAttachStateChangeListener(new MediaViewDetachListener(layout, context, mediaHelper, path));
            }
            return layout;
        } else if(stackItem instanceof StackItem.Button) {
            StackItem.Button item = (StackItem.Button) stackItem;

            ActionButtonFactory viewFactory = this.fragmentStepConfiguration.appDependencies.viewFactory;
            ActionButton view = viewFactory.createActionButton(
                context,
                this.appServiceResponse,
                this.fragmentStepConfiguration,
                this,
                this,
                null,
                android.R.attr.textViewStyle
            );
            ButtonStyle style = item.getStyle();
            String materialIconName = item.getMaterialIconName();
            String label = item.getLabel();
            String confirmTitle = item.getConfirmTitle();
            String confirmText = item.getConfirmText();
            SystemCallRequest systemCall = item.getSystemCall();
            String androidDeepLink = item.getAndroidDeepLink();
            ActionButtonItem.OnSuccessClass onSuccess = item.getOnSuccess();
            String url = item.getUrl();
            HttpMethod method = item.getMethod();
            String navigationLinkId = item.getNavigationLinkId();

            // The progress bar starts INVISIBLE and shares the frame with the button.
            // hideProgressShowButtons later hides it again and shows the button.
            ProgressBar progressBar = new ProgressBar(view.getContext());
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ));
            MaterialButton button = view.viewFactory.createMaterialButton(view.getContext(), style, materialIconName);
            button.setText(label);
            // Only the DANGER style is flagged as dangerous to the click listener.
            boolean danger = style == ButtonStyle.DANGER;
            // permissionLauncher comes from onAttach, so button views have to be built after the
            // fragment is attached.
            button.setOnClickListener(new ActionButtonClickListener(view, button, label, danger, progressBar,
                    navigationLinkId, confirmText, confirmTitle, systemCall, androidDeepLink, onSuccess, url, null,
                    method, permissionLauncher, null, null));
            // The label doubles as the frame's tag, and hideProgressShowButtons finds the frame by
            // it. With duplicate labels, findViewWithTag returns the first matching frame.
            view.setTag(label);
            // Removing the factory's children leaves the frame holding only the button, followed
            // by the progress bar.
            view.removeAllViews();
            view.addView(button);
            view.addView(progressBar);
            return view;
        } else {
            // Any StackItem type other than Text, Image, Video, Audio or Button throws
            // NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final void onOpenModal(String linkId, List<? extends StepLink> extraLinks, ActionButtonItem.OnSuccessClass onSuccess, String tag) {
        // The tag is set before navigating so it stands while the link is open. A false result
        // clears it, and a true result passes on to onPerformActionSuccess, which clears it or,
        // for Forward, sets it again.
        selectedTag = tag;
        this.performNavigationLink(linkId, extraLinks, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean it) {
                if (it) {
                    onPerformActionSuccess(onSuccess, tag);
                } else {
                    selectedTag = null;
                }

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Shows the error if an error while performing an action
     *
     * @param error Throwable
     */
    @Override
    public final void onPerformActionError(Throwable error, String tag) {
        // The tag is cleared and the error shown with the generic action message. requireContext
        // throws if the fragment is detached, and the button's progress is reset afterwards.
        selectedTag = null;
        Log.e("DisplayView", error.getMessage(), error);
        Context context = requireContext();
        DateTimeUtils.showError(context, error, getString(R.string.error_performing_action));
        hideProgressShowButtons(tag);
    }

    @Override
    public final void onPerformActionSuccess(ActionButtonItem.OnSuccessClass onSuccess, String tag) {
        selectedTag = null;

        // Back and Forward are compared against their singleton instances with
        // Intrinsics.areEqual. Forward sets the tag cleared above again, so getStepOutput reports
        // this button when the footer continues.
        if (Intrinsics.areEqual(onSuccess, ActionButtonItem.OnSuccessClass.Back.INSTANCE)) {
            getHeader().getOnBack().invoke();
            return;
        }
        if (Intrinsics.areEqual(onSuccess, ActionButtonItem.OnSuccessClass.Forward.INSTANCE)) {
            selectedTag = tag;
            getFooter().getOnContinue().invoke();
            return;
        }
        // A None result with data appends the returned items, and with an empty list only this
        // button's progress is reset. Reload calls onRefresh, and any other onSuccess value only
        // clears the tag.
        if (onSuccess instanceof ActionButtonItem.OnSuccessClass.None) {
            List<? extends StackItem> data = ((ActionButtonItem.OnSuccessClass.None) onSuccess).getData();
            if (!data.isEmpty()) {
                appendItems(data);
            } else {
                hideProgressShowButtons(tag);
            }
            return;
        }
        if (Intrinsics.areEqual(onSuccess, ActionButtonItem.OnSuccessClass.Reload.INSTANCE)) {
            onRefresh();
            return;
        }
    }

    @Override
    public final void onDrawableLoaded(String url, Drawable drawable) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // When present, the drawable is saved as a temporary cache file, and its path goes to the
        // fullscreen activity as a placeholder next to the url.
        FileHandler fileHelper = this.fileHandler;

        Intent intent = new Intent(context, FullScreenImageActivity.class);
        String placeHolderPath = null;
        if (drawable != null) {
            File file = AppHelpers.newCacheFile(fileHelper, context, "tmp");

            try {
                String absolutePath = file.getAbsolutePath();
                OutputStream out = fileHelper.openOutputStream(absolutePath);
                try {
                    // The bitmap uses the drawable's intrinsic width and height and is written as
                    // a JPEG at quality 100. The stream is closed in finally even if compression
                    // throws.
                    Bitmap bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    fileHelper.closeStream(out);
                }
                placeHolderPath = file.getAbsolutePath();
            } catch (Exception e) {
                // Any failure while writing drops the placeholder, and the activity still starts
                // with only the url extra.
                placeHolderPath = null;
            }
        }

        if (placeHolderPath != null) {
            intent.putExtra("com.melvizo.privomex.ui.image.FullScreenImageActivity.placeholder", placeHolderPath);
        }

        // The url extra is always set, including when drawable is null and no placeholder was
        // made.
        intent.putExtra("com.melvizo.privomex.ui.image.FullScreenImageActivity.url", url);

        context.startActivity(intent);
    }


    /**
     * The [hideProgressShowButtons] will make the progress bar in this button invisible and
     * then the buttons will be visible again.
     *
     * @param tag String
     */
    public final void hideProgressShowButtons(String tag) {
        View view = this.getView();
        // Nothing happens if the fragment has no view.
        if (view != null) {
            // The frame is found by the label tag that createStackItemView set on each button
            // view.
            FrameLayout parentLayout = view.findViewWithTag(tag);
            int childrenCount = parentLayout.getChildCount();


            for (int i = 0; i <= childrenCount; i++) {
                View view2 = parentLayout.getChildAt(i);
                // Inside that frame, progress bars are hidden and buttons are made visible again.
                if (view2 instanceof ProgressBar) {
                    ((ProgressBar) view2).setVisibility(View.INVISIBLE);
                } else if (view2 instanceof Button) {
                    ((Button) view2).setVisibility(View.VISIBLE);
                }
            }

        }
    }


}
