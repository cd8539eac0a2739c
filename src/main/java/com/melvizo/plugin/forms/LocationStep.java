/*
 * A single location field for a form: the user can type an address, or tap the field's button to
 * fill it from the device's last known position. A tap first checks fine-location permission, then
 * requests it through permissionLauncher or reads the fused provider's last location. That
 * location is reverse-geocoded to one address line and stored with its coordinates. Typing text
 * that differs from the stored address replaces it and clears the coordinates. onAttach must run
 * before any location read, because it creates the fused client and geocoder. setupViews builds
 * the field and restores an earlier answer. The answer is a LocationItemAnswerResult only when an
 * address is present.
 */
package com.melvizo.plugin.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.callbacks.CallbackDispatcher;
import app.callbacks.LastLocationListener;
import app.forms.LocationFieldPart;
import app.forms.TextFieldPart2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.view.items.location.LocationItemAnswerResult;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.workflow.ViewClickListener;

import watchers.TextWatchers;

import ui.workflowstep.EmailStepView;

import app.ui.action.ActionButtonFactory;

public final class LocationStep extends FormPluginStep {
    public final EmailStepView configuration4;
    /**
     * The item this step edits: its optional flag drives isValidInput, and its label, hint text
     * and placeholder label the field.
     */
    public final FormItem.LocationItem locationItem;
    /**
     * Registered in the constructor because AndroidX allows registerForActivityResult only before
     * the fragment is created; it launches the system fine-location permission request.
     */
    public final ActivityResultLauncher<String> permissionLauncher;
    /**
     * Earlier answer used by setupViews to prefill address and coordinates; may be null.
     */
    public final LocationItemAnswerResult previousResult;
    public LocationFieldPart locationFieldPart;
    public FusedLocationProviderClient fusedLocationClient;
    public Geocoder geocoder;
    /**
     * The address that becomes the answer: restored, filled from geocoding, or replaced by typed
     * text; null means no answer.
     */
    public String resolvedAddress;
    /**
     * Latitude and longitude stay null when the address was typed by hand or when there is no
     * earlier answer.
     */
    public Double latitude;
    public Double longitude;

    public LocationStep(EmailStepView fragmentStepConfiguration, FormItem.LocationItem locationItem, LocationItemAnswerResult previousResult) {
        super(locationItem, fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(locationItem, "formItem");
        this.configuration4 = fragmentStepConfiguration;
        this.locationItem = locationItem;
        this.previousResult = previousResult;
        // RequestPermission delivers a Boolean grant flag for the requested permission.
        ActivityResultLauncher<String> permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackDispatcher(this, 14));
        Intrinsics.checkNotNullExpressionValue(permissionLauncher, "registerForActivityResul\u2026G).show()\n        }\n    }");
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final TextFieldPart2 getFieldPart() {
        LocationFieldPart locationFieldPart = this.locationFieldPart;
        if (locationFieldPart != null) {
            // Throws UninitializedPropertyAccessException until setupViews has built the field
            // with a context present.
            TextFieldPart2 textFieldPart = (TextFieldPart2) locationFieldPart;
            return textFieldPart;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("locationFieldPart");
            throw null;
        }
    }

    @Override
    public final AnswerResult getStepOutput() {
        String address = this.resolvedAddress;
        // Coordinates may be null even with an address, e.g. typed text; with no address even
        // stored coordinates are dropped and EmptyAnswerResult is returned.
        return address != null ? (AnswerResult) (new LocationItemAnswerResult(address, this.latitude, this.longitude)) : (AnswerResult) (new EmptyAnswerResult());
    }

    @Override
    public final boolean isValidInput() {
        // Optional items are always valid; a mandatory item needs non-blank text, so "   " is
        // invalid.
        if (!this.locationItem.getOptional()) {
            LocationFieldPart locationFieldPart = this.locationFieldPart;
            if (locationFieldPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("locationFieldPart");
                throw null;
            }
            Editable text = locationFieldPart.getField().getText();
            if (text == null || StringsKt.isBlank(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called only after a permission check in onLocationButtonClick or a grant in onPermissionResult.
     */
    @SuppressLint("MissingPermission")
    public final void requestLocation() {
        // Null before onAttach, in which case this throws instead of reading the location.
        FusedLocationProviderClient locationClient = this.fusedLocationClient;
        if (locationClient != null) {
            Task task = locationClient.getLastLocation();
            Intrinsics.checkNotNullExpressionValue(task, "fusedLocationProviderClient.lastLocation");
            // The outcome is handled on completion, whether the task succeeded or failed.
            task.addOnCompleteListener(new LastLocationListener(this, 9));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fusedLocationProviderClient");
            throw null;
        }
    }

    public static final void onLastLocation(LocationStep this$0, Task task) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed task, or a null result when the device has no last known location, leaves the
        // step unchanged without a message.
        if (!task.isSuccessful()) {
            return;
        }
        Location location = (Location) task.getResult();
        if (location == null) {
            return;
        }
        if (task.isSuccessful()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String addressLine;

            try {
                Geocoder geocoder = this$0.geocoder;
                if (geocoder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("geocoder");
                    throw null;
                }
                // Asks for at most one address; Geocoder may throw, e.g. IOException without a
                // network or backend, which the catch below handles.
                List addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses == null) {
                    addresses = CollectionsKt.emptyList();
                }

                // Uses only the first address line of the first match.
                if (!addresses.isEmpty()) {
                    addressLine = ((Address) CollectionsKt.first(addresses)).getAddressLine(0);
                } else {
                    // An empty result shows the same long toast as a geocoder failure and leaves
                    // no address.
                    Toast.makeText(this$0.getContext(), this$0.getString(com.melvizo.privomex.plugin.forms.R.string.error_no_result_location), Toast.LENGTH_LONG).show();
                    addressLine = null;
                }
            } catch (Exception exception) {
                Toast.makeText(this$0.getContext(), this$0.getString(com.melvizo.privomex.plugin.forms.R.string.error_no_result_location), Toast.LENGTH_LONG).show();
                addressLine = null;
            }

            // Coordinates are stored even when geocoding failed, but with resolvedAddress null
            // getStepOutput still returns EmptyAnswerResult.
            this$0.resolvedAddress = addressLine;
            this$0.latitude = location.getLatitude();
            this$0.longitude = location.getLongitude();
            LocationFieldPart locationFieldPart = this$0.locationFieldPart;
            if (locationFieldPart != null) {
                // Writes through the layout's edit text; a null address empties the field.
                TextView editText = locationFieldPart.getLayout().getEditText();
                if (editText != null) {
                    editText.setText(this$0.resolvedAddress);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("locationFieldPart");
                throw null;
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Addresses come back in the device's default locale.
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        this.geocoder = new Geocoder(context, locale);
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        Context context = this.getContext();
        if (context != null) {
            // Null label, hint text or placeholder become empty strings: the label is the floating
            // hint, the hint text the helper line, and the placeholder goes to LocationFieldPart.
            ActionButtonFactory viewFactory = this.configuration4.dependencies.viewFactory;
            String label = this.locationItem.getLabel();
            String hintText = this.locationItem.getHintText();
            String placeholder = this.locationItem.getPlaceholder();
            Intrinsics.checkNotNullParameter(viewFactory, "viewFactory");
            LocationFieldPart fieldPart = new LocationFieldPart(context, viewFactory, placeholder != null ? placeholder : "");
            fieldPart.getLayout().setHint(label != null ? label : "");
            fieldPart.getLayout().setHelperTextEnabled(true);
            fieldPart.getLayout().setHelperText(hintText != null ? hintText : "");
            this.locationFieldPart = fieldPart;
            fieldPart.getField().setMaxLines(1);
            // Keeps the field to one line and sets postal-address input.
            fieldPart.getField().setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
            LocationItemAnswerResult previousResult = this.previousResult;
            // With no earlier answer, address and coordinates are all null and the field starts
            // empty.
            this.resolvedAddress = previousResult != null ? previousResult.getResultValue() : null;
            this.latitude = previousResult != null ? previousResult.getLatitude() : null;
            this.longitude = previousResult != null ? previousResult.getLongitude() : null;
            fieldPart.getField().setText(this.resolvedAddress);
            // Attached after the restored text is set, so the restore does not pass through this
            // listener.
            TextWatchers.addTextChangedListener(fieldPart.getField(), new LocationStep.LocationTextListener());
            fieldPart.getButton().setEnabled(true);
            fieldPart.getButton().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // The button is always enabled, whether or not permission was granted before.
            fieldPart.getButton().setOnClickListener(new ViewClickListener(this, 2));
            Content content = this.getContent();
            LocationFieldPart locationFieldPart = this.locationFieldPart;
            if (locationFieldPart != null) {
                // Checked again after the assignment above, so this throw cannot happen here.
                content.addContent(locationFieldPart);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("locationFieldPart");
                throw null;
            }
        }
    }

    // Typing a new address drops the coordinates of the previously resolved one
    final class LocationTextListener extends Lambda implements Function1 {
        /**
         * Arity 1: takes the field's new text.
         */
        LocationTextListener() {
            super(1);
        }

        @Override
        public final Object invoke(Object value) {
            String text = (String) value;
            Intrinsics.checkNotNullParameter(text, "text");
            // Text equal to the stored address, as after a geocoded fill, keeps the coordinates.
            // Appending "a" to a resolved "Main St 1" stores "Main St 1a" and clears latitude and
            // longitude.
            if (!Intrinsics.areEqual(text, LocationStep.this.resolvedAddress)) {
                LocationStep.this.resolvedAddress = text;
                LocationStep.this.latitude = null;
                LocationStep.this.longitude = null;
            }
            // Revalidates on every change, so the error appears or clears as the user types.
            if (LocationStep.this.isValidInput()) {
                LocationStep.this.getFieldPart().setError(null);
            } else {
                LocationStep.this.getFieldPart().setError(LocationStep.this.getErrorMessage());
            }
            return Unit.INSTANCE;
        }
    }

    public static final void onLocationButtonClick(LocationStep this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context context = this$0.getContext();
        if (context != null) {
            // Only a denied permission starts the system request; an already granted one reads the
            // location at once.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
                this$0.permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
            } else {
                this$0.requestLocation();
            }
        }
    }

    public static final void onPermissionResult(LocationStep this$0, Boolean granted) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(granted, "granted");
        // After a denial, a false rationale flag means the system will not ask again, so a long
        // toast explains it; a denial that can still be asked again shows nothing.
        if (granted.booleanValue()) {
            this$0.requestLocation();
        } else if (!this$0.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
            Context context = this$0.getContext();
            if (context != null) {
                String message = this$0.getString(com.melvizo.privomex.plugin.forms.R.string.location_permission_denied_permanently);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.locat…ssion_denied_permanently)");
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        // Checks raw length, not blankness: "   " is not empty here, yet isValidInput rejects it
        // for a mandatory item.
        LocationFieldPart locationFieldPart = this.locationFieldPart;
        if (locationFieldPart != null) {
            Editable text = locationFieldPart.getField().getText();
            String value = text != null ? text.toString() : null;
            return value == null || value.length() == 0;
        }
        Intrinsics.throwUninitializedPropertyAccessException("locationFieldPart");
        throw null;
    }

    @Override
    public final FormItem getFormItem() {
        // Returns the same location item passed to the superclass constructor.
        return (FormItem) this.locationItem;
    }
}
