/*
 * Static helpers for views, bitmaps, parsing and argument checks, grouped in one class with no
 * state other than one constant attribute array. Several methods form call chains.
 * getSystemIntInRange and getSystemLong delegate to getSystemLongInRange, which reads through
 * getSystemProperty. refreshShapeElevation feeds updateShapeParentElevation. countArrangements
 * relies on binomial. The two error-view helpers at the end delegate to createErrorTextView, which
 * tries an optional factory before building a default view.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ImageReader;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.melvizo.privomex.model.answer.choice.Choice;
import com.melvizo.privomex.plugin.forms.model.MultipleSelectionOption;
import com.melvizo.privomex.plugin.forms.view.items.multiple_selection.MultipleSelectionItemAnswerResult;
import com.melvizo.privomex.plugin.forms.view.items.multiple_selection.MultipleSelectionUploadChoice;
import com.melvizo.privomex.ui.base.ThemedErrorMaterialTextView;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.textfield.TextInputLayout;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ChainHead;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import com.melvizo.privomex.model.exception.ApiResponseException;
import com.google.common.base.Strings;
import app.ui.binding.OutlinedTextInputBinding;
import app.ui.binding.ProgressRowBinding;
import dialogs.ErrorDialogs;
import app.ui.action.ActionButtonFactory;
import helpers.StringHelper;
import ui.workflowstep.Alignment;
import com.google.protobuf.ByteString;
import com.melvizo.privomex.ui.base.HintTextView;

import ie.golfireland.getintogolf.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlinx.coroutines.Job;
import okio.Buffer;

import java.io.EOFException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;

public class CommonUtilsKt {
    /**
     * Single-entry theme attribute id array, in the shape that styled-attribute lookups expect.
     */
    public static final int[] SWIPE_REFRESH_LAYOUT_ATTRS = {R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor};

    /**
     * Returns a new bitmap with width and height swapped and no filtering.
     */
    public static final Bitmap rotateMirror90(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        // preScale runs before the already-posted rotation, so pixels are first flipped
        // horizontally and then turned 90 degrees.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(this, 0, 0,…h, height, matrix, false)");
        return createBitmap;
    }

    /**
     * Returns the last value reached by stepping from start toward end, which never passes end.
     * Example: start 0, end 10, step 3 gives endMod 1, startMod 0, difference 1, result 9. Example
     * with a negative step: start 10, end 0, step -3 gives startMod 1, endMod 0, result 1,
     * matching 10, 7, 4, 1. If start is already at or past end for the step's direction, end is
     * returned unchanged.
     */
    public static final int alignToStep(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Java's % keeps the dividend's sign, so each remainder is shifted into 0..step-1;
                // for example, -7 % 3 is -1, which becomes 2.
                int endMod = end % step;
                if (endMod < 0) {
                    endMod += step;
                }
                int startMod = start % step;
                if (startMod < 0) {
                    startMod += step;
                }
                int difference = endMod - startMod;
                int differenceMod = difference % step;
                if (differenceMod < 0) {
                    differenceMod += step;
                }
                return end - differenceMod;
            }
        } else if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
        } else {
            if (start > end) {
                int positiveStep = -step;
                int startMod = start % positiveStep;
                if (startMod < 0) {
                    startMod += positiveStep;
                }
                int endMod = end % positiveStep;
                if (endMod < 0) {
                    endMod += positiveStep;
                }
                int difference = startMod - endMod;
                int differenceMod = difference % positiveStep;
                if (differenceMod < 0) {
                    differenceMod += positiveStep;
                }
                return end + differenceMod;
            }
        }
        return end;
    }

    public static final Bitmap rotate90(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(this, 0, 0,…h, height, matrix, false)");
        return createBitmap;
    }

    /**
     * Reads a copy of at most the first 64 bytes, so the caller's buffer is not consumed. It
     * decodes at most 16 code points from that copy. Running out of bytes first counts as text.
     */
    public static final boolean isProbablyUtf8(Buffer buffer) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        try {
            Buffer prefix = new Buffer();
            long size = buffer.size();
            buffer.copyTo(prefix, 0L, size > 64L ? 64L : size);
            int i = 0;
            do {
                i++;
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Whitespace controls such as tab and newline are allowed; any other ISO control
                // character means binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            } while (i < 16);
            return true;
        } catch (EOFException unused) {
            return false;
        }
    }

    /**
     * Family 1 gives a cut corner; every other value, including 0, gives a rounded corner.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        if (cornerFamily == 0) {
            return new RoundedCornerTreatment();
        }
        if (cornerFamily != 1) {
            return new RoundedCornerTreatment();
        }
        return new CutCornerTreatment();
    }

    /**
     * Android uses the first state set that matches, so an enabled view takes the given color and
     * a disabled view takes light gray; reordering the entries changes that result.
     */
    public static final ColorStateList createColorStateList(int color) {
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {-android.R.attr.state_checked},
                {android.R.attr.state_pressed}};
        int[] colors = {color, Color.LTGRAY, color, color};
        return new ColorStateList(states, colors);
    }

    /**
     * Only 0, 1 and 2 are accepted; any other value throws IllegalArgumentException.
     */
    public static String granularityToString(int granularity) {
        if (granularity == 0) {
            return "GRANULARITY_PERMISSION_LEVEL";
        }
        if (granularity == 1) {
            return "GRANULARITY_COARSE";
        }
        if (granularity != 2) {
            throw new IllegalArgumentException();
        }
        return "GRANULARITY_FINE";
    }

    /**
     * Adds a no-op animator as long as the longest delay-plus-duration in the list, so the set
     * runs at least that long. Example: animators of 300 ms with a 100 ms delay and 200 ms with no
     * delay give 400 ms of padding. The list is modified in place and must be mutable; an empty
     * list yields zero-length padding.
     */
    public static void playTogetherPadded(AnimatorSet animatorSet, List animatorsList) {
        long maxDuration;
        int size = animatorsList.size();
        long duration = 0;
        int i = 0;
        while (true) {
            // maxDuration takes the running maximum before each comparison, so after the loop it
            // holds the overall maximum.
            maxDuration = duration;
            if (i >= size) {
                break;
            }
            Animator animator = (Animator) animatorsList.get(i);
            duration = Math.max(maxDuration, animator.getDuration() + animator.getStartDelay());
            i++;
        }
        ValueAnimator padding = ValueAnimator.ofInt(0, 0);
        padding.setDuration(maxDuration);
        animatorsList.add(0, padding);
        animatorSet.playTogether(animatorsList);
    }

    /**
     * Views whose background is not a MaterialShapeDrawable are left untouched.
     */
    public static void setShapeElevation(View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(elevation);
        }
    }

    public static void refreshShapeElevation(View view) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            updateShapeParentElevation(view, (MaterialShapeDrawable) background);
        }
    }

    /**
     * Adds up the elevation of every View ancestor, stopping at the first parent that is not a
     * View, and stores the total on the drawable. Example: parents at 2 and 4 give 6. Nothing
     * happens when the elevation overlay is disabled.
     */
    public static void updateShapeParentElevation(View view, MaterialShapeDrawable shapeDrawable) {
        if (shapeDrawable.isElevationOverlayEnabled()) {
            ViewParent parent = view.getParent();
            float f = 0.0f;
            while (parent instanceof View) {
                View parentView = (View) parent;
                f += ViewCompat.getElevation(parentView);
                parent = parent.getParent();
            }
            shapeDrawable.setParentAbsoluteElevation(f);
        }
    }

    /**
     * A missing or unreadable property returns defaultValue without any range check. A present
     * value must parse as a signed decimal long within minValue..maxValue inclusive, otherwise
     * IllegalStateException is thrown, including for an empty string.
     */
    public static final long getSystemLongInRange(String name, long defaultValue, long minValue, long maxValue) {
        String systemProperty = getSystemProperty(name);
        if (systemProperty != null) {
            CharsKt.checkRadix(10);
            int length = systemProperty.length();
            Long parsed = null;
            if (length != 0) {
                boolean valid = true;
                boolean negative = false;
                // Digits are accumulated as a negative number so that Long.MIN_VALUE can be
                // parsed; limit is -Long.MAX_VALUE for positive input and Long.MIN_VALUE for
                // negative input.
                long limit = -9223372036854775807L;
                int i = 0;
                char firstChar = systemProperty.charAt(0);
                // A first character with a code below 48 can only be a sign; a sign with nothing
                // after it, or any other such character, makes the value invalid.
                if (Intrinsics.compare(firstChar, 48) < 0) {
                    if (length == 1) {
                        valid = false;
                    } else if (firstChar == '-') {
                        negative = true;
                        limit = Long.MIN_VALUE;
                        i = 1;
                    } else if (firstChar != '+') {
                        valid = false;
                    } else {
                        i = 1;
                    }
                }
                if (valid) {
                    long limitBeforeMultiply = -256204778801521550L;
                    long result = 0;
                    while (true) {
                        // All characters consumed: the negative accumulator is negated unless a
                        // minus sign was seen. Example: "12" accumulates -12 and yields 12, while
                        // "-12" yields -12.
                        if (i >= length) {
                            if (negative) {
                                parsed = Long.valueOf(result);
                            } else {
                                parsed = Long.valueOf(-result);
                            }
                            break;
                        }
                        int digit = Character.digit((int) systemProperty.charAt(i), 10);
                        // A non-digit stops parsing with parsed left null, which is reported as an
                        // unrecognized value.
                        if (digit < 0) {
                            break;
                        }
                        // Guards result * 10 against overflow; the first time result falls below
                        // the starting sentinel, the bound is replaced with limit / 10 and checked
                        // again, and falling below that means overflow.
                        if (result < limitBeforeMultiply) {
                            if (limitBeforeMultiply != -256204778801521550L) {
                                break;
                            }
                            limitBeforeMultiply = limit / 10;
                            if (result < limitBeforeMultiply) {
                                break;
                            }
                        }
                        result *= 10;
                        long digitValue = digit;
                        // After multiplying, subtracting the digit must not pass limit, or the
                        // value overflows and parsing stops.
                        if (result < limit + digitValue) {
                            break;
                        }
                        result -= digitValue;
                        i++;
                    }
                }
            }
            if (parsed != null) {
                defaultValue = parsed.longValue();
                if (!(minValue <= defaultValue && defaultValue <= maxValue)) {
                    throw new IllegalStateException(("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + defaultValue + '\'').toString());
                }
            } else {
                throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + systemProperty + '\'').toString());
            }
        }
        return defaultValue;
    }

    /**
     * A SecurityException gives null, which callers treat the same as an unset property.
     */
    public static final String getSystemProperty(String name) {
        try {
            return System.getProperty(name);
        } catch (SecurityException unused) {
            return null;
        }
    }

    /**
     * Rethrows only VM errors, ThreadDeath and LinkageError; any other throwable returns normally
     * for the caller to handle.
     */
    public static void rethrowFatal(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw ((VirtualMachineError) throwable);
        }
        if (throwable instanceof ThreadDeath) {
            throw ((ThreadDeath) throwable);
        }
        if (throwable instanceof LinkageError) {
            throw ((LinkageError) throwable);
        }
    }

    /**
     * Valid indexes satisfy 0 <= index < size. A negative index is reported first; a negative size
     * surfaces as IllegalArgumentException only when the index itself is not negative.
     */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            if (index < 0) {
                throw new IndexOutOfBoundsException(Strings.lenientFormat("%s (%s) must not be negative", "index", index));
            } else if (size >= 0) {
                throw new IndexOutOfBoundsException(Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size));
            } else {
                throw new IllegalArgumentException(StringHelper.concat("negative size: ", size));
            }
        }
        return index;
    }

    /**
     * Requires 0 <= start <= end <= size. The message blames a bad start first, then a bad end,
     * and otherwise end being less than start. Example: start 3, end 2, size 5 gives the
     * end-before-start message.
     */
    public static void checkRangeBounds(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException((start >= 0 && start <= size) ? (end >= 0 && end <= size) ? Strings.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)) : badPositionIndex(end, size, "end index") : badPositionIndex(start, size, "start index"));
        }
    }

    /**
     * Builds the message without throwing, except for a negative size.
     */
    public static String badPositionIndex(int index, int size, String description) {
        if (index < 0) {
            return Strings.lenientFormat("%s (%s) must not be negative", description, index);
        }
        if (size >= 0) {
            return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size);
        }
        throw new IllegalArgumentException(StringHelper.concat("negative size: ", size));
    }

    /**
     * Int arithmetic, so large sums wrap around.
     */
    public static int combineHash(String str, int value) {
        return (value + str.hashCode()) * 31;
    }

    /**
     * Returns the position of the width sequence among all sequences with the same total, each
     * element between 1 and maxWidth. With noNarrow set, sequences that have no width-1 element
     * are skipped. For each element except the last, it counts the completions that follow every
     * smaller width it could have had. Example with a large maxWidth: widths {2,1} have total 3;
     * trying width 1 for the first element leaves 2 for one element, which is binomial(1,0) = 1,
     * so the result is 1, and {1,2} gives 0.
     */
    public static int countArrangements(int[] widths, int maxWidth, boolean noNarrow) {
        int n = 0;
        for (int width : widths) {
            n += width;
        }
        int elements = widths.length;
        int bar = 0;
        int value = 0;
        int narrowMask = 0;
        while (true) {
            int lastBar = elements - 1;
            if (bar >= lastBar) {
                return value;
            }
            int barMask = 1 << bar;
            // A bit is set while the candidate width is 1 and stays set when the element's real
            // width is 1. narrowMask is zero only when no earlier element and not the current
            // candidate uses width 1.
            narrowMask |= barMask;
            int elementWidth = 1;
            while (elementWidth < widths[bar]) {
                int remaining = n - elementWidth;
                int remainingElements = elements - bar;
                int chosen = remainingElements - 2;
                // Counts the ways to split remaining into remainingElements - 1 positive widths.
                int subValue = binomial(remaining - 1, chosen);
                if (noNarrow && narrowMask == 0) {
                    int others = remainingElements - 1;
                    if (remaining - others >= others) {
                        // Removes the splits where every remaining width is at least 2, since
                        // those would contain no width-1 element.
                        subValue -= binomial(remaining - remainingElements, chosen);
                    }
                }
                if (remainingElements - 1 > 1) {
                    int lessValue = 0;
                    // Removes the splits in which some remaining width exceeds maxWidth.
                    for (int maxElement = remaining - chosen; maxElement > maxWidth; maxElement--) {
                        lessValue += binomial(remaining - maxElement - 1, remainingElements - 3);
                    }
                    subValue -= (lastBar - bar) * lessValue;
                } else if (remaining > maxWidth) {
                    subValue--;
                }
                value += subValue;
                elementWidth++;
                narrowMask &= ~barMask;
            }
            // After the inner loop, elementWidth equals this element's real width, so n becomes
            // the total left for the elements after it.
            n -= elementWidth;
            bar++;
        }
    }

    /**
     * Converts options in order: listed options become TextChoice, and "other" options become
     * TextChoiceOther with their text passed in both text positions. Any other subtype throws
     * NoWhenBranchMatchedException.
     */
    public static final MultipleSelectionItemAnswerResult toAnswerResult(List list, MultipleSelectionItemAnswerResult.AnswerStyle style) {
        Choice choice;
        Intrinsics.checkNotNullParameter(style, "style");
        ArrayList options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            MultipleSelectionOption option = (MultipleSelectionOption) iterator.next();
            if (option instanceof MultipleSelectionOption.ListedOption) {
                choice = new Choice.TextChoice(true, option.getValue(), option.getText(), option.getHint(), option.isPreSelected());
            } else if (option instanceof MultipleSelectionOption.OtherOption) {
                choice = new Choice.TextChoiceOther(true, option.getValue(), option.getText(), option.getText(), option.getHint(), option.isPreSelected());
            } else {
                throw new NoWhenBranchMatchedException();
            }
            options.add(choice);
        }
        return new MultipleSelectionItemAnswerResult(style, options);
    }

    /**
     * Style 2 is DateFormat.MEDIUM, in the default locale for formatting; a new formatter is
     * created on each call.
     */
    public static String formatLocalDate(Date date) {
        DateFormat dateInstance = DateFormat.getDateInstance(2, Locale.getDefault(Locale.Category.FORMAT));
        Intrinsics.checkNotNullExpressionValue(dateInstance, "getDateInstance(\n       …ULT,\n        locale\n    )");
        Intrinsics.checkNotNullParameter(date, "<this>");
        String format = dateInstance.format(date);
        Intrinsics.checkNotNullExpressionValue(format, "format.format(this)");
        return format;
    }

    /**
     * If any choice has a null value, the result holds only the texts as Strings; otherwise it
     * holds an upload choice pairing each text with its value. An empty list gives an empty
     * result.
     */
    public static final List toUploadChoices(List list) {
        ArrayList arrayList;
        Object firstWithoutValue;
        Iterator iterator = list.iterator();
        // Looks for the first choice that has no value.
        do {
            if (!iterator.hasNext()) {
                firstWithoutValue = null;
                break;
            }
            firstWithoutValue = iterator.next();
        } while (((Choice) firstWithoutValue).getValue() != null);
        if (firstWithoutValue != null) {
            arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator textIterator = list.iterator();
            while (textIterator.hasNext()) {
                arrayList.add(((Choice) textIterator.next()).getText());
            }
        } else {
            arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Choice choice : (List<Choice>) list) {
                arrayList.add(new MultipleSelectionUploadChoice(choice.getText(), choice.getValue()));
            }
        }
        return arrayList;
    }

    /**
     * The general message embeds the localized message, using an empty string when there is none.
     * An ApiResponseException instead gets its own title and a message built from getMessage(),
     * and the general message goes unused.
     */
    public static final void showAppLoadError(Activity activity, Throwable th) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(th, "exception");
        String string = activity.getString(R.string.error_parsing_app);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_parsing_app)");
        Object[] objArr = new Object[1];
        String localizedMessage = th.getLocalizedMessage();
        if (localizedMessage == null) {
            localizedMessage = "";
        }
        objArr[0] = localizedMessage;
        String format = String.format(string, Arrays.copyOf(objArr, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        if (th instanceof ApiResponseException) {
            String string2 = activity.getString(R.string.error_loading_app_unauthorized_message);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.error…app_unauthorized_message)");
            String format2 = String.format(string2, Arrays.copyOf(new Object[]{th.getMessage()}, 1));
            Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
            String string3 = activity.getString(R.string.error_loading_app_unauthorized_title);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.error…g_app_unauthorized_title)");
            ErrorDialogs.showErrorDialog(activity, format2, string3, 4);
            return;
        }
        ErrorDialogs.showErrorDialog(activity, format, null, 6);
    }

    /**
     * Both bounds are inclusive; the message names the range but not the rejected value.
     */
    public static int checkArgumentInRange(int value, int lower, int upper, String valueName) {
        if (value < lower) {
            throw new IllegalArgumentException(String.format(Locale.US, "%s is out of range of [%d, %d] (too low)", valueName,
                    Integer.valueOf(lower), Integer.valueOf(upper)));
        }
        if (value > upper) {
            throw new IllegalArgumentException(String.format(Locale.US, "%s is out of range of [%d, %d] (too high)", valueName,
                    Integer.valueOf(lower), Integer.valueOf(upper)));
        }
        return value;
    }

    /**
     * Computes n choose r by multiplying n downward to the larger of r and n - r, dividing by 1,
     * 2, … along the way; each partial result stays exact because a product of k consecutive
     * integers is divisible by k!. Example: C(5,2) gives 5 / 1 = 5, then 20 / 2 = 10. The second
     * loop finishes any divisors left over.
     */
    public static int binomial(int n, int r) {
        int minDenominator = n - r;
        int maxDenominator = r;
        if (minDenominator > maxDenominator) {
            int swap = minDenominator;
            minDenominator = maxDenominator;
            maxDenominator = swap;
        }
        int value = 1;
        int divisor = 1;
        for (; n > maxDenominator; n--) {
            value *= n;
            if (divisor <= minDenominator) {
                value /= divisor;
                divisor++;
            }
        }
        for (; divisor <= minDenominator; divisor++) {
            value /= divisor;
        }
        return value;
    }

    /**
     * A layout from the factory is returned as is; only the inflated outlined fallback, used when
     * there is no factory or it returns null, gets the alignment's gravity.
     */
    public static final TextInputLayout createTextInputLayout(View view, ActionButtonFactory viewFactory, Alignment viewOrientation) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
        TextInputLayout layout;
        if (viewFactory != null) {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            layout = viewFactory.createTextInputLayout(context, viewOrientation);
            if (layout != null) {
                return layout;
            }
        }
        layout = (TextInputLayout) OutlinedTextInputBinding.inflate(LayoutInflater.from(view.getContext())).root;
        layout.setGravity(viewOrientation.gravity);
        return layout;
    }

    /**
     * Same pattern as the text input helper: a view from the factory is used when it returns one,
     * otherwise a themed error text view is created and gravity is applied to it.
     */
    public static final HintTextView createErrorTextView(View view, ActionButtonFactory viewFactory, Alignment viewOrientation) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
        HintTextView textView;
        if (viewFactory != null) {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            textView = ActionButtonFactory.DefaultImpls.createTextViewWithDefaults(viewFactory, context, viewOrientation, null, 0, 12, null);
            if (textView != null) {
                return textView;
            }
        }
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        textView = new ThemedErrorMaterialTextView(context, null, 0);
        textView.setGravity(viewOrientation.gravity);
        return textView;
    }

    /**
     * Produces a C-style escaped string. Quote, apostrophe, backslash and the named control bytes
     * get backslash escapes, bytes 32 to 126 are copied, and every other byte becomes a
     * three-digit octal escape.
     */
    public static String escapeBytes(ByteString bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.byteAt(i);
            if (b == 34) {
                builder.append("\\\"");
            } else if (b == 39) {
                builder.append("\\'");
            } else if (b == 92) {
                builder.append("\\\\");
            } else {
                switch (b) {
                    case 7:
                        builder.append("\\a");
                        break;
                    case 8:
                        builder.append("\\b");
                        break;
                    case 9:
                        builder.append("\\t");
                        break;
                    case 10:
                        builder.append("\\n");
                        break;
                    case 11:
                        builder.append("\\v");
                        break;
                    case 12:
                        builder.append("\\f");
                        break;
                    case 13:
                        builder.append("\\r");
                        break;
                    default:
                        if (b >= 32 && b <= 126) {
                            builder.append((char) b);
                            break;
                        }
                        // Octal escape for non-printable bytes.
                        builder.append('\\');
                        // Java bytes are signed, so high bytes arrive negative; masking each
                        // shifted group keeps 2, 3 and 3 bits and turns them into digit
                        // characters. Example: byte -1 gives 3, 7, 7, that is \377, and byte 0
                        // gives \000.
                        builder.append((char) ((b >>> 6 & 3) + 48));
                        builder.append((char) ((b >>> 3 & 7) + 48));
                        builder.append((char) ((b & 7) + 48));
                        break;
                }
            }
        }
        return builder.toString();
    }

    public static boolean hasInputType(EditText text) {
        // An input type of 0 means the field accepts no typed input.
        return text.getInputType() != 0;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Unlike the numeric readers, any value other than "true" (case-insensitive) becomes false
     * without an error.
     */
    public static final boolean getSystemBoolean(String name, boolean defaultValue) {
        String value = getSystemProperty(name);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /**
     * Bit 4 of defaultsMask replaces minValue with 1 and bit 8 replaces maxValue with
     * Integer.MAX_VALUE; mask 12 gives 1..Integer.MAX_VALUE. A parsed value must fall within int
     * bounds, and the default is already an int, so the cast back keeps the value.
     */
    public static int getSystemIntInRange(String name, int defaultValue, int minValue, int maxValue, int defaultsMask) {
        return (int) getSystemLongInRange(name, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static long getSystemLong(String name, long defaultValue) {
        // The range 1..Long.MAX_VALUE means a zero or negative property value throws.
        return getSystemLongInRange(name, defaultValue, 1L, Long.MAX_VALUE);
    }

    /**
     * A context without a Job is left alone.
     */
    public static final void cancelJob(CoroutineContext context, CancellationException cause) {
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    public static void cancelJobWithoutCause(CoroutineContext context) {
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(null);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void requireArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static int checkNonNegativeWithMessage(int value, String errorMessage) {
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return value;
    }

    public static void checkMainThread() {
        // Throws IllegalStateException when called off the main looper's thread.
        checkState(isMainThread(), "Not in application's main thread");
    }

    /**
     * A null message becomes the text "null" through String.valueOf.
     */
    public static Object checkNotNull(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * min is tested first, so with min greater than max every value below min returns min; for
     * example, clamp(5, 10, 0) returns 10.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static final TextView createBindingErrorTextView(ViewBinding binding, ActionButtonFactory viewFactory, Alignment viewOrientation) {
        Intrinsics.checkNotNullParameter(binding, "<this>");
        Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
        // Casts to ProgressRowBinding, so any other binding type fails with ClassCastException.
        View view = ((ProgressRowBinding) binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "root");
        return createErrorTextView(view, viewFactory, viewOrientation);
    }

    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /**
     * Uses start alignment for the error text view.
     */
    public static HintTextView createStartErrorTextView(View view, ActionButtonFactory viewFactory) {
        return createErrorTextView(view, viewFactory, Alignment.START);
    }
}
