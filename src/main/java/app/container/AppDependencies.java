/*
 * Holds one set of application services as public final fields, each assigned once by the
 * constructor from its eight arguments. Two services also appear under a second field that points
 * to the same object, so code reading either name reaches one shared instance.
 */
package app.container;

import app.ui.action.ActionButtonFactory;

import app.auth.AuthPreferences;

import files.FileHandler;

import image.ImageLoaderService;

import localization.LocalizationService;

import net.rentarex.UrlBuilder;

import app.task.CompositeTaskExecutor;

import app.template.TemplateResolver;

public final class AppDependencies {

    public final ImageLoaderService imageLoader;

    public final LocalizationService localization;

    public final CompositeTaskExecutor serviceContainer;

    public final FileHandler fileHandler;

    public final ActionButtonFactory viewFactory;

    public final UrlBuilder urlBuilder;

    public final TemplateResolver componentResolver;

    public final AuthPreferences preferences;

    /** The same services under the names the network list step reads. */
    public final LocalizationService textSanitizer;

    /**
     * Aliases componentResolver; it is assigned from the same constructor argument, so the two
     * fields always hold the same reference.
     */
    public final TemplateResolver valueResolver;

    public AppDependencies(
            ImageLoaderService imageLoaderService,
            LocalizationService localizationService,
            CompositeTaskExecutor serviceContainer,
            FileHandler fileHandler,
            ActionButtonFactory viewFactory,
            UrlBuilder urlBuilder,
            TemplateResolver componentResolver,
            AuthPreferences preferences) {
        this.imageLoader = imageLoaderService;
        this.localization = localizationService;
        this.serviceContainer = serviceContainer;
        this.fileHandler = fileHandler;
        this.viewFactory = viewFactory;
        this.urlBuilder = urlBuilder;
        this.componentResolver = componentResolver;
        this.preferences = preferences;
        // Both assignments reuse the incoming references rather than building new objects, and
        // since every field is final the aliases can never drift from localization and
        // componentResolver.
        this.textSanitizer = localizationService;
        this.valueResolver = componentResolver;
    }
}
