/*
 * One Function1 class serves four unrelated callbacks, chosen by the variant given at
 * construction. Variant 0 delivers an item-list load result to a StackView, and variant 1 delivers
 * an upload result to an UploadCallback. Variant 2 installs a toolbar as the support action bar of
 * the navigator fragment's activity. Any other value routes a configuration load result to
 * MainActivity. Each branch casts target to its own type without checking, so target must match
 * variant. Every branch returns Unit.
 */
package app.workflow;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.AppHelpers;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.UploadResponse;
import com.melvizo.privomex.ui.MainActivity;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;

import logging.StepLogger;
import app.task.AppConfigurationLoader;
import app.util.CommonUtilsKt;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CallbackHandler extends Lambda implements Function1 {
    /** Selects which callback this handler serves. */
    public final int variant;
    /**
     * Cast differently in each branch. A target that does not match the variant throws
     * ClassCastException when invoke runs, not at construction.
     */
    public final Object target;

    @Override
    public final Object invoke(Object o) {
        int variant = this.variant;
        // Never assigned. It serves as the null data Uri passed to handleConfiguration when the
        // activity has no intent.
        Uri uri = null;
        switch (variant) {
            case 0: {
                // A value that is not a Result.Failure goes to onItemsLoaded. The error is then
                // extracted separately, and a non-null error is reported on its own path.
                Object value;
                try {
                    // Java has no name for kotlin.Result's public unbox-impl, so it is called reflectively.
                    value = Result.class.getMethod("unbox-impl").invoke(o);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                StackView callback = (StackView) this.target;
                if (!(value instanceof Result.Failure)) {
                    callback.onItemsLoaded((List) value);
                }
                StackView errorCallback = (StackView) this.target;
                // Both checks run in sequence, but a value either is a Failure or is not. So
                // either onItemsLoaded fires or the error path is considered, never both.
                Throwable error = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
                if (error != null) {
                    // statusCodeOf yields null when no status can be found for the error; null is
                    // treated as a plain error and goes to onError.
                    Integer statusCode = AppHelpers.statusCodeOf(error);
                    // 304: the items have not changed since the last load
                    if (statusCode == null || statusCode.intValue() != 304) {
                        errorCallback.onError(error);
                    } else {
                        errorCallback.onNotModified();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object value;
                try {
                    value = Result.class.getMethod("unbox-impl").invoke(o);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Unboxes the Result the same way as variant 0. Here every non-null failure goes
                // to onUploadError, with no special case for any status code.
                UploadCallback callback = (UploadCallback) this.target;
                if (!(value instanceof Result.Failure)) {
                    callback.onUploadSuccess((UploadResponse) value);
                }
                UploadCallback uploadCallback = (UploadCallback) this.target;
                Throwable error = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
                if (error != null) {
                    uploadCallback.onUploadError(error);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Toolbar toolbar = (Toolbar) o;
                WorkflowNavigator.NavigationSignal signal =
                        (WorkflowNavigator.NavigationSignal) (StepNavigator.NavigationListener) this.target;
                // The cast on the line above already throws if target is not a NavigationSignal;
                // this check only rejects a null target.
                Objects.requireNonNull(signal);
                // Clears the title before installing the toolbar, so the action bar starts out
                // with no title text.
                toolbar.setTitle("");
                Reference fragmentReference = signal.navigator.fragmentRef;
                // fragmentRef is a late-initialised property: reading it before it is set raises
                // UninitializedPropertyAccessException, so the throw null after it is never
                // reached.
                if (fragmentReference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragment");
                    throw null;
                }
                // The referent may already be cleared, or the fragment may have no activity.
                // Either case returns without installing the toolbar. An activity that is not an
                // AppCompatActivity is skipped the same way.
                Fragment fragment = (Fragment) fragmentReference.get();
                if (fragment != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null && activity instanceof AppCompatActivity) {
                        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Handles three LoadResult subtypes. Any other subtype matches no branch, and only
                // Unit is returned.
                AppConfigurationLoader.LoadResult state = (AppConfigurationLoader.LoadResult) o;
                if (state instanceof AppConfigurationLoader.LoadResult.Success) {
                    StepLogger.log(StepLogger.shared, (MainActivity) this.target, "Configuration loaded");
                    MainActivity activity = (MainActivity) this.target;
                    AppServiceResponse response = ((AppConfigurationLoader.LoadResult.Success) state).appResponse;
                    // Passes the launching intent's data Uri, or null when the activity has no
                    // intent.
                    Intent intent = activity.getIntent();
                    activity.handleConfiguration(response, intent != null ? intent.getData() : uri);
                } else if (state instanceof AppConfigurationLoader.LoadResult.ContentFailure) {
                    // A content failure still calls handleConfiguration, but with both the
                    // response and the Uri null.
                    StepLogger.log(StepLogger.shared, (MainActivity) this.target,
                            "Configuration loaded with ContentException");
                    ((MainActivity) this.target).handleConfiguration(null, null);
                } else if (state instanceof AppConfigurationLoader.LoadResult.Error) {
                    StepLogger logger = StepLogger.shared;
                    MainActivity activity = (MainActivity) this.target;
                    AppConfigurationLoader.LoadResult.Error failure = (AppConfigurationLoader.LoadResult.Error) state;
                    // A null exception message is concatenated as the text "null".
                    StepLogger.log(logger, activity, "Configuration loaded with error " + failure.exception.getMessage());
                    CommonUtilsKt.showAppLoadError((MainActivity) this.target, failure.exception);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Lambda arity 1 matches Function1. The variant stored here selects the branch that invoke
     * runs.
     */
    public CallbackHandler(Object target, int variant) {
        super(1);
        this.variant = variant;
        this.target = target;
    }
}
