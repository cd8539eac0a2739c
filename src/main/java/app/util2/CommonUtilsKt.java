package app.util2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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

import b5.ApiResponseException;
import base.Strings;
import app.ui.binding.OutlinedTextInputBinding;
import app.ui.binding.ProgressRowBinding;
import dialogs.ErrorDialogs;
import factory.ThemeViewFactory;
import helpers.StringHelper;
import ui.workflowstep.Alignment;
import protobuf.ByteString;
import text.HintTextView;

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
    public static final int[] SWIPE_REFRESH_LAYOUT_ATTRS = {R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor};

    /**
     * preScale applies the horizontal flip before the 90-degree rotation. The result swaps width
     * and height, and filtering is off, so pixels are not interpolated.
     */
    public static final Bitmap rotateMirror90(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        matrix.preScale(-1.0f, 1.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(this, 0, 0,…h, height, matrix, false)");
        return createBitmap;
    }

    /**
     * Returns the last element of the progression from start toward end by step: the value closest
     * to end, not past it, that differs from start by a multiple of step. E.g. (0, 10, 3) gives 9
     * and (10, 0, -3) gives 1. An empty progression returns end unchanged, and step 0 throws.
     */
    public static final int alignToStep(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Java's % keeps the sign of the dividend, so each remainder is shifted into [0,
                // step) before use; e.g. -1 % 3 is -1, which becomes 2.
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

    /**
     * The result swaps width and height; the source bitmap is not modified.
     */
    public static final Bitmap rotate90(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(this, 0, 0,…h, height, matrix, false)");
        return createBitmap;
    }

    /**
     * Samples at most the first 64 bytes and at most 16 code points, and copying does not consume
     * the source buffer. Returns false on a non-whitespace control character or when a code point
     * cannot be read, and true otherwise, including for an empty buffer.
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
     * Only family 1 gives cut corners; 0 and any unknown value give rounded corners.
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
     * ColorStateList uses the first entry whose states match. Enabled views therefore take color
     * and disabled views take the fixed second color, so the entry order must be kept.
     */
    public static final ColorStateList createColorStateList(int color) {
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {-android.R.attr.state_checked},
                {android.R.attr.state_pressed}};
        int[] colors = {color, -3355444, color, color};
        return new ColorStateList(states, colors);
    }

    /**
     * Only 0, 1 and 2 are valid; any other value throws.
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
     * Prepends a value animator that animates nothing for the longest duration plus start delay in
     * the list, so the set runs at least that long. The list is changed in place and must be
     * mutable. An empty list gets a zero-length padding.
     */
    public static void playTogetherPadded(AnimatorSet animatorSet, List animatorsList) {
        long maxDuration;
        int size = animatorsList.size();
        long duration = 0;
        int i = 0;
        while (true) {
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
     * Sums the elevation of every View ancestor and calls updateZ only when that sum changed.
     * Nothing happens unless the elevation overlay is enabled.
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
     * Returns defaultValue when the property is unset or unreadable, and the default itself is not
     * range-checked. A set value must be a base-10 long within [minValue, maxValue], otherwise
     * IllegalStateException is thrown.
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
                // Digits are accumulated as a negative number so that Long.MIN_VALUE, whose
                // magnitude exceeds Long.MAX_VALUE, can be parsed. limit is -Long.MAX_VALUE for
                // positive input and Long.MIN_VALUE for negative input.
                long limit = -9223372036854775807L;
                int i = 0;
                char firstChar = systemProperty.charAt(0);
                // Only a leading character below '0' can be a sign. A lone "-" or "+", or any
                // other such character, makes the value unrecognized.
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
                    // This is a cheap first overflow threshold. Once result falls below it, the
                    // threshold is replaced by limit / 10 and the exact check applies.
                    long limitBeforeMultiply = -256204778801521550L;
                    long result = 0;
                    while (true) {
                        if (i >= length) {
                            if (negative) {
                                parsed = Long.valueOf(result);
                            } else {
                                // Positive input is negated back, which cannot overflow because
                                // its limit was -Long.MAX_VALUE.
                                parsed = Long.valueOf(-result);
                            }
                            break;
                        }
                        // Any non-digit, including spaces or a decimal point, stops parsing and
                        // leaves the value unrecognized.
                        int digit = Character.digit((int) systemProperty.charAt(i), 10);
                        if (digit < 0) {
                            break;
                        }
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
                        // Stops before result - digit would pass limit, so an overflowing value
                        // such as "9223372036854775808" is rejected instead of wrapping.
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

    public static final String getSystemProperty(String name) {
        // A SecurityException is treated the same as an unset property.
        try {
            return System.getProperty(name);
        } catch (SecurityException unused) {
            return null;
        }
    }

    /**
     * Rethrows only VM errors, ThreadDeath and linkage errors. Any other throwable returns
     * normally, so the caller decides how to handle it.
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
     * Valid element indices are 0..size-1, so an index equal to size fails. A negative size is
     * reported only when the index itself is not negative.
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
     * A valid range satisfies 0 <= start <= end <= size, and empty ranges are allowed. The message
     * reports the start bound first, then the end bound, then their order.
     */
    public static void checkRangeBounds(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException((start >= 0 && start <= size) ? (end >= 0 && end <= size) ? Strings.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)) : badPositionIndex(end, size, "end index") : badPositionIndex(start, size, "start index"));
        }
    }

    /**
     * A position may equal size, unlike an element index.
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

    public static int combineHash(String str, int value) {
        return (value + str.hashCode()) * 31;
    }

    /**
     * Returns the rank of the width pattern in widths among patterns with the same element count
     * and total width. For each element it counts the completions that exist had that element been
     * narrower. maxWidth caps every element, and noNarrow leaves out completions with no element
     * of width 1.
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
            // The last element's width is implied by the total, so it adds nothing to the rank.
            if (bar >= lastBar) {
                return value;
            }
            // narrowMask keeps one bit per earlier element of width 1. The current element's bit
            // is set only while width 1 is being tried.
            int barMask = 1 << bar;
            narrowMask |= barMask;
            int elementWidth = 1;
            while (elementWidth < widths[bar]) {
                int remaining = n - elementWidth;
                int remainingElements = elements - bar;
                int chosen = remainingElements - 2;
                // The remaining remainingElements - 1 elements share the remaining width with at
                // least 1 each, which gives C(remaining - 1, remainingElements - 2) ways. E.g. 5
                // modules over 3 elements gives C(4, 2) = 6.
                int subValue = binomial(remaining - 1, chosen);
                // With noNarrow and no width-1 element so far, completions where every remaining
                // element is at least 2 are removed. There are C(remaining - remainingElements,
                // chosen) of them, and they exist only when remaining covers 2 per element.
                if (noNarrow && narrowMask == 0) {
                    int others = remainingElements - 1;
                    if (remaining - others >= others) {
                        subValue -= binomial(remaining - remainingElements, chosen);
                    }
                }
                // Completions where one element exceeds maxWidth are removed. The count for each
                // oversized width is multiplied by the lastBar - bar positions that element may
                // take.
                if (remainingElements - 1 > 1) {
                    int lessValue = 0;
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
            // After the inner loop elementWidth equals widths[bar], so n drops by this element's
            // actual width.
            n -= elementWidth;
            bar++;
        }
    }

    /**
     * Listed options become text choices, and other options become free-text choices with the text
     * passed twice. Any other option type throws.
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
     * Style 2 is DateFormat.MEDIUM. The locale is read on every call, so a changed default locale
     * applies right away.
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
     * Returns plain texts if any choice has a null value, otherwise text-and-value upload choices,
     * so callers must handle both element types. An empty list gives an empty list of upload
     * choices.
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

    public static final void showAppLoadError(Activity activity, Throwable th) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(th, "exception");
        String string = activity.getString(R.string.error_parsing_app);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_parsing_app)");
        Object[] objArr = new Object[1];
        String localizedMessage = th.getLocalizedMessage();
        // A missing message is formatted as an empty string instead of "null".
        if (localizedMessage == null) {
            localizedMessage = "";
        }
        objArr[0] = localizedMessage;
        String format = String.format(string, Arrays.copyOf(objArr, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        // An ApiResponseException shows a titled dialog built from getMessage instead of the
        // generic text built above.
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
     * Adds solver constraints for every chain of the container in one orientation (0 is
     * horizontal, anything else vertical). Each chain head is walked once to cache its shape.
     * Constraints are added only for chains whose first widget is in widgets, or for all chains
     * when widgets is null.
     */
    public static void applyChainConstraints(ConstraintWidgetContainer container, LinearSystem system, ArrayList widgets, int orientation) {
        int offset;
        int chainsSize;
        ChainHead[] chainsArray;
        // offset picks the begin/end anchor pair in mListAnchors: 0 and 1 for orientation 0, 2 and
        // 3 otherwise. The end anchor is always offset + 1.
        if (orientation == 0) {
            chainsSize = container.mHorizontalChainsSize;
            chainsArray = container.mHorizontalChainsArray;
            offset = 0;
        } else {
            chainsSize = container.mVerticalChainsSize;
            chainsArray = container.mVerticalChainsArray;
            offset = 2;
        }
        for (int chainIndex = 0; chainIndex < chainsSize; chainIndex++) {
            ChainHead chainHead = chainsArray[chainIndex];
            // The shape pass runs only while mDefined is false, and mDefined is set right after.
            // Counts such as mWidgetsCount and mTotalWeight are therefore never recomputed on
            // later calls.
            if (!chainHead.mDefined) {
                // Walks the chain once to collect its visible and match-constraint widgets.
                int anchorOffset = chainHead.mOrientation * 2;
                ConstraintWidget widget = chainHead.mFirst;
                ConstraintWidget previous = widget;
                boolean done = false;
                while (!done) {
                    chainHead.mWidgetsCount++;
                    ConstraintWidget[] nextChainWidgets = widget.mNextChainWidget;
                    int chainOrientation = chainHead.mOrientation;
                    // Links are cleared before the chain is relinked, so next-widget pointers from
                    // an earlier pass never survive.
                    nextChainWidgets[chainOrientation] = null;
                    widget.mListNextMatchConstraintsWidget[chainOrientation] = null;
                    // Widgets with visibility 8 are still counted and linked, but they never
                    // become first or last visible, or match-constraint members.
                    if (widget.mVisibility != 8) {
                        if (widget.getDimensionBehaviour(chainOrientation) != 3) {
                            int currentOrientation = chainHead.mOrientation;
                        }
                        widget.mListAnchors[anchorOffset].getMargin();
                        ConstraintAnchor[] anchors = widget.mListAnchors;
                        int endAnchorOffset = anchorOffset + 1;
                        anchors[endAnchorOffset].getMargin();
                        widget.mListAnchors[anchorOffset].getMargin();
                        widget.mListAnchors[endAnchorOffset].getMargin();
                        if (chainHead.mFirstVisibleWidget == null) {
                            chainHead.mFirstVisibleWidget = widget;
                        }
                        chainHead.mLastVisibleWidget = widget;
                        int[] dimensionBehaviors = widget.mListDimensionBehaviors;
                        int orientationIndex = chainHead.mOrientation;
                        if (dimensionBehaviors[orientationIndex] == 3) {
                            int[] matchConstraintDefaults = widget.mResolvedMatchConstraintDefault;
                            if (matchConstraintDefaults[orientationIndex] == 0 || matchConstraintDefaults[orientationIndex] == 3 || matchConstraintDefaults[orientationIndex] == 2) {
                                chainHead.mWidgetsMatchCount++;
                                float[] weights = widget.mWeight;
                                float weight = weights[orientationIndex];
                                if (weight > 0.0F) {
                                    chainHead.mTotalWeight += weights[orientationIndex];
                                }
                                if (widget.mVisibility != 8 && dimensionBehaviors[orientationIndex] == 3 && (matchConstraintDefaults[orientationIndex] == 0 || matchConstraintDefaults[orientationIndex] == 3)) {
                                    // A negative weight counts as undefined; zero or positive
                                    // counts as defined. Having both kinds sets
                                    // mHasComplexMatchWeights below.
                                    if (weight < 0.0F) {
                                        chainHead.mHasUndefinedWeights = true;
                                    } else {
                                        chainHead.mHasDefinedWeights = true;
                                    }
                                    if (chainHead.mWeightedMatchConstraintsWidgets == null) {
                                        chainHead.mWeightedMatchConstraintsWidgets = new ArrayList<>();
                                    }
                                    chainHead.mWeightedMatchConstraintsWidgets.add(widget);
                                }
                                if (chainHead.mFirstMatchConstraintWidget == null) {
                                    chainHead.mFirstMatchConstraintWidget = widget;
                                }
                                ConstraintWidget lastMatchWidget = chainHead.mLastMatchConstraintWidget;
                                if (lastMatchWidget != null) {
                                    lastMatchWidget.mListNextMatchConstraintsWidget[chainHead.mOrientation] = widget;
                                }
                                chainHead.mLastMatchConstraintWidget = widget;
                            }
                        }
                    }
                    // On the first iteration previous equals widget, so the first widget is never
                    // linked to itself.
                    if (previous != widget) {
                        previous.mNextChainWidget[chainHead.mOrientation] = widget;
                    }
                    ConstraintAnchor nextTarget = widget.mListAnchors[anchorOffset + 1].mTarget;
                    ConstraintWidget next;
                    if (nextTarget != null) {
                        next = nextTarget.mOwner;
                        ConstraintAnchor[] nextAnchors = next.mListAnchors;
                        // A neighbour belongs to the chain only if the link is mutual: this
                        // widget's end anchor targets it, and its begin anchor targets this widget
                        // back. A one-way link ends the chain.
                        if (nextAnchors[anchorOffset].mTarget == null || nextAnchors[anchorOffset].mTarget.mOwner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    // When the chain ends, widget stays on the last chain widget, which becomes
                    // mLast.
                    if (next == null) {
                        next = widget;
                        done = true;
                    }
                    previous = widget;
                    widget = next;
                }
                ConstraintWidget firstVisible = chainHead.mFirstVisibleWidget;
                if (firstVisible != null) {
                    firstVisible.mListAnchors[anchorOffset].getMargin();
                }
                ConstraintWidget lastVisible = chainHead.mLastVisibleWidget;
                if (lastVisible != null) {
                    ConstraintAnchor[] lastAnchors = lastVisible.mListAnchors;
                    anchorOffset++;
                    lastAnchors[anchorOffset].getMargin();
                }
                chainHead.mLast = widget;
                // In a horizontal right-to-left chain the head, which supplies chain style and
                // bias, is the last widget instead of the first.
                if (chainHead.mOrientation == 0 && chainHead.mIsRtl) {
                    chainHead.mHead = widget;
                } else {
                    chainHead.mHead = chainHead.mFirst;
                }
                chainHead.mHasComplexMatchWeights = chainHead.mHasDefinedWeights && chainHead.mHasUndefinedWeights;
            }
            chainHead.mDefined = true;
            if (widgets == null || widgets.contains(chainHead.mFirst)) {
                ConstraintWidget first = chainHead.mFirst;
                ConstraintWidget last = chainHead.mLast;
                ConstraintWidget firstVisibleWidget = chainHead.mFirstVisibleWidget;
                ConstraintWidget lastVisibleWidget = chainHead.mLastVisibleWidget;
                ConstraintWidget head = chainHead.mHead;
                float totalWeights = chainHead.mTotalWeight;
                boolean isWrapContent = container.mListDimensionBehaviors[orientation] == 2;
                boolean isChainSpread;
                boolean isChainSpreadInside;
                boolean isChainPacked;
                if (orientation == 0) {
                    int chainStyle = head.mHorizontalChainStyle;
                    isChainSpread = chainStyle == 0;
                    isChainSpreadInside = chainStyle == 1;
                    isChainPacked = chainStyle == 2;
                } else {
                    int chainStyle = head.mVerticalChainStyle;
                    isChainSpread = chainStyle == 0;
                    isChainSpreadInside = chainStyle == 1;
                    isChainPacked = chainStyle == 2;
                }
                ConstraintWidget widget = first;
                boolean done = false;
                while (!done) {
                    ConstraintAnchor begin = widget.mListAnchors[offset];
                    // A packed chain links widgets with strength 1 instead of 4, and its non-first
                    // widgets use 8. This keeps them together while the block is placed by the
                    // centering further down.
                    int strength = isChainPacked ? 1 : 4;
                    int margin = begin.getMargin();
                    boolean isSpreadOnly = widget.mListDimensionBehaviors[orientation] == 3 && widget.mResolvedMatchConstraintDefault[orientation] == 0;
                    ConstraintAnchor beginTarget = begin.mTarget;
                    // For every widget but the first, the gap adds the margin of the anchor it
                    // targets, so both sides of the link count.
                    if (beginTarget != null && widget != first) {
                        margin = beginTarget.getMargin() + margin;
                    }
                    if (isChainPacked && widget != first && widget != firstVisibleWidget) {
                        strength = 8;
                    }
                    ConstraintAnchor target = begin.mTarget;
                    if (target != null) {
                        // The first visible widget gets a weaker lower bound (6) than the others
                        // (8).
                        if (widget == firstVisibleWidget) {
                            system.addGreaterThan(begin.mSolverVariable, target.mSolverVariable, margin, 6);
                        } else {
                            system.addGreaterThan(begin.mSolverVariable, target.mSolverVariable, margin, 8);
                        }
                        if (isSpreadOnly && !isChainPacked) {
                            strength = 5;
                        }
                        // The first visible widget of a packed chain that sits in a barrier is
                        // linked with strength 5 instead.
                        int equalityStrength = widget == firstVisibleWidget && isChainPacked && widget.mIsInBarrier[orientation] ? 5 : strength;
                        system.addEquality(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, equalityStrength);
                    }
                    // With wrap content the container must enclose the chain. Each widget's begin
                    // stays at or after the container's begin, and visible widgets with behaviour
                    // 3 keep a size of at least 0.
                    if (isWrapContent) {
                        if (widget.mVisibility != 8 && widget.mListDimensionBehaviors[orientation] == 3) {
                            ConstraintAnchor[] anchors = widget.mListAnchors;
                            system.addGreaterThan(anchors[offset + 1].mSolverVariable, anchors[offset].mSolverVariable, 0, 5);
                        }
                        system.addGreaterThan(widget.mListAnchors[offset].mSolverVariable, container.mListAnchors[offset].mSolverVariable, 0, 8);
                    }
                    ConstraintAnchor nextTarget = widget.mListAnchors[offset + 1].mTarget;
                    ConstraintWidget next;
                    if (nextTarget != null) {
                        next = nextTarget.mOwner;
                        ConstraintAnchor[] nextAnchors = next.mListAnchors;
                        if (nextAnchors[offset].mTarget == null || nextAnchors[offset].mTarget.mOwner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next != null) {
                        widget = next;
                    } else {
                        done = true;
                    }
                }
                // lastVisibleWidget is null when every widget is gone, and then no end constraints
                // are added.
                if (lastVisibleWidget != null) {
                    ConstraintAnchor[] lastAnchors = last.mListAnchors;
                    int endOffset = offset + 1;
                    if (lastAnchors[endOffset].mTarget != null) {
                        ConstraintAnchor end = lastVisibleWidget.mListAnchors[endOffset];
                        ConstraintAnchor endTarget;
                        if ((lastVisibleWidget.mListDimensionBehaviors[orientation] == 3 && lastVisibleWidget.mResolvedMatchConstraintDefault[orientation] == 0) && !isChainPacked && (endTarget = end.mTarget).mOwner == container) {
                            system.addEquality(end.mSolverVariable, endTarget.mSolverVariable, -end.getMargin(), 5);
                        } else if (isChainPacked) {
                            ConstraintAnchor packedTarget = end.mTarget;
                            if (packedTarget.mOwner == container) {
                                system.addEquality(end.mSolverVariable, packedTarget.mSolverVariable, -end.getMargin(), 4);
                            }
                        }
                        // Keeps the last visible widget's end at or before the chain's end target,
                        // less its margin.
                        system.addLowerThan(end.mSolverVariable, last.mListAnchors[endOffset].mTarget.mSolverVariable, -end.getMargin(), 6);
                    }
                }
                if (isWrapContent) {
                    ConstraintAnchor[] containerAnchors = container.mListAnchors;
                    int endOffset = offset + 1;
                    SolverVariable containerEnd = containerAnchors[endOffset].mSolverVariable;
                    ConstraintAnchor[] lastAnchors = last.mListAnchors;
                    system.addGreaterThan(containerEnd, lastAnchors[endOffset].mSolverVariable, lastAnchors[endOffset].getMargin(), 8);
                }
                ArrayList<ConstraintWidget> matchWidgets = chainHead.mWeightedMatchConstraintsWidgets;
                if (matchWidgets != null) {
                    int count = matchWidgets.size();
                    if (count > 1) {
                        // When weights are only undefined, each counts as 1 and the total becomes
                        // the number of match-constraint widgets. E.g. three such widgets share
                        // the space equally.
                        if (chainHead.mHasUndefinedWeights && !chainHead.mHasComplexMatchWeights) {
                            totalWeights = chainHead.mWidgetsMatchCount;
                        }
                        ConstraintWidget lastMatch = null;
                        float lastWeight = 0.0F;
                        for (int index = 0; index < count; index++) {
                            ConstraintWidget match = matchWidgets.get(index);
                            float currentWeight = match.mWeight[orientation];
                            // In a chain that mixes defined and undefined weights,
                            // undefined-weight widgets are held at size 0 with strength 4 and take
                            // no share.
                            if (currentWeight < 0.0F) {
                                if (chainHead.mHasComplexMatchWeights) {
                                    ConstraintAnchor[] matchAnchors = match.mListAnchors;
                                    system.addEquality(matchAnchors[offset + 1].mSolverVariable, matchAnchors[offset].mSolverVariable, 0, 4);
                                    continue;
                                }
                                currentWeight = 1.0F;
                            }
                            // A zero weight holds the widget at size 0 with strength 8. Such a
                            // widget never becomes lastMatch, so the next weighted widget is
                            // compared with the one before it.
                            if (currentWeight == 0.0F) {
                                ConstraintAnchor[] matchAnchors = match.mListAnchors;
                                system.addEquality(matchAnchors[offset + 1].mSolverVariable, matchAnchors[offset].mSolverVariable, 0, 8);
                            } else {
                                if (lastMatch != null) {
                                    ConstraintAnchor[] lastMatchAnchors = lastMatch.mListAnchors;
                                    SolverVariable lastBegin = lastMatchAnchors[offset].mSolverVariable;
                                    int endOffset = offset + 1;
                                    SolverVariable lastEnd = lastMatchAnchors[endOffset].mSolverVariable;
                                    ConstraintAnchor[] matchAnchors = match.mListAnchors;
                                    SolverVariable currentBegin = matchAnchors[offset].mSolverVariable;
                                    SolverVariable currentEnd = matchAnchors[endOffset].mSolverVariable;
                                    // The row encodes (lastEnd - lastBegin) = ratio * (currentEnd
                                    // - currentBegin), where ratio = lastWeight / currentWeight.
                                    // E.g. weights 2 and 1 make the earlier widget twice the size
                                    // of the later one.
                                    ArrayRow row = system.createRow();
                                    row.constantValue = 0.0F;
                                    if (totalWeights != 0.0F && lastWeight != currentWeight) {
                                        if (lastWeight == 0.0F) {
                                            row.variables.put(lastBegin, 1.0F);
                                            row.variables.put(lastEnd, -1.0F);
                                        } else if (currentWeight == 0.0F) {
                                            row.variables.put(currentBegin, 1.0F);
                                            row.variables.put(currentEnd, -1.0F);
                                        } else {
                                            float ratio = lastWeight / totalWeights / (currentWeight / totalWeights);
                                            row.variables.put(lastBegin, 1.0F);
                                            row.variables.put(lastEnd, -1.0F);
                                            row.variables.put(currentEnd, ratio);
                                            row.variables.put(currentBegin, -ratio);
                                        }
                                    } else {
                                        // Equal weights, or a zero total, make consecutive
                                        // weighted widgets the same size.
                                        row.variables.put(lastBegin, 1.0F);
                                        row.variables.put(lastEnd, -1.0F);
                                        row.variables.put(currentEnd, 1.0F);
                                        row.variables.put(currentBegin, -1.0F);
                                    }
                                    system.addConstraint(row);
                                }
                                lastWeight = currentWeight;
                                lastMatch = match;
                            }
                        }
                    }
                }
                // A packed chain, or a chain with one visible widget, is centered as a block
                // between the chain's outer targets using the head's bias. Nothing is added when
                // either outer target is missing.
                if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainPacked)) {
                    ConstraintAnchor begin = first.mListAnchors[offset];
                    ConstraintAnchor[] lastAnchors = last.mListAnchors;
                    int endOffset = offset + 1;
                    ConstraintAnchor end = lastAnchors[endOffset];
                    ConstraintAnchor beginTarget = begin.mTarget;
                    SolverVariable beginTargetVariable;
                    if (beginTarget != null) {
                        beginTargetVariable = beginTarget.mSolverVariable;
                    } else {
                        beginTargetVariable = null;
                    }
                    ConstraintAnchor endTarget = end.mTarget;
                    SolverVariable endTargetVariable;
                    if (endTarget != null) {
                        endTargetVariable = endTarget.mSolverVariable;
                    } else {
                        endTargetVariable = null;
                    }
                    ConstraintAnchor firstVisibleBegin = firstVisibleWidget.mListAnchors[offset];
                    if (lastVisibleWidget != null) {
                        end = lastVisibleWidget.mListAnchors[endOffset];
                    }
                    if (beginTargetVariable != null && endTargetVariable != null) {
                        float bias = orientation == 0 ? head.mHorizontalBiasPercent : head.mVerticalBiasPercent;
                        int beginMargin = firstVisibleBegin.getMargin();
                        int endMargin = end.getMargin();
                        system.addCentering(firstVisibleBegin.mSolverVariable, beginTargetVariable, beginMargin, bias, endTargetVariable, end.mSolverVariable, endMargin, 7);
                    }
                } else if (isChainSpread && firstVisibleWidget != null) {
                    int matchCount = chainHead.mWidgetsMatchCount;
                    // applyFixedEquality holds only when every chain widget, gone ones included,
                    // is a match-constraint widget. In that case the spacing centering uses
                    // strength 8 instead of 5.
                    boolean applyFixedEquality = matchCount > 0 && chainHead.mWidgetsCount == matchCount;
                    ConstraintWidget previousVisible = firstVisibleWidget;
                    ConstraintWidget nextWidget;
                    for (ConstraintWidget current = previousVisible; current != null; current = nextWidget) {
                        // Skips gone widgets, so each visible widget is centered against the next
                        // visible one.
                        for (nextWidget = current.mNextChainWidget[orientation]; nextWidget != null && nextWidget.mVisibility == 8; nextWidget = nextWidget.mNextChainWidget[orientation]) {}
                        if (nextWidget != null || current == lastVisibleWidget) {
                            ConstraintAnchor beginAnchor = current.mListAnchors[offset];
                            SolverVariable begin = beginAnchor.mSolverVariable;
                            ConstraintAnchor beginAnchorTarget = beginAnchor.mTarget;
                            SolverVariable beginTarget;
                            if (beginAnchorTarget != null) {
                                beginTarget = beginAnchorTarget.mSolverVariable;
                            } else {
                                beginTarget = null;
                            }
                            // Later widgets center from the previous visible widget's end. The
                            // first visible widget centers from the first chain widget's begin
                            // target.
                            if (previousVisible != current) {
                                beginTarget = previousVisible.mListAnchors[offset + 1].mSolverVariable;
                            } else if (current == firstVisibleWidget) {
                                ConstraintAnchor[] firstAnchors = first.mListAnchors;
                                if (firstAnchors[offset].mTarget != null) {
                                    beginTarget = firstAnchors[offset].mTarget.mSolverVariable;
                                } else {
                                    beginTarget = null;
                                }
                            }
                            int beginMargin = beginAnchor.getMargin();
                            ConstraintAnchor[] currentAnchors = current.mListAnchors;
                            int endOffset = offset + 1;
                            int nextMargin = currentAnchors[endOffset].getMargin();
                            ConstraintAnchor nextAnchor;
                            SolverVariable beginNext;
                            if (nextWidget != null) {
                                nextAnchor = nextWidget.mListAnchors[offset];
                                beginNext = nextAnchor.mSolverVariable;
                            } else {
                                // The last visible widget centers toward the target of the last
                                // chain widget's end anchor.
                                nextAnchor = last.mListAnchors[endOffset].mTarget;
                                if (nextAnchor != null) {
                                    beginNext = nextAnchor.mSolverVariable;
                                } else {
                                    beginNext = null;
                                }
                            }
                            SolverVariable beginNextTarget = current.mListAnchors[endOffset].mSolverVariable;
                            if (nextAnchor != null) {
                                nextMargin += nextAnchor.getMargin();
                            }
                            int margin = previousVisible.mListAnchors[endOffset].getMargin() + beginMargin;
                            if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                                if (current == firstVisibleWidget) {
                                    margin = firstVisibleWidget.mListAnchors[offset].getMargin();
                                }
                                system.addCentering(begin, beginTarget, margin, 0.5F, beginNext, beginNextTarget, current == lastVisibleWidget ? lastVisibleWidget.mListAnchors[endOffset].getMargin() : nextMargin, applyFixedEquality ? 8 : 5);
                            }
                        }
                        // Gone widgets never become previousVisible, so the spacing bridges across
                        // them.
                        if (current.mVisibility != 8) {
                            previousVisible = current;
                        }
                    }
                } else if (isChainSpreadInside && firstVisibleWidget != null) {
                    int matchCount = chainHead.mWidgetsMatchCount;
                    boolean applyFixedEquality = matchCount > 0 && chainHead.mWidgetsCount == matchCount;
                    ConstraintWidget current = firstVisibleWidget;
                    ConstraintWidget previousVisible = current;
                    ConstraintWidget nextWidget;
                    for (; current != null; current = nextWidget) {
                        for (nextWidget = current.mNextChainWidget[orientation]; nextWidget != null && nextWidget.mVisibility == 8; nextWidget = nextWidget.mNextChainWidget[orientation]) {}
                        // In spread-inside chains, the first and last visible widgets are skipped
                        // here and pinned to the outer targets after the loop.
                        if (current != firstVisibleWidget && current != lastVisibleWidget && nextWidget != null) {
                            // When the next visible widget is the last visible one, the current
                            // widget centers toward that widget's begin anchor instead.
                            if (nextWidget == lastVisibleWidget) {
                                nextWidget = null;
                            }
                            ConstraintAnchor beginAnchor = current.mListAnchors[offset];
                            SolverVariable begin = beginAnchor.mSolverVariable;
                            ConstraintAnchor[] previousAnchors = previousVisible.mListAnchors;
                            int endOffset = offset + 1;
                            SolverVariable beginTarget = previousAnchors[endOffset].mSolverVariable;
                            int beginMargin = beginAnchor.getMargin();
                            int nextMargin = current.mListAnchors[endOffset].getMargin();
                            ConstraintAnchor nextAnchor;
                            SolverVariable beginNext;
                            SolverVariable beginNextTarget;
                            if (nextWidget != null) {
                                nextAnchor = nextWidget.mListAnchors[offset];
                                beginNext = nextAnchor.mSolverVariable;
                                ConstraintAnchor nextAnchorTarget = nextAnchor.mTarget;
                                if (nextAnchorTarget != null) {
                                    beginNextTarget = nextAnchorTarget.mSolverVariable;
                                } else {
                                    beginNextTarget = null;
                                }
                            } else {
                                nextAnchor = lastVisibleWidget.mListAnchors[offset];
                                if (nextAnchor != null) {
                                    beginNext = nextAnchor.mSolverVariable;
                                } else {
                                    beginNext = null;
                                }
                                beginNextTarget = current.mListAnchors[endOffset].mSolverVariable;
                            }
                            int endMargin = nextAnchor != null ? nextAnchor.getMargin() + nextMargin : nextMargin;
                            int startMargin = previousVisible.mListAnchors[endOffset].getMargin() + beginMargin;
                            int strength = applyFixedEquality ? 8 : 4;
                            if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                                system.addCentering(begin, beginTarget, startMargin, 0.5F, beginNext, beginNextTarget, endMargin, strength);
                            }
                        }
                        if (current.mVisibility != 8) {
                            previousVisible = current;
                        }
                    }
                    ConstraintAnchor begin = firstVisibleWidget.mListAnchors[offset];
                    ConstraintAnchor beginTarget = first.mListAnchors[offset].mTarget;
                    ConstraintAnchor[] lastVisibleAnchors = lastVisibleWidget.mListAnchors;
                    int endOffset = offset + 1;
                    ConstraintAnchor end = lastVisibleAnchors[endOffset];
                    ConstraintAnchor endTarget = last.mListAnchors[endOffset].mTarget;
                    if (beginTarget != null) {
                        // With several visible widgets, the two ends are pinned by equalities.
                        // With a single visible widget, it is centered between both targets.
                        if (firstVisibleWidget != lastVisibleWidget) {
                            system.addEquality(begin.mSolverVariable, beginTarget.mSolverVariable, begin.getMargin(), 5);
                        } else if (endTarget != null) {
                            system.addCentering(begin.mSolverVariable, beginTarget.mSolverVariable, begin.getMargin(), 0.5F, end.mSolverVariable, endTarget.mSolverVariable, end.getMargin(), 5);
                        }
                    }
                    if (endTarget != null && firstVisibleWidget != lastVisibleWidget) {
                        system.addEquality(end.mSolverVariable, endTarget.mSolverVariable, -end.getMargin(), 5);
                    }
                }
                // Spread and spread-inside chains with more than one visible widget also center
                // the span from the first visible begin to the end target, with bias 0.5.
                if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
                    ConstraintAnchor[] firstVisibleAnchors = firstVisibleWidget.mListAnchors;
                    ConstraintAnchor begin = firstVisibleAnchors[offset];
                    if (lastVisibleWidget == null) {
                        lastVisibleWidget = firstVisibleWidget;
                    }
                    ConstraintAnchor[] lastVisibleAnchors = lastVisibleWidget.mListAnchors;
                    int endOffset = offset + 1;
                    ConstraintAnchor end = lastVisibleAnchors[endOffset];
                    ConstraintAnchor beginAnchorTarget = begin.mTarget;
                    SolverVariable beginTarget;
                    if (beginAnchorTarget != null) {
                        beginTarget = beginAnchorTarget.mSolverVariable;
                    } else {
                        beginTarget = null;
                    }
                    ConstraintAnchor endAnchorTarget = end.mTarget;
                    SolverVariable endTarget;
                    if (endAnchorTarget != null) {
                        endTarget = endAnchorTarget.mSolverVariable;
                    } else {
                        endTarget = null;
                    }
                    // When trailing widgets are gone, the end target comes from the last chain
                    // widget, not the last visible one.
                    if (last != lastVisibleWidget) {
                        SolverVariable lastEndTarget = null;
                        ConstraintAnchor lastAnchorTarget = last.mListAnchors[endOffset].mTarget;
                        if (lastAnchorTarget != null) {
                            lastEndTarget = lastAnchorTarget.mSolverVariable;
                        }
                        endTarget = lastEndTarget;
                    }
                    if (firstVisibleWidget == lastVisibleWidget) {
                        begin = firstVisibleAnchors[offset];
                        end = firstVisibleAnchors[endOffset];
                    }
                    if (beginTarget != null && endTarget != null) {
                        int beginMargin = begin.getMargin();
                        int endMargin = lastVisibleWidget.mListAnchors[endOffset].getMargin();
                        system.addCentering(begin.mSolverVariable, beginTarget, beginMargin, 0.5F, endTarget, end.mSolverVariable, endMargin, 5);
                    }
                }
            }
        }
    }

    /**
     * Both bounds are inclusive. The message gives the name and the bounds but not the rejected
     * value.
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
     * Computes C(n, r) in int by multiplying n down to max(r, n - r) + 1 while dividing by
     * 1..min(r, n - r) as it goes, which keeps the running value small. Each division is exact
     * because a product of k consecutive integers is divisible by k!. E.g. C(5, 2): 5 / 1 = 5,
     * then 5 * 4 / 2 = 10.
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

    public static ImageReaderProxy createImageReaderProxy(int width, int height, int format, int maxImages) {
        ImageReader reader = ImageReader.newInstance(width, height, format, maxImages);
        return new AndroidImageReaderProxy(reader);
    }

    /**
     * A layout from viewFactory is returned as is. Gravity is applied only to the inflated
     * default.
     */
    public static final TextInputLayout createTextInputLayout(View view, ThemeViewFactory viewFactory, Alignment viewOrientation) {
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
        layout = (TextInputLayout) OutlinedTextInputBinding.inflate(LayoutInflater.from(view.getContext())).rootView;
        layout.setGravity(viewOrientation.gravity);
        return layout;
    }

    /**
     * A text view from viewFactory is returned as is. Gravity is applied only to the themed
     * default.
     */
    public static final HintTextView createErrorTextView(View view, ThemeViewFactory viewFactory, Alignment viewOrientation) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
        HintTextView textView;
        if (viewFactory != null) {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            textView = ThemeViewFactory.Defaults.createTextView(viewFactory, context, viewOrientation, null, 0, 12, null);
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
     * Escapes bytes into the body of a C-style literal. Quotes, backslash and common control bytes
     * get letter escapes, printable ASCII is copied as is, and everything else becomes a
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
                        // Bytes are signed, so values 128 to 255 arrive negative and fall through
                        // to the octal escape.
                        if (b >= 32 && b <= 126) {
                            builder.append((char) b);
                            break;
                        }
                        // Octal escape for non-printable bytes.
                        builder.append('\\');
                        // The masks keep only the byte's own bits, even though >>> works on the
                        // sign-extended int. E.g. byte -1 gives \377 and byte 0 gives \000.
                        builder.append((char) ((b >>> 6 & 3) + 48));
                        builder.append((char) ((b >>> 3 & 7) + 48));
                        builder.append((char) ((b & 7) + 48));
                        break;
                }
            }
        }
        return builder.toString();
    }

    /**
     * An input type of 0 means no input type is set.
     */
    public static boolean hasInputType(EditText text) {
        return text.getInputType() != 0;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * A set property other than "true" (case ignored) gives false, not the default.
     */
    public static final boolean getSystemBoolean(String name, boolean defaultValue) {
        String value = getSystemProperty(name);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /**
     * Bit 4 of defaultsMask replaces minValue with 1, and bit 8 replaces maxValue with
     * Integer.MAX_VALUE. Either way both bounds fit in int, so the cast never truncates a checked
     * value.
     */
    public static int getSystemIntInRange(String name, int defaultValue, int minValue, int maxValue, int defaultsMask) {
        return (int) getSystemLongInRange(name, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    /**
     * Only positive values are accepted; a set property of 0 or less throws.
     */
    public static long getSystemLong(String name, long defaultValue) {
        return getSystemLongInRange(name, defaultValue, 1L, Long.MAX_VALUE);
    }

    /**
     * Does nothing when the context holds no Job.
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

    /**
     * Throws IllegalStateException when called off the main thread.
     */
    public static void checkMainThread() {
        checkState(isMainThread(), "Not in application's main thread");
    }

    /**
     * A null errorMessage produces the message "null".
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
     * Expects min <= max. If min > max, values below min return min and all others return max.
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

    /**
     * binding must be a ProgressRowBinding; any other binding fails the cast.
     */
    public static final TextView createBindingErrorTextView(ViewBinding binding, ThemeViewFactory viewFactory, Alignment viewOrientation) {
        Intrinsics.checkNotNullParameter(binding, "<this>");
        Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
        View view = ((ProgressRowBinding) binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "root");
        return createErrorTextView(view, viewFactory, viewOrientation);
    }

    public static HintTextView createStartErrorTextView(View view, ThemeViewFactory viewFactory) {
        return createErrorTextView(view, viewFactory, Alignment.START);
    }
}
