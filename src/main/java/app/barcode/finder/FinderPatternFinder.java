package app.barcode.finder;

import com.google.zxing.ResultPointCallback;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

/**
 * Finds alignment patterns in a QR code image by cross-checking horizontal candidates
 * vertically and merging candidates that lie close together.
 */
public final class FinderPatternFinder {

    public final BitMatrix image;
    /**
     * Holds only AlignmentPattern instances; handlePossibleCenter casts the list that way.
     */
    public final ArrayList possibleCenters;
    public final int searchStep;
    public final int minDiagonal;
    public final int maxDiagonal;
    public final int tolerance;
    public final float moduleSize;
    public final int[] crossCheckStateCount;
    public final ResultPointCallback resultPointCallback;

    public FinderPatternFinder(BitMatrix image, int searchStep, int minDiagonal,
                               int maxDiagonal, int tolerance, float moduleSize, ResultPointCallback resultPointCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList<>(5);
        this.searchStep = searchStep;
        this.minDiagonal = minDiagonal;
        this.maxDiagonal = maxDiagonal;
        this.tolerance = tolerance;
        this.moduleSize = moduleSize;
        // Scratch buffer reset on every call, so one finder must not run handlePossibleCenter
        // concurrently.
        this.crossCheckStateCount = new int[3];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * Returns whether every state count is less than half a module away from the module size.
     */
    public final boolean isCrossCheckConsistent(int[] stateCount) {
        float moduleSize = this.moduleSize;
        // With moduleSize 4, each count must be strictly within 2, so 3 to 5 pass and 2 or 6 fail.
        final float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cross-checks a horizontal candidate by scanning vertically through its center column.
     *
     * @param stateCount run lengths found by the horizontal scan
     * @param startI row of the horizontal scan
     * @param startJ column where the horizontal runs end
     * @return the candidate merged with a matching earlier one, or null; an unmatched
     * candidate is recorded and reported to the callback
     */
    public final AlignmentPattern handlePossibleCenter(int[] stateCount, int startI, int startJ) {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        // This is the center of the middle run. With startJ 20 and counts 4, 4, 4: 20 - 4 - 2 =
        // 14.
        float centerJ = startJ - stateCount[2] - stateCount[1] / 2.0f;
        int centerColumn = (int) centerJ;
        // Any vertical run longer than twice the horizontal middle run rejects the candidate.
        int maxCount = stateCount[1] * 2;

        final BitMatrix image = this.image;
        final int maxI = image.getHeight();

        final int[] crossCheckStateCount = this.crossCheckStateCount;
        crossCheckStateCount[0] = 0;
        crossCheckStateCount[1] = 0;
        crossCheckStateCount[2] = 0;

        // Count up from the start row
        int row;
        for (row = startI; row >= 0 && image.get(centerColumn, row) && crossCheckStateCount[1] <= maxCount; row--) {
            crossCheckStateCount[1]++;
        }
        float centerI = Float.NaN;
        // Reaching the top edge or exceeding maxCount rejects the candidate, and centerI stays
        // NaN.
        if (row >= 0 && crossCheckStateCount[1] <= maxCount) {
            for (; row >= 0 && !image.get(centerColumn, row) && crossCheckStateCount[0] <= maxCount; row--) {
                crossCheckStateCount[0]++;
            }
            if (crossCheckStateCount[0] <= maxCount) {
                // Count down from the row below the start row
                int downRow;
                // Starts one row below startI so the start row is counted only once.
                for (downRow = startI + 1; downRow < maxI && image.get(centerColumn, downRow) && crossCheckStateCount[1] <= maxCount; downRow++) {
                    crossCheckStateCount[1]++;
                }
                // Reaching the bottom edge inside the middle run rejects the candidate.
                if (downRow != maxI && crossCheckStateCount[1] <= maxCount) {
                    for (; downRow < maxI && !image.get(centerColumn, downRow) && crossCheckStateCount[2] <= maxCount; downRow++) {
                        crossCheckStateCount[2]++;
                    }
                    // A vertical section whose size differs too much from the horizontal one is rejected
                    if (crossCheckStateCount[2] <= maxCount
                            && Math.abs(crossCheckStateCount[0] + crossCheckStateCount[1] + crossCheckStateCount[2] - stateCountTotal) * 5 < stateCountTotal * 2
                            && isCrossCheckConsistent(crossCheckStateCount)) {
                        // The vertical total must be within 40% of the horizontal total: against
                        // 12, 16 passes (20 < 24) and 17 fails. With downRow 30 and counts 4, 4,
                        // centerI = 30 - 4 - 2 = 24.
                        centerI = downRow - crossCheckStateCount[2] - crossCheckStateCount[1] / 2.0f;
                    }
                }
            }
        }

        if (!Float.isNaN(centerI)) {
            // The average of the three horizontal runs; counts 3, 4, 5 give 4.0.
            float estimatedModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
            for (AlignmentPattern estimate : (ArrayList<AlignmentPattern>) possibleCenters) {
                boolean isAbout = false;
                if (Math.abs(centerI - estimate.getY()) <= estimatedModuleSize && Math.abs(centerJ - estimate.getX()) <= estimatedModuleSize) {
                    float moduleSizeDiff = Math.abs(estimatedModuleSize - estimate.estimatedModuleSize);
                    // Sizes match if they differ by at most 1 or by at most the stored size.
                    isAbout = moduleSizeDiff <= 1.0f || moduleSizeDiff <= estimate.estimatedModuleSize;
                }
                if (isAbout) {
                    // A merged result is returned without being added or reported, and the stored
                    // entry is left unchanged.
                    return new AlignmentPattern(
                            (estimate.getX() + centerJ) / 2.0f,
                            (estimate.getY() + centerI) / 2.0f,
                            (estimate.estimatedModuleSize + estimatedModuleSize) / 2.0f);
                }
            }
            // Not seen before; save it
            AlignmentPattern point = new AlignmentPattern(centerJ, centerI, estimatedModuleSize);
            possibleCenters.add(point);
            ResultPointCallback resultPointCallback = this.resultPointCallback;
            // The callback is optional and sees only newly recorded candidates, never merged ones.
            if (resultPointCallback != null) {
                resultPointCallback.foundPossibleResultPoint(point);
            }
        }
        // Null is returned both for a rejected candidate and for a newly recorded one; only a
        // merge returns a pattern.
        return null;
    }
}
