/*
 * Renders a list of answer steps as one vertical form: an optional header text, then one fragment
 * per step placed in its own generated container, with a thin divider before each section item
 * except the first step. bindSteps records each container's generated id together with the step id
 * in items; getStepFragments and getOutputs later find the fragments through that id, used as the
 * fragment tag, so bindSteps must run first. A previous FormAnswerResult, when given, supplies
 * each step's earlier answer by matching item id to step id.
 */
package app.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.result.FormAnswerResult;
import com.melvizo.privomex.model.result.FormItemAnswerResult;
import com.melvizo.privomex.model.result.ItemAnswerResult;
import com.melvizo.privomex.plugin.forms.R;
import com.melvizo.privomex.plugin.forms.model.FormItem;

import app.container.AppDependencies;
import com.melvizo.privomex.ui.base.HintTextView;
import app.util.DateTimeUtils;
import app.util.CommonUtilsKt;
import app.workflow.step.AnswerStep;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import ui.workflowstep.Alignment;
import ui.workflowstep.BaseStepFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@SuppressLint({ "ViewConstructor" })
public final class FormStepsLayout extends LinearLayout {

  // One entry per step bound, in stepList order; each bindSteps call appends and never clears.
  public final ArrayList<ItemProperty> items = new ArrayList<>();

  public final AnswerResult answer;
  public final boolean mandatory;
  public final FragmentManager fragmentManager;
  public final AppServiceResponse response;
  public final AppDependencies services;
  public final String header;

  //item y stepid se usan para icuenctnar posteriormente en el outputs
  public static final class ItemProperty {
    public final String viewId;
    public final String stepId;

    public ItemProperty(String viewId, String stepId) {
      Intrinsics.checkNotNullParameter(viewId, "viewId");
      Intrinsics.checkNotNullParameter(stepId, "stepId");
      this.viewId = viewId;
      this.stepId = stepId;
    }

    /**
     * Two entries are equal when their stepId values match; viewId is not compared.
     */
    @Override
    public boolean equals(Object other) {
      ItemProperty itemProperty = other instanceof ItemProperty ? (ItemProperty) other : null;
      return Intrinsics.areEqual(itemProperty != null ? itemProperty.stepId : null, this.stepId);
    }

    @Override
    public int hashCode() {
      return stepId.hashCode() + (viewId.hashCode() * 31);
    }

    @Override
    public String toString() {
      return "ItemProperty(viewId=" + viewId + ", stepId=" + stepId + ")";
    }
  }

  // Returns the per-item answers only when the stored answer is a FormAnswerResult; a null or any
  // other kind of answer gives null, and then no step gets an earlier answer.
  private final List<ItemAnswerResult> getStepResultsFromFormStepResult() {
    AnswerResult answerResult = answer;
    if (answerResult != null) {
      FormAnswerResult formAnswerResult = answerResult instanceof FormAnswerResult ? (FormAnswerResult) answerResult : null;
      if (formAnswerResult != null) {
        return formAnswerResult.getAnswers();
      }
      return null;
    }
    return null;
  }

  //recupora cada fragmento
  public final List<BaseStepFragment> getStepFragments() {
    // commit() schedules the transaction, so a fragment may not be found by its tag until the
    // transaction has run; missing and non-step fragments are skipped.
    ArrayList<Fragment> fragments = new ArrayList<>();
    for (ItemProperty item : this.items) {
      Fragment fragment = this.fragmentManager.findFragmentByTag(item.viewId);
      if (fragment != null) {
        fragments.add(fragment);
      }
    }
    ArrayList<BaseStepFragment> stepFragments = new ArrayList<>();
    for (Fragment fragment : fragments) {
      BaseStepFragment stepFragment = fragment instanceof BaseStepFragment ? (BaseStepFragment) fragment : null;
      if (stepFragment != null) {
        stepFragments.add(stepFragment);
      }
    }
    return stepFragments;
  }

  public final void bindSteps(List<? extends AnswerStep> stepList) {
    Intrinsics.checkNotNullParameter(stepList, "stepList");
    setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    setOrientation(LinearLayout.VERTICAL);

    List<ItemAnswerResult> stepResults = getStepResultsFromFormStepResult();
    String str = header;
    // The header is built from the text_hint layout, whose root must be a LinearLayout for the
    // cast below; the header text view is appended to it.
    if (true ^ (str == null || str.length() == 0)) {
      View inflate = View.inflate(getContext(), R.layout.text_hint, null);
      Objects.requireNonNull(inflate, "rootView");
      LinearLayout root = (LinearLayout) inflate;
      HintTextView createErrorTextView = CommonUtilsKt.createErrorTextView(root, services.viewFactory, Alignment.START);
      createErrorTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      createErrorTextView.setText(header);
      root.addView(createErrorTextView);
      addView(root);
    }

    int index = 0;
    for (AnswerStep answerStep : stepList) {
      int nextIndex = index + 1;
      // index only goes negative after int overflow, which throwIndexOverflow turns into an
      // exception.
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }
      if (answerStep instanceof FormItemStep && ((FormItemStep) answerStep).getFormItem() instanceof FormItem.SectionItem) {
        // No divider goes before a section that is the first step, e.g. steps [section, field,
        // section] get a divider only above the third.
        if (index != 0) {
          //VIEW, header linea horizontal separadora de items
          View view = new View(getContext());
          Context context = view.getContext();
          Intrinsics.checkNotNullExpressionValue(context, "context");
          // The divider height is 1dp converted and rounded to whole pixels, e.g. 3 px at a
          // density of 3.
          int dimension = MathKt.roundToInt(DateTimeUtils.dpToPx(context, 1));
          view.setLayoutParams(new ViewGroup.LayoutParams(-1, dimension));
          view.setBackgroundColor(Color.parseColor("#1e000000"));
          addView(view);
        }
      }

      AnswerResult answerResult = null;
      if (stepResults != null) {
        ItemAnswerResult itemAnswerResult;
        // Linear search for the first earlier answer whose item id equals this step's id; with
        // none, answerResult stays null.
        Iterator<ItemAnswerResult> iterator = stepResults.iterator();
        while (true) {
          if (!iterator.hasNext()) {
            itemAnswerResult = null;
            break;
          }
          ItemAnswerResult next = iterator.next();
          if (Intrinsics.areEqual(next.getItemId(), answerStep.getId())) {
            itemAnswerResult = next;
            break;
          }
        }
        answerResult = itemAnswerResult;
        if (itemAnswerResult != null) {
          // A FormItemAnswerResult is unwrapped to the answer it holds; any other ItemAnswerResult
          // is passed to the step as is.
          if (itemAnswerResult instanceof FormItemAnswerResult) answerResult = ((FormItemAnswerResult) itemAnswerResult).getAnswer();
        }
      }

      //crea los fragmentos
      BaseStepFragment createView = answerStep.createView(answerResult, this.services, this.response);
      // Each embedded step hides its continue button, footer and header, and every step takes the
      // same mandatory flag from the form.
      createView.setShowContinue(false);
      createView.setShowFooter(false);
      createView.setShowHeader(false);
      createView.setMandatoryView(this.mandatory);
      int generateViewId = View.generateViewId();
      FragmentContainerView fragmentContainerView = new FragmentContainerView(getContext());
      fragmentContainerView.setId(generateViewId);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      // Each container gets a bottom margin from form_item_bottom_margin to space the items apart.
      layoutParams.setMargins(0, 0, 0, fragmentContainerView.getContext().getResources().getDimensionPixelSize(R.dimen.form_item_bottom_margin));
      fragmentContainerView.setLayoutParams(layoutParams);
      addView(fragmentContainerView);
      FragmentTransaction transaction = this.fragmentManager.beginTransaction();
      // The container id doubles as the fragment tag, e.g. id 1234 gives tag "1234", which
      // ItemProperty.viewId stores for later lookup.
      transaction.add(generateViewId, createView, String.valueOf(generateViewId));
      transaction.commit();
      // Pairs the tag with the step id so that outputs can be keyed by step.
      this.items.add(new ItemProperty(String.valueOf(generateViewId), answerStep.getId()));
      index = nextIndex;
    }
  }

  /**
   * Fills outputs of each formitem step with result values and its Step id
   * Only get valid inputs
   */
  public final List<ItemAnswerResult> getOutputs() {
    // The result order follows items. Steps whose fragment is missing or reports invalid input,
    // and outputs of EmptyAnswerResult, are left out; each kept output is wrapped with its stepId.
    List<ItemAnswerResult> items = new ArrayList<>();

    for (ItemProperty item : this.items) {
      Fragment fs = this.fragmentManager.findFragmentByTag(item.viewId);
      BaseStepFragment fragment = null;
      if (fs instanceof BaseStepFragment) {
        fragment = (BaseStepFragment) fs;
      }
      if (fragment != null && fragment.isValidInput()) {
        AnswerResult output = fragment.getStepOutput();
        if (output instanceof EmptyAnswerResult) {
          continue;
        }
        items.add(new FormItemAnswerResult(item.stepId, output));
      }
    }
    return items;
  }

  public FormStepsLayout(Context context, AnswerResult answer, AppDependencies services,
                         AppServiceResponse response, FragmentManager fragmentManager, boolean mandatory, String header) {
    super(context, null, 0);
    // Only services and response are checked; answer and header may be null, and bindSteps handles
    // both.
    Intrinsics.checkNotNullParameter(services, "services");
    Intrinsics.checkNotNullParameter(response, "appServiceResponse");
    this.answer = answer;
    this.services = services;
    this.response = response;
    this.fragmentManager = fragmentManager;
    this.mandatory = mandatory;
    this.header = header;
  }
}
