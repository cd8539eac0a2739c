/*
 * Holds the eight shared services that StepFlowController copies, together with a new per-step
 * UrlBuilder built from flowFactory, into fresh AppDependencies for each rendered step. The fields
 * are final, so they are set once here and never change.
 */
package app.workflow;

import kotlin.jvm.internal.Intrinsics;

public final class FlowDependencies {

    public final image.ImageLoader resourceProvider;;
    public final localization.LocalizationService localizationService;
    public final app.task.CompositeTaskExecutor serviceContainer;
    public final files.FileHandler fileHandler;
    public final app.ui.action.ActionButtonFactory viewFactory;
    public final app.template.TemplateResolver sessionStore;
    public final app.auth.AuthPreferences preferences;
    public final UrlResolver flowFactory;

    public FlowDependencies (
            image.ImageLoader resourceProvider, localization.LocalizationService localizationService,
            app.task.CompositeTaskExecutor serviceContainer, files.FileHandler fileHandler,
            app.ui.action.ActionButtonFactory viewFactory, app.template.TemplateResolver sessionStore,
            app.auth.AuthPreferences preferences, UrlResolver flowFactory) {

        // Only five of the eight arguments are checked, and each check throws before any field is
        // assigned. resourceProvider, sessionStore and flowFactory may be passed as null and are
        // stored as given.
        Intrinsics.checkNotNullParameter(localizationService, "localizationService");
        Intrinsics.checkNotNullParameter(serviceContainer, "serviceContainer");
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        Intrinsics.checkNotNullParameter(viewFactory, "viewFactory");
        Intrinsics.checkNotNullParameter(preferences, "preferences");

        this.resourceProvider = resourceProvider;
        this.localizationService = localizationService;
        this.serviceContainer = serviceContainer;
        this.fileHandler = fileHandler;
        this.viewFactory = viewFactory;
        this.sessionStore = sessionStore;
        this.preferences = preferences;
        this.flowFactory = flowFactory;
    }

}
