package app.forms

import app.container.AppDependencies
import app.template.TemplateResolver

/**
 * What the form item steps fill their default answers with: the services' template resolver,
 * which replaces the {placeholders} of a default text with values of the session.
 */
class MainViewModel(val resolver: TemplateResolver)

/** The form items' view model of these services. */
val AppDependencies.viewModel: MainViewModel
    get() = MainViewModel(componentResolver)
