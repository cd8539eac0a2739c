/*
 * Runs a workflow step that takes one photo, either from a CameraX preview or from the gallery,
 * and reports its file as the step's answer. onAttach registers the result launchers, onStart
 * prepares the camera provider, and startCamera checks the permission before startPreview binds
 * preview and capture to the fragment's lifecycle. A captured or picked bitmap is saved, and then
 * showPhoto records it in photoFile. That field drives the footer, the answer, the gallery menu
 * item and whether the camera restarts. Recapture deletes the file and goes back to the preview.
 * onStop unbinds the camera and clears the camera fields so the next start rebinds.
 */
package com.melvizo.privomex.plugin.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.defaults.StepFooter;
import app.permission.CameraPermission;
import app.permission.PermissionRequester;
import app.permission.BitmapResultContract;
import app.ui.action.ActionButtonFactory;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult;
import com.melvizo.privomex.plugin.camera.imagecapture.model.DevicePosition;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import app.util.AppHelpers;
import files.FileHandler;
import image.ImageLoader;
import image.ImageLoaderService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import localization.LocalizationService;

public final class ImageCaptureFragment extends BaseStepFragment {

   public final EmailStepView configuration2;
   public final DevicePosition devicePosition;
   public final AnswerResult previousResult;
   public final boolean shouldShowMenu;
   public final BitmapResultContract storageHelper;
   public final CameraPermission cameraPermissionHandler;
   public final Boolean forceContinue;
   /**
    * Built in setupViews. updateFooter dereferences it, so it must exist before any footer update.
    */
   public CameraStepArgs imageCaptureUseCase;
   public ActivityResultLauncher<String> cameraPermissionRequest;
   public ActivityResultLauncher<Intent> imageRequest;
   public ActivityResultLauncher<String> storagePermissionRequest;
   public PreviewView previewView;
   /**
    * Starts as ANY and is replaced by devicePosition in onStart. It selects both the lens and the
    * photo rotation.
    */
   public DevicePosition cameraPosition;
   public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
   /**
    * Non-null means the use cases are already bound, so startPreview skips rebinding. onStop sets
    * it back to null.
    */
   public ImageCapture imageCapture;
   /**
    * Read by addGalleryMenuItem each time the menu is rebuilt after invalidateOptionsMenu.
    */
   public boolean menuVisible;
   /**
    * Null means no photo yet. It is set by showPhoto and cleared by RecaptureAction.
    */
   public File photoFile;
   /**
    * Built once, on first getCaptureView. Its factory calls requireContext, so the first use must
    * come after attach.
    */
   public final Lazy captureViewLazy = LazyKt.lazy(new CaptureViewFactory());
   /**
    * Created only if something reads it. onDestroy shuts it down only in that case.
    */
   public final Lazy executor = LazyKt.lazy(SingleThreadExecutorProvider.instance);

   public ImageCaptureFragment(
      EmailStepView configuration,
      DevicePosition devicePosition,
      AnswerResult previousResult,
      boolean shouldShowMenu,
      BitmapResultContract storageHelper,
      CameraPermission cameraPermissionHandler,
      Boolean forceContinue
   ) {
      super(configuration);
      this.configuration2 = configuration;
      this.devicePosition = devicePosition;
      this.previousResult = previousResult;
      this.shouldShowMenu = shouldShowMenu;
      this.storageHelper = storageHelper;
      this.cameraPermissionHandler = cameraPermissionHandler;
      this.forceContinue = forceContinue;
      this.cameraPosition = DevicePosition.ANY;
   }

   public static final void setupCameraProvider(
      ImageCaptureFragment fragment,
      ListenableFuture<ProcessCameraProvider> cameraProviderFuture,
      Context context,
      PreviewView previewView
   ) {
      Preview.Builder previewBuilder = new Preview.Builder();
      // The display is null until the view is attached. Rotation then falls back to 0, the natural
      // orientation.
      Display display = previewView.getDisplay();
      int rotation;
      if (display != null) {
         rotation = display.getRotation();
      } else {
         rotation = 0;
      }

      previewBuilder.setTargetRotation(rotation);
      Preview imagePreview = previewBuilder.build();
      ImageCapture.Builder imageCaptureBuilder = new ImageCapture.Builder();
      // Latency is favoured over image quality for each shot.
      imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
      // Stored on the fragment so the capture click and the later null checks see this instance.
      fragment.imageCapture = imageCaptureBuilder.build();

      // 1 selects the back camera, 0 the front one
      int lensFacing = 0;
      switch (fragment.cameraPosition) {
         case ANY:
         case BACK:
            lensFacing = 1;
            break;
         case FRONT:
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
      // The provider future may still be pending. The listener binds once it completes, on the
      // main thread as CameraX binding requires.
      cameraProviderFuture.addListener(() -> {
         bindCameraUseCases(cameraProviderFuture, previewView, imagePreview, fragment, cameraSelector);
      }, ContextCompat.getMainExecutor(context));
   }

   public static final void bindCameraUseCases(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, PreviewView previewView, Preview imagePreview, ImageCaptureFragment fragment, CameraSelector cameraSelector) {
      try {
         // Binding to the fragment lets CameraX open and close the camera with the fragment's
         // lifecycle. get() does not block here because the listener only runs after completion.
         cameraProviderFuture.get().bindToLifecycle(fragment, cameraSelector, imagePreview, fragment.imageCapture);
         previewView.setImplementationMode(PreviewView.ImplementationMode.PERFORMANCE);
         // The surface provider is attached after binding so frames start flowing to this view.
         imagePreview.setSurfaceProvider(previewView.getSurfaceProvider());
      } catch (Throwable throwable) {
         // Checked exceptions from get() escape unchecked through rethrow.
         throw rethrow(throwable);
      }
   }

   public final void addGalleryMenuItem(Menu menu) {
      MenuItem galleryItem = menu.add(0, R.id.import_gallery_menu_item, 0, R.string.gallery_import);
      Context context = this.requireContext();
      Drawable vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_collections);
      if (vectorDrawable != null) {
         Context tintContext = this.requireContext();
         // Tints the icon with the primary colour so it matches the toolbar.
         DrawableCompat.setTintList(vectorDrawable, ColorStateList.valueOf(app.util.DateTimeUtils.primaryColor(tintContext)));
      } else {
         vectorDrawable = null;
      }

      galleryItem.setIcon(vectorDrawable);
      galleryItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      // Visibility follows menuVisible, so hiding the item means setting that field and
      // invalidating the menu.
      galleryItem.setVisible(this.menuVisible);
   }

   public final CameraStepView getCaptureView() {
      return (CameraStepView) this.captureViewLazy.getValue();
   }

   @Override
   public boolean getShouldShowMenu() {
      return this.shouldShowMenu;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      BitmapResultContract helper = this.storageHelper;
      StorageStateHandler stateHandler = new StorageStateHandler(this);
      WeakReference<Context> contextReference = new WeakReference<>(this.requireContext());
      // Launchers must be registered before the fragment reaches the created state, which is why
      // this happens in onAttach. The weak reference keeps the result handler from holding the
      // context alive.
      ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(
         new ActivityResultContracts.StartActivityForResult(),
         (ActivityResult result) -> BitmapResultContract.handleActivityResult(stateHandler, contextReference, helper, result)
      );
      this.imageRequest = launcher;
      // Both permission results arrive through the inner callbacks, which decide between retrying,
      // prompting or showing a message.
      this.storagePermissionRequest = this.storageHelper.registerPermissionRequest(this, new StoragePermissionCallback());
      this.cameraPermissionRequest = this.cameraPermissionHandler.registerPermissionRequest(this, new CameraPermissionCallback());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this.getContext();
      if (context != null) {
         // The file handler is prepared before setupViews may look up a previous answer's file
         // through it.
         this.configuration2.services.fileHandler.initialize(context);
      }
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      this.addGalleryMenuItem(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      if (item.getItemId() == R.id.import_gallery_menu_item) {
         this.pickImage();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   public void onStart() {
      super.onStart();
      PreviewView capturePreview = this.getCaptureView().getPreviewView();
      DevicePosition position = this.devicePosition;
      Context context = this.getContext();
      // Without a context the camera fields stay null, and startPreview then does nothing.
      if (context != null) {
         this.previewView = capturePreview;
         this.cameraPosition = position;
         this.cameraProviderFuture = ProcessCameraProvider.getInstance(context);
      }

      // While a photo is shown the camera stays off. It starts again only through recapture.
      if (this.photoFile == null) {
         this.startCamera();
      }

   }

   @Override
   public void onStop() {
      try {
         Future<ProcessCameraProvider> future = this.cameraProviderFuture;
         if (future != null) {
            // get() blocks until the provider is ready, so unbinding cannot be skipped just
            // because binding had not finished.
            ProcessCameraProvider cameraProvider = future.get();
            if (cameraProvider != null) {
               cameraProvider.unbindAll();
            }
         }
         this.previewView = null;
         this.cameraProviderFuture = null;
         // Clearing imageCapture lets startPreview rebind on the next onStart.
         this.imageCapture = null;
         super.onStop();
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   @Override
   public void onDestroy() {
      // Checking isInitialized avoids creating an executor only to shut it down.
      if (this.executor.isInitialized()) {
         ((ExecutorService) this.executor.getValue()).shutdown();
      }
      super.onDestroy();
   }

   @Override
   public AnswerResult getStepOutput() {
      File file = this.photoFile;
      String filePath;
      if (file != null) {
         filePath = file.getAbsolutePath();
      } else {
         filePath = null;
      }

      boolean isEmpty;
      // A missing file or an empty path both count as no answer.
      if (filePath != null && filePath.length() != 0) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      AnswerResult result;
      if (isEmpty) {
         result = new EmptyAnswerResult();
      } else {
         // A photo at, for example, /files/p.jpg yields a jpg answer with that path and MIME type
         // image/jpg.
         result = new MediaCaptureAnswerResult("jpg", filePath, "image/jpg", null);
      }

      return result;
   }

   @Override
   public boolean isValidInput() {
      File file = this.photoFile;
      String filePath;
      if (file != null) {
         filePath = file.getAbsolutePath();
      } else {
         filePath = null;
      }

      boolean valid;
      // Any photo makes the step valid. Without one it is valid only when forceContinue is exactly
      // TRUE, and null counts as false.
      if (filePath != null) {
         valid = true;
      } else {
         valid = Intrinsics.areEqual(this.forceContinue, Boolean.TRUE);
      }

      return valid;
   }

   @Override
   public void onViewCreated() {
      super.onViewCreated();
      // The gallery item is offered only while no photo is shown. The footer shows only once one
      // is.
      this.updateMenuVisibility(this.photoFile == null);
      this.updateFooter(this.photoFile != null);
   }

   @Override
   public void setupViews() {
      super.setupViews();
      // Created before any footer update, because updateFooter reads its configuration and
      // isLastStep.
      this.imageCaptureUseCase = new CameraStepArgs(this.configuration2, this.isLastStep());
      this.getContent().add(this.getCaptureView());
      MediaCaptureAnswerResult previousCapture;
      // Only a previous media answer can restore a photo. Any other result type starts empty.
      if (this.previousResult instanceof MediaCaptureAnswerResult) {
         previousCapture = (MediaCaptureAnswerResult) this.previousResult;
      } else {
         previousCapture = null;
      }

      File file = null;
      if (previousCapture != null) {
         String filePath = previousCapture.getFile();
         if (filePath != null) {
            file = this.configuration2.services.fileHandler.getFile(filePath);
         }
      }

      // A previous answer whose file has since been deleted is ignored, and the camera starts
      // instead.
      if (file != null && file.exists()) {
         this.showPhoto(file);
      }
   }

   public final void pickImage() {
      BitmapResultContract helper = this.storageHelper;
      ActivityResultLauncher<String> permissionRequest = this.storagePermissionRequest;
      ActivityResultLauncher<Intent> pickRequest = this.imageRequest;
      Function0<Unit> onDeniedPermanently = new StorageDeniedPermanentlyAction(this);
      PermissionRequester.PermissionState state = helper.getPermissionState(this);
      // ordinal 0 is granted; every other state asks, and the answer tells a denial from a permanent one
      switch (state.ordinal()) {
         case 0: {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            // The picked image comes back through the imageRequest launcher to
            // StorageStateHandler.
            pickRequest.launch(intent);
            break;
         }
         case 1:
         case 2:
         case 3:
            // The result reaches StoragePermissionCallback, which calls pickImage again once
            // access is granted.
            permissionRequest.launch(helper.getPermissionName());
            break;
         default:
            break;
      }
   }

   public final void startCamera() {
      // Ordinal 0 is granted and starts the preview. Any other state asks again, and
      // CameraPermissionCallback handles the answer.
      switch (this.cameraPermissionHandler.getPermissionState(this).ordinal()) {
         case 0:
            this.startPreview();
            this.getCaptureView().showPreview();
            // Each call sets a new capture listener, replacing any previous one.
            this.getCaptureView().setOnCameraClickListener(new CaptureImageFunction(this));
            break;
         default:
            this.cameraPermissionRequest.launch("android.permission.CAMERA");
            break;
      }

   }

   /** The retry button's action after a plain denial: checks (and asks for) the permission again. */
   public final void checkCameraPermission() {
      this.startCamera();
   }

   public final void startPreview() {
      Context context = this.getContext();
      PreviewView preview = this.previewView;
      ListenableFuture<ProcessCameraProvider> future = this.cameraProviderFuture;
      // All three are set together in onStart. If any is missing the fragment is not started, and
      // nothing happens.
      if (context != null && preview != null && future != null) {
         if (this.imageCapture != null) {
            return;
         }

         // Posting defers setup until the view is attached, so its display and rotation are known.
         preview.post(() -> setupCameraProvider(this, future, context, preview));
      }

   }

   public final void showCameraPermissionDenied() {
      // Passing false shows the permission prompt in its non-retry form, and no retry listener is
      // set.
      this.getCaptureView().showPermissionRequest(false);
      this.updateMenuVisibility(false);
      CameraStepView captureView = this.getCaptureView();
      String message = this.getResources().getString(R.string.camera_permission_denied_permanently);
      captureView.setPermissionMessage(message);
   }

   public final void showPhoto(File file) {
      // The field is set before updateFooter so isValidInput already sees the photo.
      this.photoFile = file;
      this.updateFooter(true);
      CameraStepView captureView = this.getCaptureView();
      captureView.hideProgress();
      // The camera button keeps its layout space while hidden.
      captureView.binding.photoLayout.setVisibility(View.VISIBLE);
      captureView.binding.previewLayout.setVisibility(View.GONE);
      captureView.binding.cameraButton.setVisibility(View.INVISIBLE);
      // Hides the gallery item, because a photo is already chosen.
      this.menuVisible = false;
      Activity activity = this.getActivity();
      if (activity != null) {
         activity.invalidateOptionsMenu();
      }

      FileHandler fileHandler = this.configuration2.services.fileHandler;
      String absolutePath = file.getAbsolutePath();
      // The thumbnail is read back from the saved file, so it shows exactly what the answer points
      // to.
      Bitmap bitmap = AppHelpers.decodeAndClose(fileHandler.getInputStream(absolutePath));
      ImageLoaderService imageLoader = this.configuration2.services.imageLoader;
      ImageView photoImageView = this.getCaptureView().getPhotoImageView();
      ((ImageLoader) imageLoader).loadImage(bitmap, photoImageView);
      // The recapture action holds this file so it can delete it.
      this.getCaptureView().setOnRecaptureClickListener(new RecaptureAction(file, this));
   }

   public final void updateFooter(boolean isVisible) {
      StepFooter footer = this.getFooter();
      footer.setCanContinue(this.isValidInput());
      // The footer is hidden only when no photo is shown and continuing is not forced.
      footer.setVisibility(!isVisible && !Intrinsics.areEqual(this.forceContinue, Boolean.TRUE) ? View.INVISIBLE : View.VISIBLE);
      CameraStepArgs useCase = this.imageCaptureUseCase;
      boolean forced = Intrinsics.areEqual(this.forceContinue, Boolean.TRUE);
      LocalizationService localizationService;
      int textId = 4;
      // Trace: forced with no photo gives text 4. Otherwise, the last step gives 2, because the
      // second test's extra condition always holds once the first fails. Any other case gives 1.
      if (forced && !isVisible) {
         localizationService = useCase.configuration.services.localization;
      } else if (useCase.isLastStep && (!forced || isVisible)) {
         localizationService = useCase.configuration.services.localization;
         textId = 2;
      } else {
         localizationService = useCase.configuration.services.localization;
         textId = 1;
      }

      footer.setContinueButtonText(localizationService.getButtonText(textId));
   }

   public final void updateMenuVisibility(boolean shouldShow) {
      // The item shows only when requested and the step allows a menu at all.
      if (shouldShow && this.shouldShowMenu) {
         this.menuVisible = true;
         Activity activity = this.getActivity();
         if (activity != null) {
            // Invalidating rebuilds the menu, so addGalleryMenuItem reads the new menuVisible.
            activity.invalidateOptionsMenu();
         }
      } else {
         this.menuVisible = false;
         Activity activity = this.getActivity();
         if (activity != null) {
            activity.invalidateOptionsMenu();
         }
      }

   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each call site. "throw rethrow(...)" lets the
      // compiler treat the catch block as ending the method.
      throw (T) thrown;
   }

   /**
    * Receives the camera permission result. A plain denial (1, 3: a rationale may be shown) shows a
    * retry prompt and hides the gallery item. A permanent denial (2) shows the message without a retry.
    */
   public final class CameraPermissionCallback extends Lambda<Unit> implements Function1<PermissionRequester.PermissionState, Unit> {

      public CameraPermissionCallback() {
         super(1);
      }

      @Override
      public Unit invoke(PermissionRequester.PermissionState permission) {
         switch (permission.ordinal()) {
            case 0:
               // Calling startCamera again now finds the permission granted and starts the
               // preview.
               ImageCaptureFragment.this.startCamera();
               break;
            case 1:
            case 3: {
               ImageCaptureFragment.this.getCaptureView().showPermissionRequest(true);
               ImageCaptureFragment.this.updateMenuVisibility(false);
               // The retry button asks through checkCameraPermission, which goes back through
               // startCamera.
               ImageCaptureFragment.this.getCaptureView().setOnPermissionClickListener(new CheckCameraPermissionFunction(ImageCaptureFragment.this));
               CameraStepView captureView = ImageCaptureFragment.this.getCaptureView();
               String message = ImageCaptureFragment.this.getResources().getString(R.string.camera_permission_denied);
               captureView.setPermissionMessage(message);
               break;
            }
            case 2:
               ImageCaptureFragment.this.showCameraPermissionDenied();
               break;
            default:
               break;
         }

         return Unit.INSTANCE;
      }
   }

   public final class CaptureViewFactory extends Lambda<CameraStepView> implements Function0<CameraStepView> {

      public CaptureViewFactory() {
         super(0);
      }

      @Override
      public CameraStepView invoke() {
         Context context = ImageCaptureFragment.this.requireContext();
         ActionButtonFactory actionButtonFactory = ImageCaptureFragment.this.configuration2.services.viewFactory;
         // The view's buttons come from the shared action button factory in the step
         // configuration.
         return new CameraStepView(context, actionButtonFactory, null, 0);
      }
   }

   public final class StoragePermissionCallback extends Lambda<Unit> implements Function1<PermissionRequester.PermissionState, Unit> {

      public StoragePermissionCallback() {
         super(1);
      }

      @Override
      public Unit invoke(PermissionRequester.PermissionState permission) {
         switch (permission.ordinal()) {
            case 0:
               // Calling pickImage again now finds access granted and opens the picker.
               ImageCaptureFragment.this.pickImage();
               break;
            case 1:
            case 3:
               // Plain denials and permanent ones use different messages. The user can try the
               // gallery item again either way.
               Toast.makeText(ImageCaptureFragment.this.getContext(), ImageCaptureFragment.this.getResources().getString(R.string.storage_read_permission_denied), Toast.LENGTH_LONG).show();
               break;
            case 2:
               Toast.makeText(ImageCaptureFragment.this.getContext(), ImageCaptureFragment.this.getResources().getString(R.string.storage_read_permission_denied_permanently), Toast.LENGTH_LONG).show();
               break;
            default:
               break;
         }

         return Unit.INSTANCE;
      }
   }
}
