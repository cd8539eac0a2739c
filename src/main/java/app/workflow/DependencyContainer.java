/*
 * Declares an interface whose nested Dependencies class bundles an Android Context, a FileHandler
 * and an InterceptedNetworkService into final fields.
 */
package app.workflow;

import android.content.Context;

import files.FileHandler;
import kotlin.jvm.internal.Intrinsics;

public interface DependencyContainer {

    public static final class Dependencies {

        public final Context context;

        public final FileHandler fileHandler;

        public final InterceptedNetworkService interceptedNetworkService;

        public Dependencies(Context context, FileHandler fileHandler, InterceptedNetworkService interceptedNetworkService) {
            // Each argument is null-checked before any field is assigned, so a null fails at
            // construction with an exception naming that parameter.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
            Intrinsics.checkNotNullParameter(interceptedNetworkService, "interceptedNetworkService");
            this.context = context;
            this.fileHandler = fileHandler;
            this.interceptedNetworkService = interceptedNetworkService;
        }
    }
}
