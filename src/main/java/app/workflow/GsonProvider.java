/*
 * Builds the app's Gson instance for javax.inject. get pulls one deserializer from each of four
 * providers and hands them, with the PluginRegistry, to gson. That method registers the injected
 * deserializers, a set of newly created adapters for enums and model types, a date pattern and
 * finally any plugin adapters, then returns the built Gson. Nothing is cached, so every get builds
 * a new Gson.
 */
package app.workflow;

import com.melvizo.privomex.backend.domain.ContentMode;
import com.melvizo.privomex.backend.domain.ImageContentMode;
import com.melvizo.privomex.domain.gson.AnswerFormatDeserializer;
import com.melvizo.privomex.domain.gson.AnswerStyleDeserializer;
import com.melvizo.privomex.domain.gson.ContentModeDeserializer;
import com.melvizo.privomex.domain.gson.DisplayOnSuccessDeserializer;
import com.melvizo.privomex.domain.gson.DisplayStyleDeserializer;
import com.melvizo.privomex.domain.gson.FileCompressionSizeDeserializer;
import com.melvizo.privomex.domain.gson.ImageContentModeDeserializer;
import com.melvizo.privomex.domain.gson.NavigationRulesDeserializer;
import com.melvizo.privomex.domain.gson.NavigationStyleDeserializer;
import com.melvizo.privomex.domain.gson.OperandDeserializer;
import com.melvizo.privomex.domain.gson.ResultComponentSerializer;
import com.melvizo.privomex.domain.gson.StackItemDeserializer;
import com.melvizo.privomex.domain.gson.StackMethodDeserializer;
import com.melvizo.privomex.domain.gson.StepDeserializer;
import com.melvizo.privomex.domain.gson.SystemCallRequestDeserializer;
import com.melvizo.privomex.domain.gson.TextChoiceDeserializer;
import com.melvizo.privomex.domain.gson.UploadMethodDeserializer;
import com.melvizo.privomex.domain.gson.deserializer.configuration.AppConfigurationDeserializer;
import com.melvizo.privomex.domain.gson.deserializer.configuration.AppNavigationConfigurationDeserializer;
import com.melvizo.privomex.domain.gson.deserializer.configuration.BackgroundServiceInformationDeserializer;
import com.melvizo.privomex.domain.gson.deserializer.configuration.NavigationItemDeserializer;
import com.melvizo.privomex.domain.gson.deserializer.configuration.NavigationItemTypeDeserializer;
import com.melvizo.privomex.domain.gson.deserializer.configuration.StepLinkDeserializer;
import com.melvizo.privomex.model.SystemCallRequest;
import com.melvizo.privomex.model.UploadResponse;
import com.melvizo.privomex.model.answer.AnswerFormat;
import com.melvizo.privomex.model.answer.AnswerStyle;
import com.melvizo.privomex.model.answer.choice.Choice;
import com.melvizo.privomex.model.configuration.AppConfiguration;
import com.melvizo.privomex.model.configuration.AppNavigationConfiguration;
import com.melvizo.privomex.model.configuration.BackgroundServiceInformation;
import com.melvizo.privomex.model.configuration.NavigationItem;
import com.melvizo.privomex.model.configuration.StepLink;
import com.melvizo.privomex.model.email.FileCompressionSize;
import com.melvizo.privomex.model.navigation.NavigationRule;
import com.melvizo.privomex.model.step.ActionButtonItem;
import com.melvizo.privomex.model.step.StackItem;
import com.melvizo.privomex.model.step.Step;
import com.google.gson.GsonBuilder;

import action.ButtonStyle;
import action.HttpMethod;
import kotlin.jvm.internal.Intrinsics;
import app.session.LayoutType;
import plugin.TypeDeserializer;
import upload.UploadableResult;
import rule.ComparisonOperator;

import java.util.Objects;

import javax.inject.Provider;

public final class GsonProvider implements Provider {
    public final Provider<NavigationRulesDeserializer> navigationRulesDeserializerProvider;
    /**
     * Supplies the optional list of plugin adapters that is read at the end of gson.
     */
    public final PluginRegistry module;
    public final Provider<StackItemDeserializer> stackItemDeserializerProvider;
    public final Provider<StepDeserializer> stepDeserializerProvider;
    public final Provider<TextChoiceDeserializer> textChoiceDeserializerProvider;

    /**
     * The providers are only stored here; get resolves them, so each deserializer is fetched only
     * when a Gson is built.
     */
    public GsonProvider(PluginRegistry module, Provider<StepDeserializer> stepDeserializerProvider, Provider<TextChoiceDeserializer> textChoiceDeserializerProvider, Provider<StackItemDeserializer> stackItemDeserializerProvider, Provider<NavigationRulesDeserializer> navigationRulesDeserializerProvider) {
        this.module = module;
        this.stepDeserializerProvider = stepDeserializerProvider;
        this.textChoiceDeserializerProvider = textChoiceDeserializerProvider;
        this.stackItemDeserializerProvider = stackItemDeserializerProvider;
        this.navigationRulesDeserializerProvider = navigationRulesDeserializerProvider;
    }

    @Override
    public final Object get() {
        // Resolves the four providers in a fixed order on every call; the Gson comes back typed as
        // Object to fit the raw Provider interface.
        return gson(this.module, this.stepDeserializerProvider.get(), this.textChoiceDeserializerProvider.get(), this.stackItemDeserializerProvider.get(), this.navigationRulesDeserializerProvider.get());
    }

    public final Object gson(PluginRegistry pluginRegistry, StepDeserializer stepDeserializer, TextChoiceDeserializer textChoiceDeserializer, StackItemDeserializer stackItemDeserializer, NavigationRulesDeserializer navigationRulesDeserializer) {
        // All five inputs are checked before the builder exists, so a null fails without leaving a
        // partly configured builder; the Kotlin checks name the parameter in the exception.
        Objects.requireNonNull(pluginRegistry);
        Intrinsics.checkNotNullParameter(stepDeserializer, "stepDeserializer");
        Intrinsics.checkNotNullParameter(textChoiceDeserializer, "textChoiceDeserializer");
        Intrinsics.checkNotNullParameter(stackItemDeserializer, "stackItemDeserializer");
        Intrinsics.checkNotNullParameter(navigationRulesDeserializer, "navigationRulesDeserializer");
        GsonBuilder builder = new GsonBuilder();
        // registerTypeAdapter binds the exact type only, so a field declared as a subclass of Step
        // is not routed to this deserializer, unlike with registerTypeHierarchyAdapter.
        builder.registerTypeAdapter(Step.class, stepDeserializer);
        builder.registerTypeAdapter(Choice.class, textChoiceDeserializer);
        builder.registerTypeAdapter(StackItem.class, stackItemDeserializer);
        // Apart from NavigationRule on the next line, every adapter from here on is created with
        // new on each gson call instead of being injected.
        builder.registerTypeAdapter(AnswerFormat.class, new AnswerFormatDeserializer());
        builder.registerTypeAdapter(NavigationRule.class, navigationRulesDeserializer);
        // Adapter names need not match their types: LayoutType is read by
        // NavigationStyleDeserializer, HttpMethod by StackMethodDeserializer, ButtonStyle by
        // DisplayStyleDeserializer and ComparisonOperator by OperandDeserializer.
        builder.registerTypeAdapter(LayoutType.class, new NavigationStyleDeserializer());
        builder.registerTypeAdapter(AnswerStyle.class, new AnswerStyleDeserializer());
        builder.registerTypeAdapter(HttpMethod.class, new StackMethodDeserializer());
        // Nested types such as ActionButtonItem.OnSuccessClass are keyed by their own class, so
        // only fields declared with that nested type use this adapter.
        builder.registerTypeAdapter(ActionButtonItem.OnSuccessClass.class, new DisplayOnSuccessDeserializer());
        builder.registerTypeAdapter(ButtonStyle.class, new DisplayStyleDeserializer());
        builder.registerTypeAdapter(ImageContentMode.class, new ImageContentModeDeserializer());
        builder.registerTypeAdapter(ComparisonOperator.class, new OperandDeserializer());
        builder.registerTypeAdapter(UploadResponse.BinaryUrl.Method.class, new UploadMethodDeserializer());
        builder.registerTypeAdapter(ContentMode.class, new ContentModeDeserializer());
        builder.registerTypeAdapter(SystemCallRequest.class, new SystemCallRequestDeserializer());
        // ResultComponentSerializer goes through the same registerTypeAdapter call, under
        // UploadableResult.
        builder.registerTypeAdapter(UploadableResult.class, new ResultComponentSerializer());
        builder.registerTypeAdapter(FileCompressionSize.class, new FileCompressionSizeDeserializer());
        // This registration and the next five all use adapters from the configuration deserializer
        // package.
        builder.registerTypeAdapter(AppConfiguration.class, new AppConfigurationDeserializer());
        builder.registerTypeAdapter(AppNavigationConfiguration.class, new AppNavigationConfigurationDeserializer());
        builder.registerTypeAdapter(StepLink.class, new StepLinkDeserializer());
        // The nested NavigationItem.ModalType type and NavigationItem itself each get their own adapter.
        builder.registerTypeAdapter(NavigationItem.ModalType.class, new NavigationItemTypeDeserializer());
        builder.registerTypeAdapter(BackgroundServiceInformation.class, new BackgroundServiceInformationDeserializer());
        builder.registerTypeAdapter(NavigationItem.class, new NavigationItemDeserializer());
        // Sets the pattern for Date values: whole seconds, no fractional part, and a numeric zone
        // offset such as +0100 for Z.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // adapters contributed by plugins
        Iterable deserializers = pluginRegistry.deserializers;
        // A null list means there are no plugins, which leaves only the built-in adapters.
        if (deserializers != null) {
            // The raw Iterable is cast element by element, so each element must be a
            // TypeDeserializer or the loop throws ClassCastException.
            for (TypeDeserializer typeDeserializer : (Iterable<TypeDeserializer>) deserializers) {
                // Plugins register last, and a later registration for the same type overwrites an
                // earlier one, so a plugin can replace any built-in adapter above.
                builder.registerTypeAdapter(typeDeserializer.type, typeDeserializer.deserializer);
            }
        }
        // Returns the built Gson; the builder is local and is dropped after this call.
        return builder.create();
    }
}
