/*
 * Loads the app configuration either from a JSON file bundled as a raw resource or from a remote
 * service. loadFromResources reads the whole resource as UTF-8 text, parses it into an
 * AppConfiguration, and passes that to the workflow loader's buildResponse. loadFromRemote first
 * resets every task runner in the workflow loader's executor and the stored date data, then sends
 * the request. ConfigurationCallback unwraps the Kotlin Result that comes back and forwards a
 * Success or an Error to the caller's function.
 */
package app.task;

import android.content.Context;
import android.content.res.Resources;

import app.workflow.AppServiceApi;

import com.melvizo.privomex.domain.AppData;
import com.melvizo.privomex.domain.deeplink.DeepLinkHandler;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.configuration.AppConfiguration;
import com.google.gson.Gson;

import files.FileHandler;

import app.util.DateTimeUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import logging.StepLogger;

import app.auth.AuthPreferences;

public final class AppConfigurationLoader {

    public final Gson gson;

    /**
     * This is the workflow-side loader of the same simple name, written with its full package. It
     * supplies buildResponse, the task executor and the context used for resets.
     */
    public final app.workflow.AppConfigurationLoader appService;

    public final AppServiceApi remoteLoader;

    public final DeepLinkHandler deepLinkHandler;

    public final Context context;

    public final FileHandler fileHandler;

    public final AuthPreferences preferences;

    public final StepLogger logger;

    public static final class ConfigurationNotFoundException extends Exception {
        /**
         * A single shared instance is thrown every time. Its stack trace is therefore the one
         * captured when the class was initialised, not at the throw site.
         */
        public static final ConfigurationNotFoundException INSTANCE = new ConfigurationNotFoundException();

        public ConfigurationNotFoundException() {
            super("Unable to find correct app configuration");
        }
    }

    public static final class ConfigurationCallback extends Lambda implements Function1 {

        public final Function1<LoadResult, Unit> callback;

        /**
         * Receives the boxed Result of the remote request. At most one of the two branches below
         * calls the callback.
         */
        @Override
        public final Object invoke(Object o2) {
            Object obj;
            try {
                // Java has no name for kotlin.Result's public unbox-impl, so it is called reflectively.
                obj = Result.class.getMethod("unbox-impl").invoke(o2);
            } catch (ReflectiveOperationException e) {
                // Reflection errors are wrapped in an unchecked exception because invoke declares
                // no checked exceptions.
                throw new IllegalStateException(e);
            }

            // Any value that is not a Failure is cast to AppServiceResponse and delivered as
            // Success.
            if (!(obj instanceof Result.Failure)) {
                AppServiceResponse appServiceResponse = (AppServiceResponse) obj;
                Function1<LoadResult, Unit> function1 = this.callback;
                LoadResult.Success success = new LoadResult.Success(appServiceResponse);
                function1.invoke(success);
            }
            // Reads the failure cause; after a success this is null, so nothing further is sent.
            Throwable exception = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
            if (exception != null) {
                Function1<LoadResult, Unit> function12 = this.callback;
                LoadResult.Error error = new LoadResult.Error(exception);
                function12.invoke(error);
            }
            return Unit.INSTANCE;
        }

        /**
         * super(1) gives the lambda an arity of one argument.
         */
        public ConfigurationCallback(Function1<? super LoadResult, Unit> function1) {
            super(1);
            this.callback = (Function1<LoadResult, Unit>) function1;
        }
    }

    /**
     * gson, context, fileHandler and preferences are null-checked here. appService, remoteLoader
     * and deepLinkHandler are stored as given.
     */
    public AppConfigurationLoader(Gson gson, app.workflow.AppConfigurationLoader appService, AppServiceApi remoteLoader,
                                  DeepLinkHandler deepLinkHandler, Context context, FileHandler fileHandler, AuthPreferences privoMexPreferences) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        Intrinsics.checkNotNullParameter(privoMexPreferences, "privoMexPreferences");
        this.gson = gson;
        this.appService = appService;
        this.remoteLoader = remoteLoader;
        this.deepLinkHandler = deepLinkHandler;
        this.context = context;
        this.fileHandler = fileHandler;
        this.preferences = privoMexPreferences;

        this.logger = StepLogger.INSTANCE;
    }

    /**
     * Runs synchronously. sneakyThrow rethrows any failure unwrapped, so callers see the original
     * exception type even though none is declared.
     */
    public final AppServiceResponse loadFromResources(Resources resources, String str) {
        try {
            StepLogger.log(this.logger, this.context, "Will load configuration from resources");
            // Looks up a raw resource named app in package str. getIdentifier returns 0 when the
            // resource is missing, which leads to ConfigurationNotFoundException.
            int identifier = resources.getIdentifier("app", "raw", str);
            Integer jsonId = identifier != 0 ? Integer.valueOf(identifier) : null;
            if (jsonId != null) {
                InputStream inputStream = resources.openRawResource(jsonId.intValue());
                Intrinsics.checkNotNullExpressionValue(inputStream, "resources.openRawResource(jsonId)");
                Charset charset = Charsets.UTF_8;

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                // An InputStreamReader is never a BufferedReader, so this always creates a new
                // BufferedReader with an 8192-char buffer.
                BufferedReader bufferedReader = ((Object) inputStreamReader) instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                StringWriter stringWriter = new StringWriter();
                char[] cBuf = new char[8192];
                // Copies the text in 8192-char chunks until read returns -1, so a resource of any
                // length ends up whole in stringWriter; an empty one gives an empty string.
                for (int iRead = bufferedReader.read(cBuf); iRead >= 0; iRead = bufferedReader.read(cBuf)) {
                    stringWriter.write(cBuf, 0, iRead);
                }
                String json = stringWriter.toString();
                Intrinsics.checkNotNullExpressionValue(json, "buffer.toString()");
                // Closing the BufferedReader also closes the InputStreamReader and the resource
                // stream beneath it.
                bufferedReader.close();
                Object parsed = this.gson.fromJson(json, AppConfiguration.class);
                Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(json, AppConfiguration::class.java)");
                AppConfiguration appConfiguration = (AppConfiguration) parsed;
                return this.appService.buildResponse(appConfiguration, false, null);
            }
            // Reached only when the resource lookup returned 0.
            throw ConfigurationNotFoundException.INSTANCE;
        } catch (Throwable thrown) {
            // The catch also covers ConfigurationNotFoundException, so that exception leaves the
            // method as thrown rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns nothing; the outcome reaches function1 only through ConfigurationCallback.
     */
    public final void loadFromRemote(AppData appData, Function1<? super LoadResult, Unit> function1) {
        StepLogger.log(this.logger, this.context, "Will load configuration from remote");
        app.workflow.AppConfigurationLoader appService = this.appService;
        CompositeTaskExecutor taskExecutor = appService.getTaskExecutor();
        Context appContext = appService.getContext();
        // Both requireNonNull calls fail with NullPointerException before any runner is reset.
        Objects.requireNonNull(taskExecutor);
        Intrinsics.checkNotNullParameter(appContext, "context");
        Objects.requireNonNull(taskExecutor.primary);
        // resets every task runner before the remote configuration is loaded
        Iterator<? extends TaskRunner> iterator = taskExecutor.executors.iterator();
        while (iterator.hasNext()) {
            iterator.next().reset(appContext);
        }
        // The background services are reset after the executors, in the same way.
        Iterator<? extends TaskRunner> iterator1 = taskExecutor.defaultExecutors.iterator();
        while (iterator1.hasNext()) {
            iterator1.next().reset(appContext);
        }
        // Stored date data is cleared only after all runners have been reset and before the
        // request is sent.
        DateTimeUtils.resetStoredData(this.context, this.preferences, this.fileHandler);
        this.remoteLoader.request(appData.getServerURL(), appData.getApplicationId(), appData.getServerId(), appData.getAuthorization(), new ConfigurationCallback(function1));
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is rethrown unchanged.
        // The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    /**
     * The outcome of a load: Loading as a shared instance, Success with the response,
     * ContentFailure when there is none, or Error with its cause.
     */
    public static abstract class LoadResult {

        public static final class Success extends LoadResult {

            public final AppServiceResponse appResponse;

            public Success(AppServiceResponse appServiceResponse) {
                // A Success cannot hold a null response; the constructor rejects it.
                Intrinsics.checkNotNullParameter(appServiceResponse, "appResponse");
                this.appResponse = appServiceResponse;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Success)) {
                    return false;
                }
                // Two Success values are equal when their responses are equal, and hashCode
                // follows the response in the same way.
                if (!Intrinsics.areEqual(this.appResponse, ((Success) obj).appResponse)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return this.appResponse.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append("Success(appResponse=");
                builder.append(this.appResponse);
                builder.append(")");
                return builder.toString();
            }
        }

        public static final class Error extends LoadResult {

            public final Throwable exception;

            /**
             * Error accepts a null cause; equals compares causes in a null-aware way, but hashCode
             * would then throw.
             */
            public Error(Throwable th2) {
                this.exception = th2;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Error)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.exception, ((Error) obj).exception)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return this.exception.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append("Error(exception=");
                builder.append(this.exception);
                builder.append(")");
                return builder.toString();
            }
        }

        /** No configuration was found: none bundled, no deep link, none stored. */
        public static final class ContentFailure extends LoadResult {
            /**
             * A shared singleton, so callers can test for it by identity or with instanceof.
             */
            public static final ContentFailure INSTANCE = new ContentFailure();
        }

        public static final class Loading extends LoadResult {
            /**
             * Also a singleton; it carries no data.
             */
            public static final Loading INSTANCE = new Loading();
        }
    }
}
