/*
 * Shows one button per configured login option and advances the workflow step once a login yields
 * a token. setupViews localizes each item, resolves its URLs and adds an OAuth, ROPC or
 * navigation-link button to a vertical container, skipping items with incomplete settings.
 * Clicking a login button stores an OAuthConfiguration in AuthPreferences and starts the matching
 * login activity through loginLauncher, whose result reaches onLoginResult. A token result is
 * saved and triggers the footer's continue action, while any other result removes the stored
 * configuration again. onResume also continues whenever a non-empty access token is already
 * stored.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.util.AppHelpers;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.Server;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.app_auth.login.activity.PrivoMexLoginActivity;
import com.melvizo.privomex.plugin.app_auth.ropc.activity.RopcLoginActivity;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.Optional;

import app.auth.AuthPreferences;
import com.melvizo.privomex.model.exception.BrokenUrlException;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import localization.LocalizationService;
import app.workflow.UrlResolver;
import net.rentarex.UrlBuilder;
import ui.workflowstep.EmailStepView;
import ui.workflowstep.BaseStepFragment;
import app.task.CompositeTaskExecutor;

public final class LoginStep extends BaseStepFragment {

    public final EmailStepView stepConfiguration;
    public final List<LoginItem> loginItems;
    public final AppServiceResponse appServiceResponse;
    public final UrlBuilder urlAsyncTaskBuilder;
    public final AuthPreferences privoMexPreferences;
    public final ActivityResultLauncher<Intent> loginLauncher;

    /**
     * Initializes the login items and registers the login result handler.
     *
     * @param fragmentStepConfiguration current step configuration
     * @param loginItemList             list of configured login options
     * @param appServiceResponse        application service response
     * @param urlAsyncTaskBuilder       utilities for URL resolution
     * @param privoMexPreferences locally stored preferences
     */
    public LoginStep(
        EmailStepView fragmentStepConfiguration,
        List<? extends LoginItem> loginItemList,
        AppServiceResponse appServiceResponse,
        UrlBuilder urlAsyncTaskBuilder,
        AuthPreferences privoMexPreferences
    ) {
        super(fragmentStepConfiguration);

        this.stepConfiguration = fragmentStepConfiguration;

        // The list is viewed as List<LoginItem> only so setupViews can iterate it; it is only read
        // here, never modified.
        this.loginItems = (List<LoginItem>) loginItemList;
        this.appServiceResponse = appServiceResponse;
        this.urlAsyncTaskBuilder = urlAsyncTaskBuilder;
        this.privoMexPreferences = privoMexPreferences;

        // Registering in the constructor puts this before the fragment is created, which AndroidX
        // requires for registerForActivityResult; both login kinds then share this one launcher.
        this.loginLauncher = this.registerForActivityResult(
            new LoginResultContract(),
            result -> handleLoginResult(this, (LoginResultContract.LoginResult) result)
        );
    }

    /**
     * The login screen's result; app.flow.ResultDispatcher (kind 6) hands it here too.
     */
    public static void handleLoginResult(LoginStep loginStep, LoginResultContract.LoginResult result) {
        // Static entry point that forwards to the private handler, so a result can be delivered
        // without going through the launcher.
        loginStep.onLoginResult(result);
    }

    private void onLoginResult(LoginResultContract.LoginResult result) {
        // Only a TokenResult advances the step; a TokenResult with a null token still invokes
        // continue, just without saving anything.
        if (result instanceof LoginResultContract.LoginResult.TokenResult) {
            LoginResultContract.LoginResult.TokenResult tokenResult = (LoginResultContract.LoginResult.TokenResult) result;

            if (tokenResult.token != null) {
                stepConfiguration.dependencies.preferences.saveAuthInformation(tokenResult.token);
            }
            getFooter().getOnContinue().invoke();
        } else {
            // Any non-token result, such as a cancelled login, drops the OAuthConfiguration saved
            // when the login was launched.
            AuthPreferences preferences = this.privoMexPreferences;
            if (preferences.contains("OAUTH_CONFIGURATION_KEY")) {
                SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
                editor.remove("OAUTH_CONFIGURATION_KEY");
                // apply updates the in-memory preferences at once and writes the removal to disk
                // asynchronously.
                editor.apply();
            }
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        getContent().hideTitle();
        // Progress comes from login results rather than a visible continue button; the footer's
        // onContinue callback is still invoked in code.
        getFooter().setVisibility(View.GONE);
        getContent().hideDescription();

        // A token stored before the views were built no longer counts in the onResume check.
        privoMexPreferences.clearAuthToken();

        Context context = getContext();
        // Without an attached context no buttons can be built, so the content stays empty.
        if (context == null) {
            return;
        }

        PaddedVerticalLayout container = new PaddedVerticalLayout(context, null, 0);

        // Each item goes through two passes: first its label and text are localized, then its URLs
        // are resolved and a button layout is built.
        for (LoginItem item : loginItems) {
            FrameLayout child = null;

            LocalizationService localization = stepConfiguration.dependencies.localization;
            if (item instanceof LoginItem.OAuthLoginItem) {
                LoginItem.OAuthLoginItem oauthItem = (LoginItem.OAuthLoginItem) item;
                // The localized label and text are passed to copy; the URLs are left for the
                // second pass.
                item = LoginItem.OAuthLoginItem.copy(oauthItem, localization.localizeNullable(oauthItem.getLabel()),
                        localization.localizeNullable(oauthItem.getText()), null, null, 2035);
            } else if (item instanceof LoginItem.ROPCLoginItem) {
                LoginItem.ROPCLoginItem ropcItem = (LoginItem.ROPCLoginItem) item;
                item = LoginItem.ROPCLoginItem.copy(ropcItem, localization.localizeNullable(ropcItem.getLabel()),
                        localization.localizeNullable(ropcItem.getText()), null, 499);
            } else if (item instanceof LoginItem.LoginModalButton) {
                LoginItem.LoginModalButton linkItem = (LoginItem.LoginModalButton) item;
                item = LoginItem.LoginModalButton.copy(linkItem, localization.localizeNullable(linkItem.getLabel()));
            } else if (item instanceof LoginItem.AppleLoginItem) {
                LoginItem.AppleLoginItem spacerItem = (LoginItem.AppleLoginItem) item;
                item = LoginItem.AppleLoginItem.copy(spacerItem, localization.localizeNullable(spacerItem.getLabel()),
                        localization.localizeNullable(spacerItem.getText()));
            } else {
                // Any LoginItem subtype not listed here aborts setup with
                // NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
            }

            if (item instanceof LoginItem.OAuthLoginItem) {
                LoginItem.OAuthLoginItem oauthItem = (LoginItem.OAuthLoginItem) item;
                // The label is read before the copy below, which passes null for label and text,
                // so it is handed to the layout separately.
                String label = oauthItem.getLabel() != null ? oauthItem.getLabel() : "";
                // A null URL or token URL is resolved as the empty string; if buildUrl then yields
                // null, createLoginItemLayout shows the broken-URL message.
                oauthItem = LoginItem.OAuthLoginItem.copy(oauthItem, null, null,
                                            urlAsyncTaskBuilder.buildUrl(oauthItem.getUrl() != null ? oauthItem.getUrl() : ""),
                                            urlAsyncTaskBuilder.buildUrl(oauthItem.getTokenUrl() != null ? oauthItem.getTokenUrl() : ""),
                                            1519
                                            );

                child = createLoginItemLayout(context, label, oauthItem);

            } else if (item instanceof LoginItem.ROPCLoginItem) {

                LoginItem.ROPCLoginItem ropcItem = (LoginItem.ROPCLoginItem) item;
                String label = ropcItem.getLabel() != null ? ropcItem.getLabel() : "";
                String tokenUrlResolved = urlAsyncTaskBuilder.buildUrl(ropcItem.getTokenUrl());
                LoginItem.ROPCLoginItem resolvedItem = LoginItem.ROPCLoginItem.copy(ropcItem, null, null,
                        tokenUrlResolved != null ? tokenUrlResolved : ropcItem.getTokenUrl(), 383);

                // The image URL and text come from the localized item, not from the resolved copy.
                child = createRopcItemLayout(context, label, resolvedItem, ropcItem.getImageUrl(), ropcItem.getText());

            } else if (item instanceof LoginItem.LoginModalButton) {

                LoginItem.LoginModalButton linkItem = (LoginItem.LoginModalButton) item;
                String label = linkItem.getLabel() != null ? linkItem.getLabel() : "";
                // A missing link id becomes empty, which createLinkItemLayout turns into no button
                // at all.
                String navigationLinkId = linkItem.getNavigationLinkId() != null ?
                        linkItem.getNavigationLinkId() : "";

                child = createLinkItemLayout(context, label, navigationLinkId);

            } else if (item instanceof LoginItem.AppleLoginItem) {
                // nothing to do
            } else {
                throw new NoWhenBranchMatchedException();
            }

            // Layouts come back null for Apple items and for skipped or invalid ones; these are
            // left out of the container.
            if (child != null) {
                container.addView(child);
            }
        }

        getContent().addContent(container);
    }

    @Override
    public final boolean isValidInput() {
        // Always valid: the step has no input of its own and moves on through the continue
        // callback instead.
        return true;
    }

    @Override
    public final AnswerResult getStepOutput() {
        // Login data goes to preferences, not into the step's answer, so the output is empty.
        return new EmptyAnswerResult();
    }

    /**
     * @param context          current context
     * @param pageTitleToShow  text that will be shown in the button
     * @param isLinkNavigation whether the button belongs to a navigation link
     */
    public final MaterialButton createButton(Context context, String pageTitleToShow, boolean isLinkNavigation) {
        // Navigation links use the outlined Material style, while login buttons use the default
        // style and also get elevation below.
        int defaultAttributeInt = isLinkNavigation ? R.attr.materialButtonOutlinedStyle : R.attr.materialButtonStyle;
        MaterialButton button = new MaterialButton(context, null, defaultAttributeInt);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.step_text_padding);
        int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.step_horizontal_padding);

        button.setPadding(0, verticalPadding, 0, verticalPadding);
        // With no StateListAnimator, pressing the button no longer animates its elevation, so the
        // value set below stays fixed.
        button.setStateListAnimator(null);

        if (!isLinkNavigation) {
            button.setElevation(context.getResources().getDimension(R.dimen.button_elevation));
        }

        FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal margins on all four sides come from step_text_padding, while the button fills the
        // container's width.
        buttonParams.setMargins(padding, padding, padding, padding);
        button.setLayoutParams(buttonParams);
        button.setText(pageTitleToShow);

        return button;
    }

    /**
     * Builds the layout for the given Login Item object.
     * Creates a clickable button inside a FrameLayout, which in turn is the return value.
     *
     * @param context      current context
     * @param pageTitle    item name used to show in the button
     * @param item         new login method to be added
     */
    public final FrameLayout createLoginItemLayout(Context context, String pageTitle, LoginItem.OAuthLoginItem item) {
        String url = item.getUrl();

        // A null URL means resolution failed, so the user sees the broken-URL message and no
        // button is added.
        if (url == null) {
            Toast.makeText(context, new BrokenUrlException().getErrorMessage(context), Toast.LENGTH_LONG).show();
            return null;
        }

        // Incomplete OAuth settings (an empty URL, or a missing or empty client id, secret, scope
        // or redirect scheme) skip the item silently, with no message.
        if (item.getUrl().isEmpty()
                || (item.getClientId() == null || item.getClientId().isEmpty())
                || (item.getClientSecret() == null || item.getClientSecret().isEmpty())
                || (item.getScope() == null || item.getScope().isEmpty())
                || (item.getRedirectScheme() == null || item.getRedirectScheme().isEmpty())) {
            return null;
        }

        MaterialButton button = createButton(context, pageTitle, false);
        button.setOnClickListener(view -> launchLoginActivity(context, item, LoginStep.this,  view));

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag(pageTitle);

        frameLayout.addView(button);

        return frameLayout;
    }

    public static final void launchLoginActivity(
            Context context,
            LoginItem.OAuthLoginItem item,
            LoginStep parentActivity,
            View view
    ) {
        String loginUrl = item.getUrl();
        String clientId = item.getClientId();
        String clientSecret = item.getClientSecret();
        String scope = item.getScope();
        String redirectUri = item.getRedirectScheme() + "://callback";
        // The client id and secret pass through AppHelpers.encodeBase64 before going into the
        // intent; the last AuthConfig argument is null.
        AuthConfig loginInfoDto = new AuthConfig(
                loginUrl,
                AppHelpers.encodeBase64(clientId),
                AppHelpers.encodeBase64(clientSecret),
                scope,
                redirectUri,
                null
        );
        Intent loginActivity = new Intent(context, PrivoMexLoginActivity.class);
        loginActivity.putExtra("LOGIN_INFO_DTO", loginInfoDto);
        loginActivity.putExtra("IS_CLIENT_SECRET_POST", false);

        AuthPreferences preferences = parentActivity.privoMexPreferences;

        // The configuration is saved before launch so onLoginResult can delete it if no token
        // comes back; it keeps the raw, unencoded client id and secret.
        if (item.getUrl() != null && item.getTokenUrl() != null && item.getClientId() != null) {
            OAuthConfiguration authConfiguration = new OAuthConfiguration(
                    item.getUrl(),
                    item.getTokenUrl(),
                    item.getRedirectScheme(),
                    item.getClientId(),
                    item.getClientSecret(),
                    item.getScope()
            );
            preferences.saveOAuthConfiguration(authConfiguration);
        }
        // The result returns through LoginResultContract to onLoginResult.
        parentActivity.loginLauncher.launch(loginActivity);
    }

    /**
     * @param context current context
     * @param title   text that will be shown in the button
     * @param item    new login method to be added to the view
     */
    public final FrameLayout createRopcItemLayout(Context context, String title, LoginItem.ROPCLoginItem item, String imageUrl, String text) {
        // An empty client id or token URL shows the broken-URL message, and no button is built.
        if (item.getClientId().isEmpty() || item.getTokenUrl().isEmpty()) {
            Toast.makeText(context, new BrokenUrlException().getErrorMessage(context), Toast.LENGTH_LONG).show();
            return null;
        }

        MaterialButton button = createButton(context, title, false);
        button.setOnClickListener(view -> launchRopcLogin(LoginStep.this, item, imageUrl, context, text, view));

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag(title);

        frameLayout.addView(button);

        return frameLayout;
    }

    public static final void launchRopcLogin(LoginStep loginStep, LoginItem.ROPCLoginItem item, String imageUrl, Context context, String text, View view) {
        // The token URL is resolved again against the server and session through UrlResolver; if
        // that gives null, the item's own value is used.
        String tokenUrl = Optional.ofNullable(((UrlResolver) loginStep.stepConfiguration.dependencies.urlBuilder.urlHelper).resolveUrl(loginStep.appServiceResponse.getServer(), item.getTokenUrl(), loginStep.appServiceResponse.getSession()))
                .orElse(item.getTokenUrl());

        // The icon URL stays null when no image URL is configured.
        String iconUrl = imageUrl == null ? null : ((UrlResolver) loginStep.stepConfiguration.dependencies.urlBuilder.urlHelper).resolveUrl(loginStep.appServiceResponse.getServer(), imageUrl, loginStep.appServiceResponse.getSession());

        Server server = loginStep.appServiceResponse.getServer();
        String clientId = item.getClientId();
        String clientSecret = item.getClientSecret();
        CompositeTaskExecutor serviceContainer = loginStep.stepConfiguration.dependencies.serviceContainer;
        // The client id is always encoded, while the client secret may be absent: it is encoded
        // when present and passed as null otherwise.
        ROPCLoginDto loginInfo = new ROPCLoginDto(
            server,
            AppHelpers.encodeBase64(clientId),
            clientSecret != null ? AppHelpers.encodeBase64(clientSecret) : null,
            tokenUrl,
            iconUrl,
            text,
            item.getScope()
        );
        // The task executor and image loader reach RopcLoginActivity through its static fields,
        // which are set before launching because they are not put in the intent.
        RopcLoginActivity.serviceContainer = serviceContainer;
        RopcLoginActivity.imageLoaderService = loginStep.stepConfiguration.dependencies.imageLoader;
        Intent loginActivity = new Intent(context, RopcLoginActivity.class);
        loginActivity.putExtra("ROTP_LOGIN_INFO_DTO", loginInfo);

        AuthPreferences preferences = loginStep.privoMexPreferences;

        // This configuration leaves the authorization URL and redirect scheme null.
        if (!item.getTokenUrl().isEmpty() && !item.getClientId().isEmpty()) {
            OAuthConfiguration authConfiguration = new OAuthConfiguration(
                    null,
                    item.getTokenUrl(),
                    null,
                    item.getClientId(),
                    item.getClientSecret(),
                    item.getScope()
            );
            preferences.saveOAuthConfiguration(authConfiguration);
        }

        // Both login kinds share loginLauncher, so their results arrive at the same onLoginResult.
        loginStep.loginLauncher.launch(loginActivity);
    }

    public final FrameLayout createLinkItemLayout(Context context, String navigationLinkLabel, String navigationLinkId) {

        // Without a target id there is nowhere to navigate, so no button is shown.
        if (navigationLinkId.isEmpty()) {
            return null;
        }

        View button  = this.createButton(context, navigationLinkLabel, true);

        button.setOnClickListener(view -> onNavigationLinkClicked(LoginStep.this, navigationLinkId, view));

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag(navigationLinkLabel);

        frameLayout.addView(button);

        return frameLayout;
    }

    public static final void onNavigationLinkClicked(LoginStep loginStep, String targetId, View view) {
        // Navigates with no extra data, and the completion callback ignores the outcome.
        loginStep.performNavigationLink(targetId, CollectionsKt.emptyList(), success -> Unit.INSTANCE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        String accessToken = privoMexPreferences.getAccessToken();

        // Skips past the step when a non-empty token is stored by the time the fragment resumes,
        // such as after coming back from a login activity.
        if (accessToken != null && !accessToken.isEmpty()) {
            getFooter().getOnContinue().invoke();
        }
    }
}
