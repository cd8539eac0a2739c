/*
 * Bundles the forms feature into one WorkflowPluginModule by passing two lists to its constructor.
 * The first list holds the plugin instances. The second pairs each model class with the
 * deserializer for that class: form items, static question steps and multiple-selection options. A
 * new form or question type needs an entry in the first list. If its JSON needs custom parsing, it
 * also needs a TypeDeserializer in the second.
 */
package com.melvizo.privomex.plugin.forms

import com.melvizo.privomex.model.plugin.PluginInformation
import com.melvizo.privomex.plugin.forms.model.FormItem
import com.melvizo.privomex.plugin.forms.model.MultipleSelectionOption
import com.melvizo.privomex.plugin.forms.plugin.form.NetworkFormsPlugin
import com.melvizo.privomex.plugin.forms.plugin.form.StaticFormsPlugin
import com.melvizo.privomex.plugin.forms.plugin.question.NetworkQuestionPlugin
import com.melvizo.privomex.plugin.forms.plugin.question.StaticQuestionPlugin
import com.melvizo.privomex.plugin.forms.step.question.StaticQuestionPluginStep
import com.melvizo.plugin.forms.FormItemDeserializer
import com.melvizo.plugin.forms.ListedOptionDeserializer
import com.melvizo.plugin.forms.StaticQuestionStepDeserializer
import plugin.TypeDeserializer
import plugin.WorkflowPluginModule

/**
 * Form plugin.
 * Registers a list of form and question plugins to the Mobile Workflow client:
 *   - [StaticFormsPlugin]
 *   - [NetworkFormsPlugin]
 *   - [StaticQuestionPlugin]
 *   - [NetworkQuestionPlugin]
 *
 * Registers a list of gsonDeserializers to the Mobile Workflow client:
 *   - [FormItemDeserializer]
 *   - [StaticQuestionStepDeserializer]
 *   - [ListedOptionDeserializer]
 */
public class FormsPluginFactory : WorkflowPluginModule(
  listOf(
    StaticFormsPlugin(),
    NetworkFormsPlugin(),
    StaticQuestionPlugin(),
    NetworkQuestionPlugin()
  ),
  listOf(
    TypeDeserializer(FormItem::class.java, FormItemDeserializer()),
    TypeDeserializer(StaticQuestionPluginStep::class.java, StaticQuestionStepDeserializer()),
    TypeDeserializer(
      MultipleSelectionOption::class.java,
      ListedOptionDeserializer()
    )
  )
) {

  /**
   * Reports this module's identifier, which matches its package name, together with a fixed
   * version string.
   */
  override fun getInformation(): PluginInformation =
    PluginInformation("com.melvizo.privomex.plugin.forms", "0.3.20")
}
