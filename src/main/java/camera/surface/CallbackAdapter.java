/*
 * One adapter serves two callbacks, and its three constructor arguments mean different things in
 * each role. As an RxJava Consumer it takes an AppConfiguration and hands the completion function
 * a kotlin.Result: a failure carrying WorkflowDownloadException when the value is null, otherwise
 * the repository's built response. As an activity-result callback it turns a Boolean permission
 * answer into a PermissionState for a callback, but only while the weakly held fragment still
 * exists.
 */
package camera.surface;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.melvizo.privomex.model.exception.WorkflowDownloadException;
import app.permission.PermissionRequester;
import app.workflow.AppFetcher;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.configuration.AppConfiguration;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public final class CallbackAdapter
        implements ActivityResultCallback, Consumer {

    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public CallbackAdapter(Object primary, Object secondary, Object tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public void accept(Object result) {
        AppFetcher appsFetcher = (AppFetcher) primary;
        Integer identifier = (Integer) secondary;
        Function1 completion = (Function1) tertiary;

        AppConfiguration configuration = (AppConfiguration) result;
        // The casts above let null through, so these checks are what reject a missing fetcher or
        // completion; the identifier is not checked.
        Intrinsics.checkNotNullParameter(appsFetcher, "this$0");
        Intrinsics.checkNotNullParameter(completion, "$completion");

        if (configuration == null) {

            Object securedResult = ResultKt.createFailure(new WorkflowDownloadException());
            completion.invoke(boxResult(securedResult));
        } else {
            // The true flag and the identifier go straight to buildResponse, and the plain
            // response is then boxed as a successful Result.
            AppServiceResponse response = appsFetcher.appsRepository.buildResponse(configuration, true, identifier);
            completion.invoke(boxResult(response));
        }
    }

    @Override
    public void onActivityResult(Object result) {
        Function1 callback = (Function1) primary;
        Reference fragmentContext = (WeakReference) secondary;
        PermissionRequester permissionRequester = (PermissionRequester) tertiary;
        Boolean permissionGranted = (Boolean) result;

        Intrinsics.checkNotNullParameter(fragmentContext, "$weakFragment");
        Intrinsics.checkNotNullParameter(permissionRequester, "this$0");

        // A null callback, or a fragment that has already been garbage collected, ends the call
        // without reporting anything.
        if (callback != null) {
            Fragment fragment = (Fragment) fragmentContext.get();
            if (fragment != null) {
                PermissionRequester.PermissionState permissionState;
                // True maps to GRANTED and false defers to getPermissionState. Any other value,
                // null included, throws NoWhenBranchMatchedException.
                if (Intrinsics.areEqual(permissionGranted, true)) {
                    permissionState = PermissionRequester.PermissionState.GRANTED;
                } else if (Intrinsics.areEqual(permissionGranted, false)) {
                    permissionState = permissionRequester.getPermissionState(fragment);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                callback.invoke(permissionState);
            }
        }
    }

    // Java has no name for kotlin.Result's public box-impl, so it is called reflectively.
    private static Object boxResult(Object value) {
        try {
            return kotlin.Result.class.getMethod("box-impl", Object.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            // A missing or failing box-impl surfaces as an IllegalStateException wrapping the
            // reflective error.
            throw new IllegalStateException(e);
        }
    }
}
