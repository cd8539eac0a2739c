/*
 * Step that uploads session data to a server and turns the reply into the step's answer. onAttach
 * builds the upload dependencies from AppGlobals.component. setupViews hides the footer and shows
 * a lazily built StatusView, and onViewCreated schedules uploadFile to run on the main thread two
 * seconds later. uploadFile resolves the URL, packages the selected session properties and files,
 * and hands them to the upload service. Replies arrive through the UploadCallback methods, which
 * store an UploadResponse and fire continue, or show the error in the status view when
 * showErrorInView is set.
 */
package com.melvizo.privomex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.view.View;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import com.melvizo.privomex.model.exception.BrokenUrlException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.Server;
import com.melvizo.privomex.model.UploadResponse;
import com.melvizo.privomex.model.exception.ServerException;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.JsonAnswerResult;
import com.melvizo.privomex.model.result.JsonResultComponent;
import com.melvizo.privomex.model.session.SessionBinary;
import com.melvizo.privomex.model.step.PropertyIdentifier;
import com.melvizo.privomex.model.step.UploadItem;
import com.melvizo.privomex.model.step.UploadMethod;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import app.session.SessionFile;
import app.session.SessionPayload;

import files.FileHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.ui.action.ActionButtonFactory;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.workflow.AppComponent;
import app.workflow.AppGlobals;
import app.workflow.CallbackHandler;
import app.workflow.ServiceHolders;
import app.workflow.StatusView;
import app.workflow.UploadCallback;
import app.workflow.UploadDependencies;
import app.workflow.UploadHandler;
import app.workflow.UploadRequestHandler;
import app.workflow.UrlResolver;

import app.workflow.ImageModule;

public final class UploadStep2 extends BaseStepFragment implements UploadCallback {
    public static final int DEFAULT_FLAGS;
    public UploadDependencies uploadSessionInteractor;
    /**
     * Null until a reply arrives; onUploadSuccess sets it, and so does onUploadError unless
     * showErrorInView is set. isValidInput and getStepOutput both read it.
     */
    public UploadResponse uploadResponse;
    public final EmailStepView stepConfiguration;
    public final String titleText;
    public final String subtitle;
    public final String url;
    public final List<PropertyIdentifier> requestPropertyIdentifiers;
    public final AppServiceResponse appServiceResponse;
    /**
     * May be null; getStepOutput then keeps no response fields, only status code and error
     * message.
     */
    public final List<UploadItem> uploadItems;
    public final UploadMethod uploadMethod;
    /**
     * Chooses, in onUploadError, between showing the failure in the status view and recording it
     * as the answer and continuing.
     */
    public final boolean showErrorInView;
    /**
     * Holds the StatusView, built on first access by RetryViewInitializer; that first access needs
     * the fragment attached, since it calls requireContext.
     */
    public final Lazy retryView;
    /**
     * Bound to the main looper, so the delayed upload starts on the main thread.
     */
    private final Handler uploadHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the pending upload.
     */
    private final Runnable uploadRunnable = () -> uploadFile(this);

    static {
        DEFAULT_FLAGS = 0;
    }

    public UploadStep2(EmailStepView fragmentStepConfiguration, String titleText, String subtitle, String url,
            List<PropertyIdentifier> requestPropertyIdentifiers, AppServiceResponse appServiceResponse,
            List<UploadItem> uploadItems, UploadMethod uploadMethod, boolean showErrorInView) {
        super(fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(titleText, "titleText");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(requestPropertyIdentifiers, "requestPropertyIdentifiers");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        Intrinsics.checkNotNullParameter(uploadMethod, "uploadMethod");
        this.stepConfiguration = fragmentStepConfiguration;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.url = url;
        this.requestPropertyIdentifiers = requestPropertyIdentifiers;
        this.appServiceResponse = appServiceResponse;
        this.uploadItems = uploadItems;
        this.uploadMethod = uploadMethod;
        this.showErrorInView = showErrorInView;
        final class RetryViewInitializer extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                Context context = UploadStep2.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                UploadStep2 step = UploadStep2.this;
                String title = step.titleText;
                String subtitleText = step.subtitle;
                ActionButtonFactory theme = step.stepConfiguration.dependencies.viewFactory;
                // The status view shows this step's title and subtitle and is styled with the
                // configured view factory.
                StatusView statusView = new StatusView(context, title, subtitleText, theme);
                UploadStep2 retryTarget = UploadStep2.this;
                // The status view's retry click goes through ViewClickFunction for this step.
                statusView.setOnRetryClickListener(new ViewClickFunction(retryTarget));
                return statusView;
            }

            public RetryViewInitializer() {
                super(0);
            }
        }
        // kotlin.lazy defaults to synchronized initialisation, so the view is created at most once
        // even if read from several threads.
        this.retryView = LazyKt.lazy(new RetryViewInitializer());
    }

    // Resolves the upload URL and sends the session properties and files to it
    public static final void uploadFile(UploadStep2 this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UploadDependencies interactor = this$0.uploadSessionInteractor;
        ArrayList<SessionBinary> binaries = null;
        // This is set only in onAttach, and only when AppGlobals.component is non-null. Otherwise
        // the upload fails here.
        if (interactor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uploadSessionInteractor");
            throw null;
        }
        String url = this$0.url;
        UploadMethod method = this$0.uploadMethod;
        List<PropertyIdentifier> identifiers = this$0.requestPropertyIdentifiers;
        Session session = this$0.appServiceResponse.getSession();
        Server server = this$0.appServiceResponse.getServer();
        FileHandler fileHandler = this$0.stepConfiguration.dependencies.fileHandler;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(identifiers, "requestPropertyIdentifiers");
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        // A null result from the resolver means no URL could be formed; the step then reports a
        // BrokenUrlException through its own error path instead of uploading.
        String resolvedUrl = interactor.responseHandler.resolveUrl(server, url, session);
        if (resolvedUrl == null) {
            this$0.onUploadError(new BrokenUrlException());
        } else {
            // The pair holds the property map and the file list for the given identifiers; the
            // file list may be null.
            Pair pair = session.prepareEmailSubmission(identifiers, false);
            Map properties = (Map) pair.getFirst();
            Iterable files = (List) pair.getSecond();
            if (files != null) {
                // Presized to the file list's size, or to 10 if it is not a Collection. With no
                // files, binaries stays null and the payload gets null for them.
                binaries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                for (SessionFile file : (Iterable<SessionFile>) files) {
                    // Each file becomes a SessionBinary with its identifier, MIME type and key,
                    // kept in file-list order.
                    binaries.add(new SessionBinary(file.identifier, file.mimeType, file.key));
                }
            }
            SessionPayload payload = new SessionPayload(properties, binaries);
            // The raw file list goes to the service alongside the payload and the FileHandler; a
            // CallbackHandler bound to this step is passed as the last argument.
            interactor.uploadService.upload(resolvedUrl, payload, method, (List) pair.getSecond(), fileHandler,
                    new CallbackHandler(this$0, 1));
        }
    }

    public final StatusView getRetryView2() {
        // The first call triggers RetryViewInitializer; later calls return the same StatusView.
        return (StatusView) this.retryView.getValue();
    }

    // Shows the progress state and starts the upload after a short delay
    public final void scheduleUpload() {
        this.getRetryView2().showContent();
        // Removing any pending run first keeps at most one upload queued, so calling this again
        // restarts the two-second wait rather than queueing a second upload.
        this.uploadHandler.removeCallbacks(this.uploadRunnable);
        // postDelayed takes milliseconds, so 2000L is two seconds.
        this.uploadHandler.postDelayed(this.uploadRunnable, 2000L);
    }

    @Override
    public void onDestroyView() {
        // Cancels a still pending upload so it cannot run after the view is gone.
        this.uploadHandler.removeCallbacks(this.uploadRunnable);
        super.onDestroyView();
    }

    @Override
    public final AnswerResult getStepOutput() {
        UploadResponse response = this.uploadResponse;
        Map<String, JsonElement> responseMap;
        Map output;
        // Example: a response {"a": 1, "b": 2} with items whose custom outputs are "a" and "c"
        // keeps only "a"; any key not named by an item is dropped.
        if (response != null && (responseMap = response.response) != null) {
            LinkedHashMap filtered = new LinkedHashMap<>();
            for (Map.Entry entry : responseMap.entrySet()) {
                String customOutput = (String) entry.getKey();
                Iterable items = this.uploadItems;
                boolean contains;
                if (items != null) {
                    // The items' custom outputs are collected afresh for every response entry, and
                    // the key is kept if any item names it; duplicates among items change nothing.
                    ArrayList outputs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                    for (UploadItem item : (Iterable<UploadItem>) items) {
                        outputs.add(item.getCustomOutput());
                    }
                    contains = outputs.contains(customOutput);
                } else {
                    contains = false;
                }
                if (contains) {
                    filtered.put(entry.getKey(), entry.getValue());
                }
            }
            // Each kept value is wrapped in a JsonResultComponent; LinkedHashMap keeps the order
            // of the filtered map.
            Map components = new LinkedHashMap<>(MapsKt.mapCapacity(filtered.size()));
            for (Map.Entry entry : (Set<Map.Entry>) filtered.entrySet()) {
                components.put(entry.getKey(), new JsonResultComponent((JsonElement) entry.getValue()));
            }
            output = MapsKt.toMutableMap(components);
        } else {
            output = new LinkedHashMap<>();
        }
        UploadResponse statusResponse = this.uploadResponse;
        if (statusResponse != null) {
            Number statusCode = statusResponse.statusCode;
            if (statusCode != null) {
                int intValue = statusCode.intValue();
                JsonPrimitive primitive = new JsonPrimitive(Integer.valueOf(intValue));
                // Added after the filtered fields, so it replaces a response field also named
                // statusCode; the same holds for errorMessage below.
                output.put("statusCode", new JsonResultComponent(primitive));
            }
        }
        UploadResponse errorResponse = this.uploadResponse;
        if (errorResponse != null) {
            String errorMessage = errorResponse.errorMessage;
            if (errorMessage != null) {
                JsonPrimitive primitive = new JsonPrimitive(errorMessage);
                output.put("errorMessage", new JsonResultComponent(primitive));
            }
        }
        // A null uploadResponse yields a JsonAnswerResult over an empty map.
        return new JsonAnswerResult(MapsKt.toMap(output));
    }

    @Override
    public final void onUploadSuccess(UploadResponse response) {
        this.uploadResponse = response;
        // Stored before continue fires, so the step already holds the reply when continue runs.
        this.getFooter().getOnContinue().invoke();
    }

    @Override
    public final void onUploadError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        if (this.showErrorInView) {
            // Only a ServerException supplies a message; any other throwable shows the error with
            // null.
            ServerException serverException = throwable instanceof ServerException ? (ServerException) throwable : null;
            String message = serverException != null ? serverException.getMessage() : null;
            // uploadResponse stays as it was, so after a first failure isValidInput remains false.
            this.getRetryView2().showError(message);
        } else {
            // Records the failure as a response built from the ServerException's status code and
            // message, null for any other throwable; this makes isValidInput true.
            this.uploadResponse = new UploadResponse(throwable instanceof ServerException ? ((ServerException) throwable).getStatusCode() : null, null, null,
                throwable instanceof ServerException ? ((ServerException) throwable).getMessage() : null);
            this.getFooter().getOnContinue().invoke();
        }
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The dependencies are built before super.onAttach. A null component leaves
        // uploadSessionInteractor unset.
        AppComponent component = AppGlobals.component;
        if (component != null) {
            // requireNonNull makes a null baseModule fail here with NullPointerException; the
            // module is not otherwise used.
            ImageModule baseModule = component.baseModule;
            UploadHandler.Factory responseHandlerFactory = new UploadHandler.Factory();
            // The upload API wrapper is obtained from the component's provider on each attach.
            ServiceHolders.InterceptedNetworkWrapper uploadApiFactory = component.cameraProvider.get();
            Objects.requireNonNull(baseModule);
            Intrinsics.checkNotNullParameter(uploadApiFactory, "uploadApiFactory");
            UploadRequestHandler uploadService = new UploadRequestHandler(responseHandlerFactory, uploadApiFactory);
            UrlResolver urlResolver = component.createUrlResolver();
            // UploadDependencies pairs the upload service with the URL resolver, which uploadFile
            // reads as uploadService and responseHandler.
            this.uploadSessionInteractor = new UploadDependencies(uploadService, urlResolver);
        }
        super.onAttach(context);
    }

    @Override
    public final void onViewCreated() {
        super.onViewCreated();
        // Every creation of the view schedules a fresh upload.
        this.scheduleUpload();
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        this.getContent().expandContent();
        if (this.getContext() != null) {
            // The footer is removed because continuing is driven by the upload
            // callbacks.
            this.getFooter().setVisibility(View.GONE);
            Content content = this.getContent();
            StatusView statusView = this.getRetryView2();
            // The status view is the only content this step adds; the lazy getter builds it here
            // on first use.
            content.addContent(statusView);
        }
    }

    @Override
    public final boolean isValidInput() {
        // Becomes true on success, or on failure when showErrorInView is false.
        return this.uploadResponse != null;
    }
}
