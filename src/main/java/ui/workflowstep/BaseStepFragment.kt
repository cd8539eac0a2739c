/*
 * Base fragment for one workflow step: it inflates a layout with a header, a content area and a
 * footer, fills the content with the configured image, title and info text, and connects the
 * footer's continue button to validation. Owners register onNext, onBack, onClose and
 * onLinkNavigation callbacks. Continue calls the subclass's isValidInput, then getStepOutput, and
 * hands the result to the next listener, or shows a toast if input is invalid. Visibility flags
 * and last-step state can be set before the view exists; they are kept in fields and applied again
 * once the binding is assigned. Navigation items become options-menu entries whose item id is
 * their list index, so a selection maps back to a linkId.
 */
package ui.workflowstep

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import app.defaults.CanContinueListener
import app.log.LogEvent
import app.log.MessageLogEvent
import app.ui.TextStyles
import app.ui.binding.MainPartsBinding
import app.util.AppUtils
import app.workflow.AbortDialogConfiguration
import app.workflow.NoOpDialogClickListener
import app.workflow.ConfirmClickListener
import app.workflow.ResultStatus

import com.melvizo.privomex.backend.domain.ContentMode
import com.melvizo.privomex.backend.domain.ImageContentMode
import com.melvizo.privomex.backend.views.main_parts.Content
import com.melvizo.privomex.backend.views.main_parts.Header
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.log.LogLevel
import com.melvizo.privomex.model.result.AnswerResult

import ie.golfireland.getintogolf.R

import logging.StepLogger

import ui.ImageViewFactory

import app.util.DateTimeUtils

import androidx.core.graphics.drawable.DrawableCompat

import colors.toTintList

import java.util.Date

/**
 * Subclasses must implement isValidInput. Every view accessor (content, header, footer, toolbar)
 * reads the lateinit binding, so it can only be used after onCreateView.
 */
abstract class BaseStepFragment constructor(
  val configuration: FragmentStepConfiguration
) : StepView, Fragment() {

  /**
   * Set through setFormItem. When it is present, onViewCreated hides the header and the content's
   * own footer and passes the listener to the footer, so setFormItem must come before the view is
   * created.
   */
  private var canContinueListener: CanContinueListener? = null

  var navigationItems: List<NavigationMenuItem> = emptyList()

  /**
   * The setter can only hide: true keeps whatever visibility the footer already has, and false
   * sets GONE. Before the binding exists, only the field is stored.
   */
  override var showFooter: Boolean = true
    set(value) {
      if (this::binding.isInitialized) {
        footer.visibility = if (value) footer.visibility else View.GONE
      }
      field = value
    }

  override var showHeader: Boolean = true
    set(value) {
      if (this::binding.isInitialized) {
        header.visibility = if (value) header.visibility else View.GONE
      }
      field = value
    }

  private var showContinueFlag = true
  /**
   * Reads the footer while the view exists and the backing flag otherwise. The setter writes both,
   * so the value outlives the view.
   */
  override var showContinue: Boolean
    get() = if (this::binding.isInitialized) footer.showContinue else showContinueFlag
    set(value) {
      if (this::binding.isInitialized) {
        footer.showContinue = value
      }
      showContinueFlag = value
    }


  /**
   * The button text is only updated once the binding exists. Earlier values are applied again by
   * onCreateView and onViewCreated.
   */
  override var isLastStep: Boolean = false

    set(value) {
      if (this::binding.isInitialized) {
        updateContinueButton(value)
      }
      field = value
    }

  private fun updateContinueButton(isLast: Boolean) {
    if (isLast) {
      // Text for the button of the final step
      footer.setContinueButtonText(configuration.dependencies.localization.getButtonText(2))
    } else {
      footer.setContinueButtonText(configuration.continueLabel)
    }
  }

  private lateinit var binding: MainPartsBinding

  private val logger = StepLogger.instance

  var fromBackAction = false

  private var abortDialogStrings: AbortDialogConfiguration? = null

  /**
   * Items are appended without de-duplication, so an item whose id is already present is added a
   * second time.
   */
  override fun add(navigationItems: List<NavigationMenuItem>) {
    val items = this.navigationItems.toMutableList()
    items.addAll(navigationItems)
    this.navigationItems = items.toList()
  }

  /**
   * removeAll compares by NavigationMenuItem.equals, so every entry sharing an id with any
   * argument is dropped.
   */
  override fun remove(navigationItems: List<NavigationMenuItem>) {
    val items = this.navigationItems.toMutableList()
    items.removeAll(navigationItems)
    this.navigationItems = items
  }

  override var isFirstView: Boolean = false

  override var mandatoryView: Boolean = false

  override fun disableBackAction() {
    (activity as? AppCompatActivity)?.supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(false)
      it.setHomeButtonEnabled(false)
    }
  }

  override fun enableBackAction() {
    (activity as? AppCompatActivity)?.supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.setHomeButtonEnabled(true)
    }
  }

  override fun getTitle(): String? = configuration.title

  /**
   * Gives 0 when the menu is hidden, even if navigation items exist.
   */
  val menuSize: Int
    get() = if (shouldShowMenu) navigationItems.size else 0

  val startDate = Date()

  var onNextListener: (AnswerResult) -> Unit = {}

  /**
   * Only the most recent block is kept. The wrapper logs two lines before forwarding the result.
   */
  override fun onNext(block: (AnswerResult) -> Unit) {
    onNextListener = {
      log("Step ${configuration.title} collected a result")
      log("Step ${configuration.title} will go forward")
      block(it)
    }
  }

  var onBackListener: () -> Unit = {}

  override fun onBack(block: () -> Unit) {
    onBackListener = {
      log("Step ${configuration.title} will go back")
      block()
    }
  }

  /**
   * Reached from the toolbar home button through header.onBack, which setupViews sets.
   */
  override fun back() {
    onBackListener()
  }

  var onCloseListener: (AnswerResult?, ResultStatus) -> Unit = { _, _ -> }

  override fun onClose(block: (AnswerResult?, ResultStatus) -> Unit) {
    onCloseListener = block
  }

  var onLinkNavigationListener: (linkId: String, List<StepLink>, AnswerResult?, (Boolean) -> Unit) -> Unit =
    { _, _, _, completion -> completion(false) }

  override fun onLinkNavigation(block: (linkId: String, List<StepLink>, AnswerResult?, (Boolean) -> Unit) -> Unit) {
    onLinkNavigationListener = block
  }

  fun hideKeyboard() {
    // Uses the content view's window token, so it needs the binding to exist. Nothing happens when
    // the fragment has no context.
    val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
      .let { it as? InputMethodManager }
    manager?.hideSoftInputFromWindow(content.windowToken, 0)
  }

  // By default the stack frame of the code that called log is reported
  fun log(message: String, stackTraceElement: StackTraceElement = Thread.currentThread().stackTrace[3]) {
    // Nothing is logged while the fragment is detached and context is null.
    context?.let {
      logger.logMessage(it, message, stackTraceElement)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // The menu is rebuilt from scratch on every call. The workflow menu, including the cancel
    // item, is only inflated when shouldShowMenu is true.
    menu.clear()
    if (shouldShowMenu) {
      inflater.inflate(R.menu.menu_workflow, menu)
    }

    val cancelWorkflowMenuItem: MenuItem? = menu.findItem(R.id.cancel_workflow)
    cancelWorkflowMenuItem?.let {
      cancelWorkflowMenuItem.title = resources.getString(R.string.cancel)
    }
    if (mandatoryView) {
      cancelWorkflowMenuItem?.let {
        menu.removeItem(cancelWorkflowMenuItem.itemId)
      }
    }

    // Shifts navigation items after the cancel entry. For example, with a non-mandatory view and
    // two items, the orders are 1 and 2; in a mandatory view they are 0 and 1.
    val menuPadding = if (mandatoryView) 0 else 1

    navigationItems.forEachIndexed { index, navigationItem ->
      val menuItem = menu.add(R.id.main_menu_group, index, menuPadding + index, navigationItem.label)
      menuItem?.let {
        navigationItem.icon?.let { iconName ->
          val accentColor = requireContext().let {
            DateTimeUtils.getIconResource(it, iconName)
          }
          requireContext().getDrawable(accentColor)?.let { icon ->
            DrawableCompat.setTintList(icon, DateTimeUtils.getThemeAccent(requireContext()).toTintList())
            menuItem.icon = icon
          }
        }
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // These are captured before the binding is assigned, so the getters return the stored fields
    // (showContinue returns showContinueFlag) rather than view state.
    val showFooter = showFooter
    val showHeader = showHeader
    val showContinue = showContinue
    val lastStep = isLastStep
    val view =
      inflater.inflate(R.layout.view_fragment_step, null, false)
    // Both views are looked up recursively. If either is absent, creation fails with the resource
    // name in the message.
    val content = AppUtils.findViewByIdRecursive(view, R.id.stepContent) as Content?
    val header = AppUtils.findViewByIdRecursive(view, R.id.stepHeader) as Header?
    if (content == null) {
      throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.stepContent)}")
    }
    if (header == null) {
      throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.stepHeader)}")
    }
    // The root of view_fragment_step must be a LinearLayout, or this cast throws.
    this.binding = MainPartsBinding(view as LinearLayout, content, header)
    // Apply again the values that were set before the views existed
    this.showFooter = showFooter
    this.showHeader = showHeader
    this.showContinue = showContinue
    this.isLastStep = lastStep
    return binding.root
  }

  open fun resetNavigationItems(navigationItems: List<NavigationMenuItem> = emptyList()) {
    // Replaces the list outright, unlike add and remove.
    this.navigationItems = navigationItems.toList()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when {
      // Routes to header.onBack, which setupViews points at back() and the onBack listener.
      item.itemId == android.R.id.home -> {
        header.onBack()
        true
      }
      item.itemId == R.id.cancel_workflow -> {
        // The keyboard is hidden before the abort dialog that header.onCancel opens.
        hideKeyboard()
        header.onCancel()
        true
      }
      // Entries created from the navigation items
      item.groupId == R.id.main_menu_group -> {
        // The completion result is ignored here.
        this.performNavigationLink(
          linkId = this.navigationItems[item.itemId].linkId,
          extraLinks = emptyList()
        ) { _ -> }
        false
      }

      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }

  override val shouldShowMenu: Boolean
    get() = navigationItems.isNotEmpty() || !mandatoryView

  override fun onResume() {
    super.onResume()
    log("Step ${configuration.title} will appear")
  }

  /**
   * The order matters: setupViews installs the header handlers and content before the toolbar hook
   * runs. The no-argument onViewCreated then sets up the continue button and abortDialogStrings,
   * which the cancel handler reads only when it is tapped.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    super.onViewCreated(view, savedInstanceState)
    setHasOptionsMenu(true)
    setupViews()
    setUpToolbar(toolbar)

    onViewCreated()
    restoreBackAction()

    footer.showContinue = showContinue

    // In form mode the header is hidden here. The showHeader check below keeps it GONE, because a
    // true value preserves the current visibility.
    canContinueListener?.let {
      header.visibility = View.GONE
      content.hideFooter()
      footer.setCanContinueListener(it)
      val margin = resources.getDimension(R.dimen.form_view_vertical_margin).toInt()
      (content.contentContainer.layoutParams as LinearLayout.LayoutParams).setMargins(0, margin, 0, margin)
    }

    header.visibility = if (showHeader) {
      header.visibility
    } else {
      View.GONE
    }

    footer.visibility = if (showFooter) {
      footer.visibility
    } else {
      View.GONE
    }
  }

  open fun restoreBackAction() {
    // The first view of a workflow loses the action-bar up button, and every other view gets it
    // back.
    if (isFirstView) {
      disableBackAction()
    } else {
      enableBackAction()
    }
  }

  fun performNavigationLink(
    linkId: String,
    extraLinks: List<StepLink>,
    completion: (Boolean) -> Unit
  ) {
    // The current output is sent along only when the input validates; otherwise the listener
    // receives null.
    val stepResult = if (isValidInput()) {
      getStepOutput()
    } else null
    onLinkNavigationListener(linkId, extraLinks, stepResult, completion)
  }

  fun setupToolbarFunction(setUpToolbar: (Toolbar) -> Unit) {
    this.setUpToolbar = setUpToolbar
  }

  /**
   * Runs once in onViewCreated with the header's toolbar, so it must be replaced through
   * setupToolbarFunction before the view is created.
   */
  open var setUpToolbar: (Toolbar) -> Unit = {}

  open fun setupViews() {
    context?.let { context ->
      addContentParts(context)
      header.onBack = {
        back()
      }
      header.onCancel = {
        val strings = abortDialogStrings
        val titleRes = strings?.title ?: R.string.abort_dialog_title
        val messageRes = strings?.message ?: R.string.abort_dialog_message
        val neutralRes = strings?.neutralMessage ?: R.string.abort_dialog_neutral_message
        val negativeRes = strings?.negativeMessage ?: R.string.abort_dialog_neutral_message

        AlertDialog.Builder(context)
          .setMessage(messageRes)
          .setCancelable(true)
          .setNeutralButton(
            neutralRes,
            NoOpDialogClickListener.INSTANCE
          )
          .setNegativeButton(negativeRes, ConfirmClickListener(FragmentReference(this), 1))
          .create().apply {
            this.setTitle(titleRes)
            show()
            // Dialog buttons exist only after show(), so the negative button is coloured red
            // afterwards.
            this.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.RED)
          }
      }

      // Applies the configured alignment to the footer buttons.
      footer.buttonsGravity = configuration.buttonsGravity.gravity
    }
  }

  val toolbar: Toolbar
    get() = header.toolbar

  val content: Content
    get() = binding.content

  val footer
    get() = content.footer

  val header: Header
    get() = binding.header

  open val shouldBlockNextAtFirst: Boolean
    get() = isValidInput()

  fun rebuildContent(): Content {
    // When detached, the content is returned without being cleared or refilled.
    context?.let { context ->
      content.clearContent()
      addContentParts(context)
    }
    return content
  }

  fun addContentParts(context: Context) {
    // Parts are added in a fixed order: image, title, then info. Title and info are skipped when
    // null or empty.
    val configuration = configuration
    configuration.imageName?.let { name: String ->
      val imageContentMode = when (configuration.imageContentMode) {
        ImageContentMode.ASPECT_FIT -> ContentMode.SCALE_ASPECT_FIT
        ImageContentMode.FILL -> ContentMode.SCALE_ASPECT_FILL
        null -> ContentMode.SCALE_ASPECT_FILL
        ImageContentMode.ASPECT_FILL -> ContentMode.SCALE_ASPECT_FILL
      }
      val imageView = ImageViewFactory.createImageView(
        requireContext(), imageContentMode, name, false, configuration.dependencies.imageLoader
      )
      content.addContent(imageView)
    }
    configuration.title.takeIf {
      !it.isNullOrEmpty()
    }?.let {
      val title = TextStyles.createTitleText(
        context,
        it,
        configuration.textStyle,
        configuration.dependencies.viewFactory
      )
      content.addContent(title)
    }

    configuration.info.takeIf {
      !it.isNullOrEmpty()
    }?.let {
      val info = TextStyles.createInfoText(
        context,
        it,
        configuration.textStyle,
        configuration.dependencies.viewFactory
      )
      content.addContent(info)
    }
  }

  override fun onViewCreated() {
    footer.setCanContinue(shouldBlockNextAtFirst)
    // Tapping continue validates again, so an enabled button still cannot forward invalid input.
    footer.setOnContinue {
      if (isValidInput()) {
        onNextListener(getStepOutput())
      } else {
        showValidationError()
      }
    }
    updateContinueButton(isLastStep)
    // For example, the first view with mandatoryView true and no navigation items has no menu, so
    // its header is hidden.
    header.visibility = if ((isFirstView && !shouldShowMenu) || !showHeader) View.GONE else View.VISIBLE
    this.abortDialogStrings = AbortDialogConfiguration()
  }

  open fun showValidationError() {
    // Does nothing while detached.
    context?.run {
      Toast.makeText(this, getString(R.string.step_invalid_input_error_message), Toast.LENGTH_SHORT).show()
    }
  }

  fun setFormItem(canContinueListener: CanContinueListener) {
    this.canContinueListener = canContinueListener
  }

  abstract fun isValidInput(): Boolean

  /**
   * The new part goes through addContent rather than into the old part's place in the layout.
   */
  fun replaceParts(oldPart: View, newPart: View) {
    // Content has to be executed in the UI thread
    runOnUiThread {
      content.apply {
        removeView(oldPart)
        addContent(newPart)
      }
    }
  }

  fun runOnUiThread(taskToPerform: () -> Unit) {
    // With no activity attached, the task runs directly on the calling thread.
    activity?.runOnUiThread {
      taskToPerform()
    } ?: taskToPerform()
  }

  /**
   * Equality and hashing use only id, so two items with the same id but different label, icon or
   * linkId count as equal in add and remove.
   */
  data class NavigationMenuItem(
    val id: String,
    val label: String?,
    val icon: String?,
    val linkId: String
  ) {

    override fun equals(other: Any?): Boolean {
      val otherNavigation = other as? NavigationMenuItem ?: return false
      return id == otherNavigation.id
    }

    override fun hashCode(): Int {
      return id.hashCode()
    }
  }

  fun log(error: Throwable, stackTraceElement: StackTraceElement = Thread.currentThread().stackTrace[3]) {
    // Uses an empty message when the error has none. Both the log event and the stack-trace print
    // are skipped when detached.
    context?.let {
      log(
        MessageLogEvent(it, error.localizedMessage ?: "", LogLevel.ERROR, stackTraceElement)
      )
      error.printStackTrace()
    }
  }

  /**
   * Forwards the event to the step logger without checking for a context.
   */
  fun log(task: LogEvent) {
    logger.log(task)
  }
}
