/*
 * Turns a workflow step model into the AnswerStep that the UI shows. createUiStep tests the step
 * against each known model type in a fixed order, and the first match wins. It copies that step's
 * fields into the matching UI class, fills in defaults for missing values, and reads button labels
 * and plugin messages from string resources through the context. A step of no known type goes to
 * the registered plugins, and the first plugin with the same type string builds the UI step. A
 * step that nothing can map raises MissingStepUiMappingException, and every exception leaves the
 * method unchanged through rethrow.
 */
package app.workflow;

import android.content.Context;

import com.melvizo.privomex.backend.domain.ImageContentMode;
import com.melvizo.privomex.model.email.FileCompressionSize;
import com.melvizo.privomex.model.step.CompleteStep;
import com.melvizo.privomex.model.step.EmailStep;
import com.melvizo.privomex.model.step.ImageShape;
import com.melvizo.privomex.model.step.InstructionStep;
import com.melvizo.privomex.model.step.Item;
import com.melvizo.privomex.model.step.ListStep;
import com.melvizo.privomex.model.step.NetworkListStep;
import com.melvizo.privomex.model.step.NetworkSortFieldItems;
import com.melvizo.privomex.model.step.NetworkStackStep;
import com.melvizo.privomex.model.step.NotSupportedStep;
import com.melvizo.privomex.model.step.PdfOverlayStep;
import com.melvizo.privomex.model.step.PluginStep;
import com.melvizo.privomex.model.step.PropertyIdentifier;
import com.melvizo.privomex.model.step.SignatureStep;
import com.melvizo.privomex.model.step.SimulateUploadStep;
import com.melvizo.privomex.model.step.StackItem;
import com.melvizo.privomex.model.step.StackStep;
import com.melvizo.privomex.model.step.Step;
import com.melvizo.privomex.model.step.UploadItem;
import com.melvizo.privomex.model.step.UploadMethod;
import com.melvizo.privomex.model.step.UploadStep;

import complete.CompleteStep2;
import app.email.EmailStep2;
import com.melvizo.privomex.model.exception.MissingStepUiMappingException;

import ie.golfireland.getintogolf.R;

import app.step.InstructionWithImageStep;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import steps.network.NetworkListStep2;
import networkstack.NetworkStackStep2;
import notsupported.NotSupportedStep2;
import app.workflow.pdfoverlay.PdfOverlayStepDefinition;
import plugin.PluginDescriptor;
import app.signature.SignatureStep2;
import app.workflow.step.AnswerStep;
import upload.step.UploadStep2;

public final class StepUiMapper {
   public final Context context;
   /**
    * Searched in list order when plugin steps are mapped, so an earlier descriptor wins over a
    * later one with the same type.
    */
   public final List<PluginDescriptor<PluginStep>> plugins;

   public StepUiMapper(Context context, List<? extends PluginDescriptor<PluginStep>> plugins) {
      Intrinsics.checkNotNullParameter(plugins, "plugins");
      this.context = context;
      // Only plugins is null-checked; the list is kept as given, not copied, so later changes to
      // it affect mapping.
      this.plugins = (List<PluginDescriptor<PluginStep>>) (List) plugins;
   }

   /**
    * A null step fails the check below, and the exception reaches the caller through rethrow.
    */
   public final <T extends Step> AnswerStep createUiStep(T step) {
      try {
         Intrinsics.checkNotNullParameter(step, "step");
         AnswerStep uiStep;
         if (step instanceof InstructionStep) {
            InstructionStep instructionStep = (InstructionStep) step;
            String imageUrl = instructionStep.getImageURL();
            ImageContentMode contentMode = instructionStep.getContentMode();
            String title = instructionStep.getTitle();
            String text = instructionStep.getText();
            // Button text comes from the context's string resources, not from the step model.
            String nextLabel = this.context.getString(R.string.action_next);
            Intrinsics.checkNotNullExpressionValue(nextLabel, "context.getString(R.string.action_next)");
            String id = instructionStep.getId();
            uiStep = new InstructionWithImageStep(imageUrl, contentMode, title, text, nextLabel, id);
         } else if (step instanceof CompleteStep) {
            CompleteStep completeStep = (CompleteStep) step;
            String imageUrl = completeStep.getImageUrl();
            ImageContentMode contentMode = completeStep.getContentMode();
            String title = completeStep.getTitle();
            String text = completeStep.getText();
            String doneLabel = this.context.getString(R.string.action_done);
            Intrinsics.checkNotNullExpressionValue(doneLabel, "context.getString(R.string.action_done)");
            String id = completeStep.getId();
            CompleteStep.IconType iconType = completeStep.getType();
            // A complete step without an icon type is shown as SUCCESS.
            if (iconType == null) {
               iconType = CompleteStep.IconType.SUCCESS;
            }

            uiStep = new CompleteStep2(imageUrl, contentMode, title, text, doneLabel, id, iconType);
         } else if (step instanceof UploadStep) {
            UploadStep uploadStep = (UploadStep) step;
            String title = uploadStep.getTitle();
            String text = uploadStep.getText();
            String url = uploadStep.getUrl();
            // A missing upload URL becomes an empty string and missing request property ids become
            // an empty list, so the UI step never receives null for either.
            if (url == null) {
               url = "";
            }

            List requestPropertyIdentifiers = uploadStep.getRequestPropertyIdentifiers();
            if (requestPropertyIdentifiers == null) {
               requestPropertyIdentifiers = CollectionsKt.emptyList();
            }

            String id = uploadStep.getId();
            List<UploadItem> outputs = uploadStep.getOutputs();
            String method = uploadStep.getMethod();
            UploadMethod uploadMethod;
            // Method mapping: null or empty gives POST, exactly PUT gives PUT, exactly PATCH gives
            // PATCH, and any other text, including POST, gives POST. The hash is only a quick
            // filter and each branch confirms with equals, so matching is case-sensitive: put in
            // lower case falls through to POST.
            if (method == null || method.length() == 0) {
               uploadMethod = UploadMethod.POST;
            } else {
               int hashCode = method.hashCode();
               if (hashCode != 79599) {
                  if (hashCode != 2461856) {
                     if (hashCode == 75900968 && method.equals("PATCH")) {
                        uploadMethod = UploadMethod.PATCH;
                     } else {
                        uploadMethod = UploadMethod.POST;
                     }
                  } else if (method.equals("POST")) {
                     uploadMethod = UploadMethod.POST;
                  } else {
                     uploadMethod = UploadMethod.POST;
                  }
               } else if (method.equals("PUT")) {
                  uploadMethod = UploadMethod.PUT;
               } else {
                  uploadMethod = UploadMethod.POST;
               }
            }

            Boolean showErrorsInAlert = uploadStep.getShowErrorsInAlert();
            // Upload errors are shown in an alert unless the step explicitly sets the flag to
            // false.
            boolean showErrors = showErrorsInAlert != null ? showErrorsInAlert.booleanValue() : true;
            uiStep = new UploadStep2(title, text, url, requestPropertyIdentifiers, id, outputs, uploadMethod, showErrors);
         } else if (step instanceof SimulateUploadStep) {
            SimulateUploadStep simulateUploadStep = (SimulateUploadStep) step;
            String title = simulateUploadStep.getTitle();
            String id = simulateUploadStep.getId();
            String text = simulateUploadStep.getText();
            // A missing simulated-upload text becomes an empty string; title and id pass through
            // as they are.
            if (text == null) {
               text = "";
            }

            // The fully qualified name is needed because the imported model class has the same
            // simple name.
            uiStep = new app.workflow.steps.SimulateUploadStep(title, id, text);
         } else if (step instanceof ListStep) {
            ListStep listStep = (ListStep) step;
            String title = listStep.getTitle();
            List<Item> items = listStep.getItems();
            String id = listStep.getId();
            boolean search = listStep.getSearch();
            ImageShape imageShape = listStep.getImageShape();
            // Fully qualified for the same reason: the imported model ListStep has the same simple
            // name.
            uiStep = new app.step.list.ListStep(title, items, id, search, imageShape);
         } else if (step instanceof NetworkListStep) {
            NetworkListStep networkListStep = (NetworkListStep) step;
            String title = networkListStep.getTitle();
            String url = networkListStep.getUrl();
            String emptyText = networkListStep.getEmptyText();
            String id = networkListStep.getId();
            boolean search = networkListStep.getSearch();
            ImageShape imageShape = networkListStep.getImageShape();
            List<NetworkSortFieldItems> networkSortFieldItems = networkListStep.getNetworkSortFieldItems();
            Boolean showPlaceholderImage = networkListStep.getShowPlaceholderImage();
            Boolean searchSuggestions = networkListStep.getSearchSuggestions();
            String searchSuggestionsUrl = networkListStep.getSearchSuggestionsURL();
            Boolean liveSearch = networkListStep.getLiveSearch();
            // Live search is off unless the step sets it to true; the other optional flags are
            // passed on still nullable.
            boolean isLiveSearch = false;
            if (liveSearch != null) {
               isLiveSearch = liveSearch.booleanValue();
            }

            uiStep = new NetworkListStep2(title, url, emptyText, id, search, networkSortFieldItems, showPlaceholderImage,
                    searchSuggestions, searchSuggestionsUrl, isLiveSearch, imageShape);
         } else if (step instanceof StackStep) {
            StackStep stackStep = (StackStep) step;
            String title = stackStep.getTitle();
            List<StackItem> itemList = stackStep.getItemList();
            String id = stackStep.getId();
            // Unlike the other labels, the stack step's button text is a fixed literal, not a
            // string resource.
            uiStep = new StackStep2(title, itemList, id, "Next");
         } else if (step instanceof NetworkStackStep) {
            NetworkStackStep networkStackStep = (NetworkStackStep) step;
            String title = networkStackStep.getTitle();
            String url = networkStackStep.getUrl();
            String id = networkStackStep.getId();
            // Network stack steps carry only title, URL and id, passed on unchanged.
            uiStep = new NetworkStackStep2(title, url, id);
         } else if (step instanceof SignatureStep) {
            SignatureStep signatureStep = (SignatureStep) step;
            String title = signatureStep.getTitle();
            String id = signatureStep.getId();
            uiStep = new SignatureStep2(title, id);
         } else if (step instanceof EmailStep) {
            EmailStep emailStep = (EmailStep) step;
            String title = emailStep.getTitle();
            String text = emailStep.getText();
            String id = emailStep.getId();
            String sendTo = emailStep.getSendTo();
            List requestPropertyIdentifiers = emailStep.getRequestPropertyIdentifiers();
            if (requestPropertyIdentifiers == null) {
               // Same empty-list default for request property ids as in the upload branch.
               requestPropertyIdentifiers = CollectionsKt.emptyList();
            }

            FileCompressionSize fileCompressionSize = emailStep.getFileCompressionSize();
            String subject = emailStep.getSubject();
            // Compression size and subject are passed on as the model gives them, with no default.
            uiStep = new EmailStep2(title, text, sendTo, requestPropertyIdentifiers, id, fileCompressionSize, subject);
         } else if (step instanceof PdfOverlayStep) {
            PdfOverlayStep pdfOverlayStep = (PdfOverlayStep) step;
            String title = pdfOverlayStep.getTitle();
            String pdfUrl = pdfOverlayStep.getPdfUrl();
            String id = pdfOverlayStep.getId();
            String overlay = pdfOverlayStep.getOverlay();
            int overlayPage = pdfOverlayStep.getOverlayPage();
            PdfOverlayStep.Coordinates coordinates = pdfOverlayStep.getCoordinates();
            Boolean sharingEnabled = pdfOverlayStep.getSharingEnabled();
            // PDF sharing is off when the step leaves it unset.
            boolean isSharingEnabled = false;
            if (sharingEnabled != null) {
               isSharingEnabled = sharingEnabled.booleanValue();
            }

            uiStep = new PdfOverlayStepDefinition(title, pdfUrl, id, overlay, overlayPage, coordinates, isSharingEnabled);
         } else if (step instanceof NotSupportedStep) {
            NotSupportedStep notSupportedStep = (NotSupportedStep) step;
            String id = notSupportedStep.getId();
            String missingPluginTitle = this.context.getString(R.string.missing_plugin);
            Intrinsics.checkNotNullExpressionValue(missingPluginTitle, "context.getString(R.string.missing_plugin)");
            // The message resource is formatted with the step's type, so the text can name the
            // unsupported type.
            String missingPluginMessage = this.context.getString(R.string.missing_plugin_message, notSupportedStep.getType());
            Intrinsics.checkNotNullExpressionValue(missingPluginMessage, "context.getString(R.stri\u2026e, notSupportedStep.type)");
            String nextLabel = this.context.getString(R.string.action_next);
            Intrinsics.checkNotNullExpressionValue(nextLabel, "context.getString(R.string.action_next)");
            // A NotSupportedStep keeps only its id; the title, message and Next label all come
            // from resources.
            uiStep = new NotSupportedStep2(id, missingPluginTitle, missingPluginMessage, nextLabel);
         } else {
            // Anything that is neither a known type nor a PluginStep fails here, and the message
            // names its Kotlin class.
            if (!(step instanceof PluginStep)) {
               String message = "Couldn't find an UI representation for: " + Reflection.getOrCreateKotlinClass(step.getClass());
               throw new MissingStepUiMappingException(message);
            }

            // Plugin steps are mapped by the first registered plugin with the same type
            PluginStep pluginStep = (PluginStep) step;
            PluginDescriptor<PluginStep> matchingPlugin = null;
            Iterator<PluginDescriptor<PluginStep>> iterator = this.plugins.iterator();
            while (iterator.hasNext()) {
               PluginDescriptor<PluginStep> plugin = iterator.next();
               // Types are compared with areEqual, which treats two null types as equal.
               if (Intrinsics.areEqual(pluginStep.getType(), plugin.getType())) {
                  matchingPlugin = plugin;
                  break;
               }
            }

            // A matching plugin that returns null is treated like no match and falls through to
            // the exception below; the search does not go on to later plugins.
            if (matchingPlugin != null) {
               AnswerStep pluginUiStep = matchingPlugin.createUIStep(pluginStep);
               if (pluginUiStep != null) {
                  return pluginUiStep;
               }
            }

            // This message also names the step's Kotlin class, and its different prefix separates
            // plugin failures from the unknown-type case above.
            String message = "Couldn't find an UI representation for plugin step: " + Reflection.getOrCreateKotlinClass(pluginStep.getClass());
            throw new MissingStepUiMappingException(message);
         }

         return uiStep;
      } catch (Throwable thrown) {
         // rethrow hands the original throwable back unwrapped, so callers see
         // MissingStepUiMappingException or any other failure exactly as it was thrown.
         throw rethrow(thrown);
      }
   }

   /**
    * Throws its argument through an unchecked generic cast, so a checked exception can leave
    * without being declared; the return type only lets callers write throw rethrow(...), and the
    * method never actually returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
