/*
 * Adds the solver constraints of a container's layout chains in one orientation, and provides a
 * CameraX image-reader factory and three callback classes that route CameraX completions and
 * updates to the objects they wrap. applyChainConstraints works on each ChainHead in two phases: a
 * walk, done only while mDefined is false, records the chain's counts, weights, first and last
 * visible widgets and next-links in the head and its widgets, and a second phase reads those
 * fields to add equalities, inequalities, weight ratios and centerings to the LinearSystem. The
 * callback classes keep their targets as Object and choose the cast from a branch or kind number
 * given at construction, or from the interface method that is called, so each instance must be
 * built with targets of the types its path expects. The classes share no state with one another;
 * the locks they take all belong to their targets.
 */
package app.util;

import android.media.ImageReader;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ChainHead;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import android.hardware.camera2.CaptureRequest;
import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.core.CameraControl;
import androidx.camera.core.ValueProviders;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.processing.SurfaceOutputImpl;
import androidx.camera.view.TextureViewImplementation;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.Collections;
import androidx.arch.core.util.Function;
import androidx.camera.view.PreviewView;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.async.util.AsyncResults;
import com.google.common.util.concurrent.ListenableFuture;

import app.callbacks.CapturePipeline;
import app.callbacks.SessionStateMonitor;
import app.callbacks.CaptureSessionController;
import app.callbacks.FocusMeteringController;
import app.callbacks.PrecaptureCallback;
import app.flow.VideoCaptureFragment;

import android.graphics.Rect;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.TransformUtils;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.view.PreviewView;
import camera.surface.f_2;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import camera.surface.CallbackAdapter;

import java.util.ArrayList;

/**
 * Members of CommonUtilsKt that copy library internals, moved here unchanged so that CommonUtilsKt
 * compiles: the chain solver of ConstraintLayout's Chain (it reads ChainHead's and
 * ConstraintWidget's protected and package-private fields) and the factory of CameraX's
 * package-private AndroidImageReaderProxy. Nothing calls them. This file stays out of the build
 * (build/excluded.txt; the README says why).
 */
public class LibraryCopies {
    /**
     * Takes the first chainsSize chain heads of the chosen orientation; widgets null means every
     * chain is constrained, otherwise only chains whose mFirst is in the list. Each head still
     * gets its derived fields filled and mDefined set, even when its chain is filtered out, so a
     * later call with another list reuses them.
     */
    public static void applyChainConstraints(ConstraintWidgetContainer container, LinearSystem system, ArrayList widgets, int orientation) {
        int offset;
        int chainsSize;
        ChainHead[] chainsArray;
        // Orientation 0 picks the horizontal chain arrays and offset 0; any other value picks the
        // vertical ones and offset 2. In mListAnchors, offset is a widget's begin anchor and
        // offset + 1 its end anchor, so a vertical chain uses anchors 2 and 3.
        if (orientation == 0) {
            chainsSize = container.mHorizontalChainsSize;
            chainsArray = container.mHorizontalChainsArray;
            offset = 0;
        } else {
            chainsSize = container.mVerticalChainsSize;
            chainsArray = container.mVerticalChainsArray;
            offset = 2;
        }
        // Only the first chainsSize entries are read; the array may hold more slots than live
        // chains.
        for (int chainIndex = 0; chainIndex < chainsSize; chainIndex++) {
            ChainHead chainHead = chainsArray[chainIndex];
            // The walk runs once per head because it accumulates with ++ and +=: a second run on
            // the same head would double mWidgetsCount, mWidgetsMatchCount and mTotalWeight and
            // append each weighted widget again.
            if (!chainHead.mDefined) {
                // Walks the chain once to collect its visible and match-constraint widgets.
                int anchorOffset = chainHead.mOrientation * 2;
                ConstraintWidget widget = chainHead.mFirst;
                // Starting previous equal to the first widget makes the first iteration add no
                // next-link (the check below).
                ConstraintWidget previous = widget;
                boolean done = false;
                while (!done) {
                    // Every widget of the chain is counted here, including those whose mVisibility
                    // is 8.
                    chainHead.mWidgetsCount++;
                    ConstraintWidget[] nextChainWidgets = widget.mNextChainWidget;
                    int chainOrientation = chainHead.mOrientation;
                    // The widget's next-links in this orientation are cleared before the walk sets
                    // them again, so a widget that is now the end of a chain keeps no link from an
                    // earlier layout.
                    nextChainWidgets[chainOrientation] = null;
                    widget.mListNextMatchConstraintsWidget[chainOrientation] = null;
                    // Widgets with mVisibility 8 are still linked and counted, but never become
                    // the first or last visible widget or a match-constraint widget.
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
                        // The first visible widget is set once; the last visible one is
                        // overwritten on every visible widget, so after the walk it is the last of
                        // them in chain order.
                        if (chainHead.mFirstVisibleWidget == null) {
                            chainHead.mFirstVisibleWidget = widget;
                        }
                        chainHead.mLastVisibleWidget = widget;
                        int[] dimensionBehaviors = widget.mListDimensionBehaviors;
                        int orientationIndex = chainHead.mOrientation;
                        // Behaviour 3 with a resolved default of 0, 3 or 2 counts towards
                        // mWidgetsMatchCount, and only positive weights add to mTotalWeight:
                        // weights 2, -1 and 3 give a count of 3 and a total of 5.
                        if (dimensionBehaviors[orientationIndex] == 3) {
                            int[] matchConstraintDefaults = widget.mResolvedMatchConstraintDefault;
                            if (matchConstraintDefaults[orientationIndex] == 0 || matchConstraintDefaults[orientationIndex] == 3 || matchConstraintDefaults[orientationIndex] == 2) {
                                chainHead.mWidgetsMatchCount++;
                                float[] weights = widget.mWeight;
                                float weight = weights[orientationIndex];
                                if (weight > 0.0F) {
                                    chainHead.mTotalWeight += weights[orientationIndex];
                                }
                                // Only defaults 0 or 3 (not 2) enter the weighted list; a negative
                                // weight marks the chain as having undefined weights, zero or
                                // positive as having defined ones.
                                if (widget.mVisibility != 8 && dimensionBehaviors[orientationIndex] == 3 && (matchConstraintDefaults[orientationIndex] == 0 || matchConstraintDefaults[orientationIndex] == 3)) {
                                    if (weight < 0.0F) {
                                        chainHead.mHasUndefinedWeights = true;
                                    } else {
                                        chainHead.mHasDefinedWeights = true;
                                    }
                                    // The list is created on first need, so a chain without such
                                    // widgets keeps null, which the weight phase checks for.
                                    if (chainHead.mWeightedMatchConstraintsWidgets == null) {
                                        chainHead.mWeightedMatchConstraintsWidgets = new ArrayList<>();
                                    }
                                    chainHead.mWeightedMatchConstraintsWidgets.add(widget);
                                }
                                // Match-constraint widgets are chained in walk order through
                                // mListNextMatchConstraintsWidget, from
                                // mFirstMatchConstraintWidget to mLastMatchConstraintWidget.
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
                    // Links the previous widget to the current one, so after the walk each widget
                    // points to its successor and the last one keeps the null set above.
                    if (previous != widget) {
                        previous.mNextChainWidget[chainHead.mOrientation] = widget;
                    }
                    // The next widget is taken only when the connection runs both ways: this
                    // widget's end anchor targets it and its begin anchor targets this widget. For
                    // A end to B and B begin to A, B follows; if B's begin targets the container,
                    // the chain ends at A.
                    ConstraintAnchor nextTarget = widget.mListAnchors[anchorOffset + 1].mTarget;
                    ConstraintWidget next;
                    if (nextTarget != null) {
                        next = nextTarget.mOwner;
                        ConstraintAnchor[] nextAnchors = next.mListAnchors;
                        if (nextAnchors[anchorOffset].mTarget == null || nextAnchors[anchorOffset].mTarget.mOwner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    // At the end of the chain widget stays on the last widget, so mLast below
                    // receives it.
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
                // A horizontal right-to-left chain takes its last widget as head, so chain style
                // and bias are read from that widget.
                if (chainHead.mOrientation == 0 && chainHead.mIsRtl) {
                    chainHead.mHead = widget;
                } else {
                    chainHead.mHead = chainHead.mFirst;
                }
                // Complex only when the weighted widgets mix a negative weight with a zero or
                // positive one.
                chainHead.mHasComplexMatchWeights = chainHead.mHasDefinedWeights && chainHead.mHasUndefinedWeights;
            }
            chainHead.mDefined = true;
            // The derived fields are ready at this point whether or not this call did the walk.
            if (widgets == null || widgets.contains(chainHead.mFirst)) {
                ConstraintWidget first = chainHead.mFirst;
                ConstraintWidget last = chainHead.mLast;
                ConstraintWidget firstVisibleWidget = chainHead.mFirstVisibleWidget;
                ConstraintWidget lastVisibleWidget = chainHead.mLastVisibleWidget;
                ConstraintWidget head = chainHead.mHead;
                float totalWeights = chainHead.mTotalWeight;
                // When the container's behaviour in this orientation is 2, the widgets are also
                // held inside the container's begin and end (the two isWrapContent blocks).
                boolean isWrapContent = container.mListDimensionBehaviors[orientation] == 2;
                boolean isChainSpread;
                boolean isChainSpreadInside;
                boolean isChainPacked;
                // Style 0 is treated as spread, 1 as spread inside and 2 as packed; any other
                // value leaves all three false, so only the per-widget begin constraints, the end
                // constraints and the weights apply to that chain.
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
                // A second walk over every widget from the first, visible or not, following the
                // same two-way connection rule as the first walk.
                while (!done) {
                    ConstraintAnchor begin = widget.mListAnchors[offset];
                    // The strength starts at 1 for packed chains and 4 otherwise; packed widgets
                    // after the first that are not the first visible get 8, and a spread-only
                    // widget outside a packed chain gets 5.
                    int strength = isChainPacked ? 1 : 4;
                    int margin = begin.getMargin();
                    boolean isSpreadOnly = widget.mListDimensionBehaviors[orientation] == 3 && widget.mResolvedMatchConstraintDefault[orientation] == 0;
                    ConstraintAnchor beginTarget = begin.mTarget;
                    // Widgets after the first add their target's margin to their own: a begin
                    // margin of 8 and a target margin of 4 give 12, while the first widget keeps
                    // 8.
                    if (beginTarget != null && widget != first) {
                        margin = beginTarget.getMargin() + margin;
                    }
                    if (isChainPacked && widget != first && widget != firstVisibleWidget) {
                        strength = 8;
                    }
                    ConstraintAnchor target = begin.mTarget;
                    if (target != null) {
                        // The begin anchor is kept at least margin after its target, at strength 6
                        // for the first visible widget and 8 for the others, before the equality
                        // of the chosen strength is added.
                        if (widget == firstVisibleWidget) {
                            system.addGreaterThan(begin.mSolverVariable, target.mSolverVariable, margin, 6);
                        } else {
                            system.addGreaterThan(begin.mSolverVariable, target.mSolverVariable, margin, 8);
                        }
                        if (isSpreadOnly && !isChainPacked) {
                            strength = 5;
                        }
                        // The first visible widget of a packed chain that lies in a barrier uses
                        // strength 5 instead.
                        int equalityStrength = widget == firstVisibleWidget && isChainPacked && widget.mIsInBarrier[orientation] ? 5 : strength;
                        system.addEquality(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, equalityStrength);
                    }
                    // With the container's behaviour 2, a visible widget of behaviour 3 keeps its
                    // end at or after its begin, and every widget's begin stays at or after the
                    // container's begin.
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
                // The end side is constrained only when the chain's last widget has a connected
                // end anchor; the constraints go on the last visible widget's end anchor.
                if (lastVisibleWidget != null) {
                    ConstraintAnchor[] lastAnchors = last.mListAnchors;
                    int endOffset = offset + 1;
                    if (lastAnchors[endOffset].mTarget != null) {
                        ConstraintAnchor end = lastVisibleWidget.mListAnchors[endOffset];
                        ConstraintAnchor endTarget;
                        // The target is read inside the condition, so it is only fetched for a
                        // spread-only last visible widget in a non-packed chain; the equality to
                        // the container uses the negated margin, so a margin of 16 places the end
                        // 16 before the target.
                        if ((lastVisibleWidget.mListDimensionBehaviors[orientation] == 3 && lastVisibleWidget.mResolvedMatchConstraintDefault[orientation] == 0) && !isChainPacked && (endTarget = end.mTarget).mOwner == container) {
                            system.addEquality(end.mSolverVariable, endTarget.mSolverVariable, -end.getMargin(), 5);
                        } else if (isChainPacked) {
                            ConstraintAnchor packedTarget = end.mTarget;
                            if (packedTarget.mOwner == container) {
                                system.addEquality(end.mSolverVariable, packedTarget.mSolverVariable, -end.getMargin(), 4);
                            }
                        }
                        // Whatever the branch above chose, the last visible end stays at or before
                        // the last widget's end target minus the margin.
                        system.addLowerThan(end.mSolverVariable, last.mListAnchors[endOffset].mTarget.mSolverVariable, -end.getMargin(), 6);
                    }
                }
                // The container's end is kept at least the last widget's end margin beyond the
                // last widget's end.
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
                    // Weights are shared out only between two or more weighted widgets; one alone
                    // takes no ratio.
                    if (count > 1) {
                        // When all weighted widgets have negative weights, the total becomes their
                        // count and each negative weight counts as 1 below: three widgets with
                        // weight -1 get a total of 3 and equal sizes.
                        if (chainHead.mHasUndefinedWeights && !chainHead.mHasComplexMatchWeights) {
                            totalWeights = chainHead.mWidgetsMatchCount;
                        }
                        ConstraintWidget lastMatch = null;
                        float lastWeight = 0.0F;
                        for (int index = 0; index < count; index++) {
                            ConstraintWidget match = matchWidgets.get(index);
                            float currentWeight = match.mWeight[orientation];
                            // In a chain with mixed weights, a negative-weight widget is pinned to
                            // zero size at strength 4 and left out of the ratios.
                            if (currentWeight < 0.0F) {
                                if (chainHead.mHasComplexMatchWeights) {
                                    ConstraintAnchor[] matchAnchors = match.mListAnchors;
                                    system.addEquality(matchAnchors[offset + 1].mSolverVariable, matchAnchors[offset].mSolverVariable, 0, 4);
                                    continue;
                                }
                                currentWeight = 1.0F;
                            }
                            // A zero weight pins the widget to zero size at strength 8; it never
                            // becomes lastMatch, so the next ratio pairs its neighbours.
                            if (currentWeight == 0.0F) {
                                ConstraintAnchor[] matchAnchors = match.mListAnchors;
                                system.addEquality(matchAnchors[offset + 1].mSolverVariable, matchAnchors[offset].mSolverVariable, 0, 8);
                            } else {
                                // Each weighted widget is tied to the previous one by one row:
                                // lastBegin - lastEnd + ratio * (currentEnd - currentBegin) = 0,
                                // which makes the previous widget's size ratio times the current
                                // one's.
                                if (lastMatch != null) {
                                    ConstraintAnchor[] lastMatchAnchors = lastMatch.mListAnchors;
                                    SolverVariable lastBegin = lastMatchAnchors[offset].mSolverVariable;
                                    int endOffset = offset + 1;
                                    SolverVariable lastEnd = lastMatchAnchors[endOffset].mSolverVariable;
                                    ConstraintAnchor[] matchAnchors = match.mListAnchors;
                                    SolverVariable currentBegin = matchAnchors[offset].mSolverVariable;
                                    SolverVariable currentEnd = matchAnchors[endOffset].mSolverVariable;
                                    ArrayRow row = system.createRow();
                                    row.constantValue = 0.0F;
                                    // With unequal weights the ratio reduces to lastWeight /
                                    // currentWeight: weights 2 and 1 give a ratio of 2, so the
                                    // first widget is twice as large; equal weights, or a zero
                                    // total, use ratio 1 and equal sizes.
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
                // A packed chain, or one with a single visible widget, is centred as a block
                // between the first widget's begin target and the last widget's end target at
                // strength 7, using the head's bias; nothing is added when either target is
                // missing.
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
                    // The end anchor moves to the last visible widget, while its target was taken
                    // from the last widget, so widgets with mVisibility 8 at the end take up no
                    // room.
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
                    boolean applyFixedEquality = matchCount > 0 && chainHead.mWidgetsCount == matchCount;
                    ConstraintWidget previousVisible = firstVisibleWidget;
                    ConstraintWidget nextWidget;
                    for (ConstraintWidget current = previousVisible; current != null; current = nextWidget) {
                        // Steps over widgets with mVisibility 8 to find the next visible one.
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
                            // After the first visible widget, the begin side is tied to the
                            // previous visible widget's end, not to the anchor's own target.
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
                            // Gaps between widgets combine the previous visible end margin with
                            // this begin margin; the first visible widget uses only its own begin
                            // margin.
                            int margin = previousVisible.mListAnchors[endOffset].getMargin() + beginMargin;
                            if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                                if (current == firstVisibleWidget) {
                                    margin = firstVisibleWidget.mListAnchors[offset].getMargin();
                                }
                                // The last visible widget uses its own end margin; the others add
                                // the next anchor's margin to their end margin.
                                system.addCentering(begin, beginTarget, margin, 0.5F, beginNext, beginNextTarget, current == lastVisibleWidget ? lastVisibleWidget.mListAnchors[endOffset].getMargin() : nextMargin, applyFixedEquality ? 8 : 5);
                            }
                        }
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
                        if (current != firstVisibleWidget && current != lastVisibleWidget && nextWidget != null) {
                            // When the next visible widget is the last one, nextWidget becomes
                            // null: the end side then uses the last visible widget's begin, and
                            // the loop stops without visiting that widget.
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
                    // The outer widgets: with two or more visible ones, each is held to its chain
                    // end at strength 5; a single visible widget is centred at 0.5 when both ends
                    // have targets.
                    ConstraintAnchor begin = firstVisibleWidget.mListAnchors[offset];
                    ConstraintAnchor beginTarget = first.mListAnchors[offset].mTarget;
                    ConstraintAnchor[] lastVisibleAnchors = lastVisibleWidget.mListAnchors;
                    int endOffset = offset + 1;
                    ConstraintAnchor end = lastVisibleAnchors[endOffset];
                    ConstraintAnchor endTarget = last.mListAnchors[endOffset].mTarget;
                    if (beginTarget != null) {
                        if (firstVisibleWidget != lastVisibleWidget) {
                            system.addEquality(begin.mSolverVariable, beginTarget.mSolverVariable, begin.getMargin(), 5);
                        } else if (endTarget != null) {
                            system.addCentering(begin.mSolverVariable, beginTarget.mSolverVariable, begin.getMargin(), 0.5F, end.mSolverVariable, endTarget.mSolverVariable, end.getMargin(), 5);
                        }
                    }
                    // The negated margin places the end that far before its target.
                    if (endTarget != null && firstVisibleWidget != lastVisibleWidget) {
                        system.addEquality(end.mSolverVariable, endTarget.mSolverVariable, -end.getMargin(), 5);
                    }
                }
                // Spread and spread-inside chains with two or more visible widgets are also
                // centred as a whole at 0.5 and strength 5 between the first visible widget's
                // begin target and the chain's end target.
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
                    // When the chain ends in widgets with mVisibility 8, the end target comes from
                    // the last widget, not the last visible one.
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
     * ImageReader.newInstance throws IllegalArgumentException for a width, height or maxImages
     * below 1, so no proxy is made then.
     */
    public static ImageReaderProxy createImageReaderProxy(int width, int height, int format, int maxImages) {
        ImageReader reader = ImageReader.newInstance(width, height, format, maxImages);
        return new AndroidImageReaderProxy(reader);
    }

    /**
     * The CameraX members of app.callbacks.CallbackDispatcher, an R8 merge of app callbacks with
     * CameraX's own resolvers and session listener (camera2 capture pipeline, DeferrableSurface,
     * SurfaceOutputImpl, TextureViewImplementation internals), moved here unchanged so that the
     * app's branches of CallbackDispatcher compile. Nothing in the app builds these branches.
     */
    static final class CallbackDispatcherCameraBranches implements CallbackToFutureAdapter.Resolver, SessionStateMonitor.Listener,
        ValueProviders.Deferred.Provider {
        /**
         * The branch picks the path of attachCompleter and the type target is cast to; a target of
         * another type fails with ClassCastException.
         */
        final int branch;
        final Object target;

        CallbackDispatcherCameraBranches(Object target, int branch) {
            this.branch = branch;
            this.target = target;
        }

    /**
     * The target must be a CaptureSessionController; reading its state and applying the pending
     * configuration happen under the controller's lock, so no other holder of that lock changes
     * the state in between.
     */
    public final void onStateChanged() {
        CaptureSessionController controller = (CaptureSessionController) target;
        synchronized (controller.lock) {
            // Apply the pending configuration only while the session is in state 5.
            if (controller.state == 5) {
                controller.applySessionConfig(controller.pendingSessionConfig);
            }
            return;
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Branches 0, 1, 5 and 6 have their own paths; any other value, 2 to 4 included, takes the
        // default path. The returned string serves as the future's debug tag.
        switch (branch) {
            case 0:
                {
                    CapturePipeline.AePreCaptureTask task = (CapturePipeline.AePreCaptureTask) target;
                    FocusMeteringController controller = task.cameraControl.focusMeteringController;
                    // An inactive camera fails the completer at once; the precapture flag below is
                    // set in either case.
                    if (!controller.isActive) {
                        completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                    } else {
                        // One capture request on the repeating surface, with the controller's
                        // template and the AE precapture trigger option set to 1;
                        // PrecaptureCallback receives the completer, so the future completes
                        // through that callback.
                        CaptureConfig.Builder builder = new CaptureConfig.Builder();
                        builder.templateType = controller.templateType;
                        builder.useRepeatingSurface = true;
                        MutableOptionsBundle options = MutableOptionsBundle.create();
                        CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER;
                        Integer trigger = 1;
                        options.insertOption(Camera2ImplConfig.createCaptureRequestOption(key), trigger);
                        builder.addImplementationOptions(new Camera2ImplConfig(OptionsBundle.from(options)));
                        builder.addCameraCaptureCallback(new PrecaptureCallback(completer));
                        controller.cameraControl.submitCaptureRequests(Collections.singletonList(builder.build()));
                    }
                    task.captureState.isAePrecaptureTriggered = true;
                    return "AePreCapture";
                }
            case 1:
                ((CapturePipeline.TorchTask) target).cameraControl.torchControl.enableTorch(completer, true);
                return "TorchOn";
            case 5:
                {
                    // The completer is stored under the surface's own lock, so it is published
                    // together with the surface's other state guarded by that lock.
                    DeferrableSurface surface = (DeferrableSurface) target;
                    synchronized (surface.lock) {
                        surface.terminationCompleter = completer;
                    }
                    return "DeferrableSurface-termination(" + surface + ")";
                }
            case 6:
                ((SurfaceOutputImpl) target).closeFutureCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            default:
                ((TextureViewImplementation) target).nextFrameCompleter.set(completer);
                return "textureViewImpl_waitForNextFrame";
        }
    }
    }

    /**
     * The CameraX members of app.flow.ResultDispatcher (the capture-future resolver of the CameraX
     * copy VideoCaptureFragment, Futures.propagate, and camera-view's package-private
     * PreviewStreamStateObserver), moved here unchanged so that the app's branches of
     * ResultDispatcher compile.
     */
    static final class ResultDispatcherCameraBranches implements CallbackToFutureAdapter.Resolver, Function {
        /**
         * Kind 0 expects a VideoCaptureFragment target; any other kind expects a ListenableFuture.
         */
        final int kind;
        final Object target;

        ResultDispatcherCameraBranches(Object target, int kind) {
            this.kind = kind;
            this.target = target;
        }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 0:
                // The fragment keeps the completer and completes the capture future through it
                // later.
                VideoCaptureFragment videoCaptureFragment = (VideoCaptureFragment) this.target;
                videoCaptureFragment.captureCompleter = completer;
                return "CaptureCompleteFuture";
            default:
                ListenableFuture future = (ListenableFuture) this.target;
                // The tag names the wrapped future through its toString.
                AsyncResults.propagate(false, future, completer, AppUtils.getBackgroundExecutor());
                return "nonCancellationPropagating[" + future + "]";
        }
    }

    /**
     * The input is ignored; the target is handed PreviewView.StreamState.STREAMING through its a
     * method, and null is returned.
     */
    @Override
    public Object apply(Object obj) {
        androidx.camera.view.a_2 observer = (androidx.camera.view.a_2) this.target;
        Void value = (Void) obj;
        observer.a(PreviewView.StreamState.STREAMING);
        return null;
    }
    }

    /**
     * The CameraX members of camera.surface.CallbackAdapter (SurfaceProcessorNode's transformation
     * listener and camera-view's PreviewStreamStateObserver clean-up, on private and
     * package-private fields), moved here unchanged so that the adapter's app callbacks compile.
     */
    public static final class CallbackAdapterCameraBranches
            implements SurfaceRequest.TransformationInfoListener, androidx.camera.view.c_2.a_2 {
        /**
         * Each method casts these differently: onTransformationInfoUpdate expects a SurfaceOutput
         * and two f_2 values, c expects a PreviewView.a_2, an a_2 and a CameraInternal, so an
         * instance only works for the method it was built for.
         */
        final Object primary;
        final Object secondary;
        final Object tertiary;

        public CallbackAdapterCameraBranches(Object primary, Object secondary, Object tertiary) {
            this.primary = primary;
            this.secondary = secondary;
            this.tertiary = tertiary;
        }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo info) {
        // The rotation is the info's rotation degrees minus self.a(), negated when q is set, then
        // brought into 0 to 359: 90 - 0 = 90, negated to -90, gives 270; 90 - 270 = -180, with q
        // unset, gives 180.
        SurfaceOutput self = (SurfaceOutput) primary;
        f_2 cameraSurfaceProvider = (f_2) secondary;
        f_2 surfaceProvider = (f_2) tertiary;

        // Get the target rotation with the initial rotation degrees.
        int targetRotation = info.getRotationDegrees() - self.a();

        if (cameraSurfaceProvider.q) {
            targetRotation = -targetRotation;
        }

        // Normalize the target rotation
        int targetRotationIndex = TransformUtils.within360(targetRotation);

        // A null third target throws NullPointerException, and a call off the main thread throws
        // IllegalStateException, before anything is updated.
        Objects.requireNonNull(surfaceProvider);
        Threads.checkMainThread();

        // Update the target rotation to the use case if it's changed.
        if (surfaceProvider.s != targetRotationIndex) {
            // Only a changed rotation is stored in s and, when w is set, handed on in a new c_2
            // built from p, the rotation and -1.
            surfaceProvider.s = targetRotationIndex;

            if (surfaceProvider.w != null) {
                Rect cropRect = surfaceProvider.p;
                surfaceProvider.w.c(
                        new androidx.camera.core.c_2(
                                cropRect,
                                targetRotationIndex,
                                -1
                        )
                );
            }
        }
    }

    /**
     * compareAndSet clears the reference only if it still holds this stream state, so IDLE is set
     * only then; the pending e future is cancelled without interrupting and dropped.
     */
    public void c() {
        PreviewView.a_2 previewViewInfoState = (PreviewView.a_2) primary;
        androidx.camera.view.a_2 previewStreamState = (androidx.camera.view.a_2) secondary;
        CameraInternal videoCaptureLifecycleObserver = (CameraInternal) tertiary;

        if (previewViewInfoState.this$0.f.compareAndSet(previewStreamState, null)) {
            PreviewView.StreamState idleState = PreviewView.StreamState.IDLE;
            previewStreamState.a(idleState);
        }

        if (previewStreamState.e != null) {
            previewStreamState.e.cancel(false);
            previewStreamState.e = null;
        }

        LiveDataObservable streamRequestObserver = (LiveDataObservable) videoCaptureLifecycleObserver.getCameraState();

        // Removal from b and the follow-up scheduling happen under b's lock; a stream state with
        // no entry in b does nothing here.
        synchronized (streamRequestObserver.b) {
            w.x0_2.a_2 previewObserver = (w.x0_2.a_2) streamRequestObserver.b.remove(previewStreamState);
            if (previewObserver != null) {
                previewObserver.a.set(false);
                o.f_2 notifyCameraObserverTask = new o.f_2(streamRequestObserver, previewObserver, 8);

                // The task runs later on the main thread through CameraX's main-thread executor,
                // not inside this call.
                ScheduledExecutorService executor = CameraXExecutors.mainThreadExecutor();
                executor.execute(notifyCameraObserverTask);
            }
        }
    }
    }
}
