/*
 * Runs the system action that a workflow button asks for: a phone call, an email, an SMS or a deep
 * link, each through an Android intent started from the presenter's fragment. A phone call also
 * needs the CALL_PHONE permission, which is requested through the given launcher when it is
 * missing. The function takes no arguments and returns Unit.
 */
package app.workflow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melvizo.privomex.StackDisplayView;
import com.melvizo.privomex.model.SystemCallRequest;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class SystemCallAction extends Lambda implements Function0 {
   public final ConfirmDialogHelper presenter;
   public final ActivityResultLauncher<String> permissionLauncher;
   public final SystemCallRequest systemCallRequest;

   @Override
   public final Object invoke() {
      Fragment fragment = this.presenter.caller;
      // A stack step answers the permission request with its own helper, so the number goes there.
      PhoneCallHelper phoneCallHelper = fragment instanceof StackDisplayView
              ? ((StackDisplayView) fragment).phoneCallHelper
              : (PhoneCallHelper) this.presenter.cancelButtonLabel.getValue();
      ActivityResultLauncher<String> launcher = this.permissionLauncher;
      SystemCallRequest request = this.systemCallRequest;
      // phoneCallHelper must be non-null on both paths, and the fragment, launcher and request
      // must also be set, or these checks throw.
      Objects.requireNonNull(phoneCallHelper);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(launcher, "launcher");
      Intrinsics.checkNotNullParameter(request, "systemCallRequest");

      SystemCallRequest.RequestType type = request.getType();
      switch (type) {
         case CALL: {
            // The number is kept on the helper because startCall takes only the fragment. The
            // permission path reads it from the same helper later.
            phoneCallHelper.phoneNumber = "tel:" + ((SystemCallRequest.PhoneCall) request).getPhone();
            // Without a context the number is stored, but neither the permission request nor the
            // call happens.
            Context context = fragment.getContext();
            if (context != null) {
               // Ask for the permission first; the call is placed once it is granted
               if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_DENIED) {
                  launcher.launch("android.permission.CALL_PHONE");
                  break;
               }
               // If the permission is already held, the number just stored is dialled at once.
               phoneCallHelper.dialPhoneNumber(fragment);
            }
            break;
         }
         case EMAIL: {
            SystemCallRequest.Email email = (SystemCallRequest.Email) request;
            // Subject and body are percent-encoded, so a subject of Hi there becomes Hi%20there;
            // the recipient goes into the mailto URI unencoded.
            String subject = Uri.encode(email.getSubject());
            String body = Uri.encode(email.getBody());
            Uri uri = Uri.parse("mailto:" + email.getRecipient() + "?subject=" + subject + "&body=" + body);
            fragment.startActivity(new Intent("android.intent.action.SENDTO", uri));
            break;
         }
         case SMS: {
            SystemCallRequest.Sms sms = (SystemCallRequest.Sms) request;
            // The message travels in the sms_body extra, not in the smsto URI.
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + sms.getPhone()));
            intent.putExtra("sms_body", sms.getMessage());
            fragment.startActivity(intent);
            break;
         }
         case DEEP_LINK: {
            SystemCallRequest.Deeplink deeplink = (SystemCallRequest.Deeplink) request;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deeplink.getUrl()));
            Context context = fragment.getContext();
            // The link is opened only if some installed activity resolves the VIEW intent;
            // otherwise nothing happens and no error is raised. The activity is started from the
            // context, not the fragment.
            if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
               break;
            }
            context.startActivity(intent);
            break;
         }
         // Any other request type does nothing.
         default:
            break;
      }

      return Unit.INSTANCE;
   }

   public SystemCallAction(ConfirmDialogHelper presenter, ActivityResultLauncher<String> permissionLauncher, SystemCallRequest systemCallRequest) {
      // Arity 0 marks this as a no-argument Kotlin function.
      super(0);
      this.presenter = presenter;
      this.permissionLauncher = permissionLauncher;
      this.systemCallRequest = systemCallRequest;
   }
}
