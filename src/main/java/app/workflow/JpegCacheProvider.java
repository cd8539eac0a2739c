/*
 * Holds the context, intercepted network service and file handler, and creates a single jpeg cache
 * file on demand through a Kotlin lazy value.
 */
package app.workflow;

import android.content.Context;

import app.util.AppHelpers;
import java.io.File;

import files.FileHandler;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JpegCacheProvider implements DependencyContainer {
    public final Context appContext;
    public final InterceptedNetworkService networkService;
    public final FileHandler fileHandler;
    /**
     * The file is made by AppHelpers.newCacheFile on the first getJpegFile call; later calls
     * return that same File object.
     */
    public final Lazy jpegFile;

    public JpegCacheProvider(Context context, InterceptedNetworkService interceptedNetworkService, FileHandler fileHandler) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(interceptedNetworkService, "interceptedNetworkService");
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        this.appContext = context;
        this.networkService = interceptedNetworkService;
        this.fileHandler = fileHandler;

        // Creates the jpeg file lazily on first access
        final class JpegFileSupplier extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                JpegCacheProvider provider = JpegCacheProvider.this;
                // Reads the outer fields, which the constructor assigns before the lazy value can
                // be read.
                return AppHelpers.newCacheFile(provider.fileHandler, provider.appContext, "jpeg");
            }

            public JpegFileSupplier() {
                super(0);
            }
        }

        // Kotlin's lazy with no mode is synchronized, so concurrent first calls still create one
        // file.
        this.jpegFile = LazyKt.lazy((Function0)(new JpegFileSupplier()));
    }

    public final File getJpegFile() {
        return (File)this.jpegFile.getValue();
    }

}
