/*
 * Routes several callback interfaces through one object whose kind and target pick the work.
 * Supplier.get builds an UnableToPerformTask error for a Task, and activity results go either to a
 * LoginStep or to MainActivity's onboarding handling. Action.run either reapplies a
 * NetworkListFragment query or reports success to a Kotlin completion function, and AppAuth token
 * results go to PrivoMexLoginActivity. get and onTokenRequestCompleted ignore kind and always cast
 * the target to their own type. The onboarding path reads the activity's coordinator and
 * lastResponse, writes a SharedPreferences flag, starts a resolved activity and finishes the
 * current one.
 */
package app.flow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.auth.AuthPreferences;
import app.deeplink.DeepLinkModule;
import app.task.CompositeTaskExecutor;
import app.task.Task;
import app.util.AppUtils;
import app.workflow.ServiceHolder2;

import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.step.Step;
import com.melvizo.privomex.plugin.app_auth.LoginResultContract;
import com.melvizo.privomex.plugin.app_auth.LoginStep;
import com.melvizo.privomex.plugin.app_auth.login.activity.PrivoMexLoginActivity;
import com.melvizo.privomex.ui.MainActivity;


import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Supplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

// One callback object for several call sites; the kind given at construction selects the behaviour.
public final class ResultDispatcher implements Supplier, Action, ActivityResultCallback, AuthorizationService.TokenResponseCallback {
    public final int kind;

    public final Object target;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public Object get() {
        // The Task target is wrapped, not run; the returned value is the error saying no executor
        // could perform it.
        Task task = (Task) this.target;
        Intrinsics.checkNotNullParameter(task, "$task");
        return new CompositeTaskExecutor.NoExecutorFoundError.UnableToPerformTask(task);
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 6:
                LoginStep.handleLoginResult((LoginStep) this.target, (LoginResultContract.LoginResult) obj);
                return;
            // Every kind other than 6 treats the target as MainActivity and handles the result of
            // its entry-point selection.
            default:
                MainActivity activity = (MainActivity) this.target;
                ActivityResult result = (ActivityResult) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                DeepLinkModule deepLinkModule = activity.coordinator;
                if (deepLinkModule != null) {
                    // lastResponse is cleared as soon as it is read, so a response is acted on by
                    // at most one result, even when no entry point matches.
                    AppServiceResponse appServiceResponse = activity.lastResponse;
                    activity.lastResponse = null;
                    if (appServiceResponse != null) {
                        Intrinsics.checkNotNullExpressionValue(result, "result");
                        Intent intent = activity.getIntent();
                        // The data Uri of the intent that started the activity, or null, is handed
                        // on to the resolved intent.
                        Uri data = intent == null ? null : intent.getData();
                        Intent resultData = result.getData();
                        String stringExtra = resultData == null ? null : resultData.getStringExtra("SELECTED_ENTRYPOINT");
                        // Only an onboarding entry point selected by the user marks onboarding as shown.
                        boolean matched = false;
                        if (stringExtra != null) {
                            Step onBoardingStep = appServiceResponse.getOnBoardingStep();
                            // A missing onboarding step compares as null, which never equals a
                            // non-null extra, so such a response never matches.
                            matched = Intrinsics.areEqual(stringExtra, onBoardingStep != null ? onBoardingStep.getId() : null);
                        }
                        if (matched) {
                            ServiceHolder2 serviceHolder = (ServiceHolder2) deepLinkModule.config;
                            // getClass() on serviceHolder and later on authPreferences throws
                            // NullPointerException when either is null, before anything is
                            // written.
                            serviceHolder.getClass();
                            AuthPreferences authPreferences = serviceHolder.networkService;
                            String appId = appServiceResponse.getId();
                            authPreferences.getClass();
                            Intrinsics.checkNotNullParameter(appId, "appId");
                            SharedPreferences.Editor edit = authPreferences.getPreferences().edit();
                            Intrinsics.checkNotNullExpressionValue(edit, "editor");
                            // The key is per app; for example, app id 42 gives
                            // ONBOARD_SHOWN_TOKEN_42. apply() stores it asynchronously, so the
                            // flag may not be on disk yet when the next activity starts.
                            edit.putBoolean("ONBOARD_SHOWN_TOKEN_" + appId, true);
                            edit.apply();
                            activity.startActivity(deepLinkModule.resolveIntent(activity, appServiceResponse, data));
                        }
                        // The current activity finishes only after the flag is saved and the
                        // resolved activity started; with no match it stays open.
                        if (matched) {
                            activity.finish();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
                NetworkListFragment.applyCurrentQuery((NetworkListFragment) this.target);
                break;
            default:
                Function1 completion = (Function1) this.target;
                Intrinsics.checkNotNullParameter(completion, "$completion");
                // Passes a boxed kotlin.Result holding Unit, that is, a successful result with no
                // value, to the completion function.
                Unit noValue = Unit.INSTANCE;
                completion.invoke(boxResult(noValue));
                break;
        }
    }


    @Override
    public void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception) {
        // Forwards the response and exception unchanged, whatever the kind.
        PrivoMexLoginActivity.handleAuthResult((PrivoMexLoginActivity) this.target, response, exception);
    }

    // Java has no name for kotlin.Result's public box-impl, so it is called reflectively.
    private static Object boxResult(Object value) {
        // Any reflective failure, such as the method not being found, is rethrown unchecked as
        // IllegalStateException.
        try {
            return kotlin.Result.class.getMethod("box-impl", Object.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
