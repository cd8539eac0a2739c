/*
 * Each instance stands in for several callback interfaces at once by holding a target and an
 * integer branch, both fixed in the constructor. Each interface method casts target to the type it
 * needs and forwards the call to a static handler. Only accept reads branch, which picks a query
 * listener, the success or error handler of a forms fetch, or a grid provider's error handler. The
 * other methods ignore branch, so a target of the wrong type fails with ClassCastException only
 * when that callback fires.
 */
package app.callbacks;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.SearchView;

import app.forms.FormsSource;
import app.task.CompositeTaskExecutor;
import app.task.Task;

import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.PdfOverlayFragment;
import com.melvizo.privomex.SearchableListStep;
import com.melvizo.privomex.plugin.app_auth.login.activity.PrivoMexLoginActivity;
import com.melvizo.plugin.forms.LocationStep;

import io.privomex.plugin.golfireland.data.provider.GridItemsProvider;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/**
 * Routes callbacks of several interfaces to {@code target}; where one interface serves more than
 * one call site, {@code branch} selects the behaviour.
 */
public final class CallbackDispatcher implements
        Action, Supplier,
        SearchView.OnCloseListener, Consumer, AuthorizationService.TokenResponseCallback,
        ActivityResultCallback {
    /**
     * Only accept reads this: 11, 12 and 13 pick their own cases, and any other value goes to the
     * default case.
     */
    public final int branch;
    /**
     * This is cast on every call, never at construction, so a wrong type goes unnoticed until the
     * callback runs.
     */
    public final Object target;

    @Override
    public final void accept(Object value) {
        switch (branch) {
            case 11:
                // The value must be a String, such as the current query text; anything else throws
                // at the cast.
                NetworkListFragment.onQueryChanged((NetworkListFragment) target, (String) value);
                return;
            case 12: {
                // Success consumer of the same subscribe as branch 13: the fetched form items.
                FormsSource.Fetching fetched = (FormsSource.Fetching) target;
                // If onSuccess has not been assigned, the Kotlin uninitialized-property exception
                // is raised instead of a NullPointerException.
                if (fetched.onSuccess == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onSuccess");
                    throw null;
                }
                ((Function1) fetched.onSuccess).invoke(value);
                return;
            }
            case 13:
                {
                    FormsSource.Fetching fetching = (FormsSource.Fetching) target;
                    Throwable throwable = (Throwable) value;
                    // The value must be a Throwable; the handler is read from onError but is
                    // reported as "error" if it is unset.
                    Function1 error = fetching.onError;
                    if (error == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("error");
                        throw null;
                    }
                    error.invoke(throwable);
                    return;
                }
            default:
                {
                    // Any branch outside 11 to 13, for example 0 or 14, ends up here.
                    GridItemsProvider.AsyncItemsProvider provider = (GridItemsProvider.AsyncItemsProvider) target;
                    Throwable throwable = (Throwable) value;
                    Function0<Unit> error = provider.error;
                    if (error == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("error");
                        throw null;
                    }
                    // The error callback takes no argument, so the trace is printed only after it
                    // returns, and not at all if it throws.
                    error.invoke();
                    throwable.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final Object get() {
        Task task = (Task) target;
        // The error object is returned, not thrown, so the caller decides whether to raise it.
        return new CompositeTaskExecutor.NoExecutorFoundError.UnableToPerformTask(task);
    }

    /**
     * Note that the parameter order, target then branch, is the reverse of the field order.
     */
    public CallbackDispatcher(Object target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception) {
        // The response and the exception are passed on unchanged, and the activity decides which
        // one applies.
        PrivoMexLoginActivity.handleAuthResult((PrivoMexLoginActivity) target, response, exception);
    }

    @Override
    public final void onActivityResult(Object result) {
        // The result must be a Boolean; a null result is passed on as null.
        LocationStep.onPermissionResult((LocationStep) target, (Boolean) result);
    }

    @Override
    public final boolean onClose() {
        // SearchView receives this boolean, and true tells it to skip its default
        // clear-and-collapse.
        return SearchableListStep.onSearchClosed((SearchableListStep) target);
    }

    @Override
    public final void run() {
        // In this case target is the File itself, not an owner object.
        PdfOverlayFragment.onFileReady((File) target);
    }
}
