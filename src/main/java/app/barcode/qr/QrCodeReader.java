/*
 * Decodes a QR code from a binarized image as a ZXing Reader and returns its text, raw bytes,
 * finder-pattern points and metadata. With the PURE_BARCODE hint the image is taken to hold only
 * the code. The module size is then measured from the top-left finder pattern, and the grid is
 * sampled straight from pixel positions. Otherwise rows are scanned for finder-pattern candidates
 * through PatternFinder, and the best three are chosen and ordered. An alignment pattern is then
 * sought through ScanImage, and a perspective transform samples the grid. Both paths hand the
 * module matrix to the shared ZXing Decoder and build the Result the same way.
 */
package app.barcode.qr;

import app.barcode.finder.PatternFinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.detector.FinderPattern;

import helpers.AppendHelper;

import imaging.ScanImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class QrCodeReader implements Reader {
    /**
     * Empty point array used for pure-barcode results, where no pattern locations are measured.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public final Decoder decoder = new Decoder();

    @Override
    public final Result decode(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        // Row step for the finder scan; 3 is the floor and stays in force under TRY_HARDER or on
        // short images.
        int iSkip = 3;
        // Set once PatternFinder reports enough confirmed centers, which ends the row scan early.
        boolean done = false;
        int structuredAppendFlag = 1;
        DecoderResult decoderResult;
        ResultPoint[] points;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // The image holds nothing but the code, so it is sampled directly.
            BitMatrix image = binaryBitmap.getBlackMatrix();
            // Corners of the bounding box of all black pixels; null means the image has no black
            // pixel.
            int[] leftTopBlack = image.getTopLeftOnBit();
            int[] rightBottomBlack = image.getBottomRightOnBit();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            int height = image.getHeight();
            int width = image.getWidth();
            int x = leftTopBlack[0];
            int y = leftTopBlack[1];
            // Walks diagonally from the top-left black pixel through the top-left finder pattern,
            // whose black-white-black-white-black runs of 1:1:3:1:1 modules end at the fifth
            // colour change, 7 modules from the start.
            int transitions = 0;
            boolean inBlack = true;
            for (; x < width && y < height; x++, y++) {
                if (inBlack != image.get(x, y)) {
                    if (++transitions == 5) {
                        break;
                    }
                    inBlack ^= true;
                }
            }
            // Reaching an edge before the fifth change means no complete finder pattern lay on the
            // diagonal.
            if (x == width || y == height) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Example: a 7-module pattern spanning 70 pixels gives a module size of 10.
            float moduleSize = (x - leftTopBlack[0]) / 7.0F;
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];
            if (left >= right || top >= bottom) {
                throw NotFoundException.getNotFoundInstance();
            }
            // A QR symbol is square, so a width that differs from the height is replaced by the
            // height, failing if that runs off the image.
            int matrixHeight = bottom - top;
            if (matrixHeight != right - left) {
                right = left + matrixHeight;
                if (right >= image.getWidth()) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }
            // Counts add 1 because both edge pixels are inclusive; e.g. a 209-pixel span at module
            // size 10 gives 210 / 10 = 21 modules.
            int matrixWidthModules = Math.round((right - left + 1) / moduleSize);
            int matrixHeightModules = Math.round((matrixHeight + 1) / moduleSize);
            if (matrixWidthModules <= 0 || matrixHeightModules <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            if (matrixHeightModules != matrixWidthModules) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Samples are taken half a module in so each lands near a module's centre rather than
            // its edge.
            int nudge = (int) (moduleSize / 2.0F);
            int sampleTop = top + nudge;
            int sampleLeft = left + nudge;
            // Rounding of the module size can push the last sample column past the right edge; a
            // shift back of up to half a module is tolerated, and more than that fails.
            int nudgedTooFarRight = (int) ((matrixWidthModules - 1) * moduleSize) + sampleLeft - right;
            if (nudgedTooFarRight > 0) {
                if (nudgedTooFarRight > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                sampleLeft -= nudgedTooFarRight;
            }
            // Same correction for the last sample row against the bottom edge.
            int nudgedTooFarDown = (int) ((matrixHeightModules - 1) * moduleSize) + sampleTop - bottom;
            if (nudgedTooFarDown > 0) {
                if (nudgedTooFarDown > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                sampleTop -= nudgedTooFarDown;
            }
            BitMatrix bits = new BitMatrix(matrixWidthModules, matrixHeightModules);
            // Reads one pixel per module; positions advance by the fractional module size and are
            // truncated to whole pixels.
            for (int row = 0; row < matrixHeightModules; row++) {
                int rowOffset = (int) (row * moduleSize) + sampleTop;
                for (int column = 0; column < matrixWidthModules; column++) {
                    if (image.get((int) (column * moduleSize) + sampleLeft, rowOffset)) {
                        bits.set(column, row);
                    }
                }
            }
            decoderResult = this.decoder.decode(bits, hints);
            // No pattern locations are known on this path, so the result carries no points and the
            // mirror swap below does not apply.
            points = NO_POINTS;
        } else {
            // The ResultPointCallback from the NEED_RESULT_POINT_CALLBACK hint is given to both
            // the ScanImage and the PatternFinder.
            ScanImage detector = new ScanImage(binaryBitmap.getBlackMatrix());
            ResultPointCallback callback;
            if (hints == null) {
                callback = null;
            } else {
                callback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            }
            detector.pointCallback = callback;
            BitMatrix image;
            PatternFinder finder = new PatternFinder(image = (BitMatrix) detector.matrix, callback);
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            int maxI = image.getHeight();
            int maxJ = image.getWidth();
            // Scales the row step to image height, e.g. 776 rows give 776 * 3 / 388 = 6; values
            // under 3 are ignored.
            int proposedSkip = maxI * 3 / 388;
            if (proposedSkip >= 3 && !tryHarder) {
                iSkip = proposedSkip;
            }
            // Run lengths of the current candidate; even states count black runs and odd states
            // white ones.
            int[] stateCount = new int[5];
            int i = iSkip - 1;
            int j = 0;
            while (i < maxI && !done) {
                Arrays.fill(stateCount, 0);
                int currentState = 0;
                for (; j < maxJ; j++) {
                    // A black pixel after a white run moves to the next black state.
                    if (finder.image.get(j, i)) {
                        if ((currentState & 1) == 1) {
                            currentState++;
                        }
                        stateCount[currentState]++;
                    } else if ((currentState & 1) == 0) {
                        // A white pixel ending the fifth run completes a candidate, which is
                        // tested for the pattern's proportions.
                        if (currentState == 4) {
                            if (PatternFinder.foundPatternCross(stateCount)) {
                                if (finder.handlePossibleCenter(stateCount, i, j)) {
                                    // Once a row skip has been taken, scanning stops as soon as
                                    // the finder holds multiply confirmed centers.
                                    if (finder.hasSkipped) {
                                        done = finder.haveMultiplyConfirmedCenters();
                                    } else {
                                        // The first time two centers have each been confirmed at
                                        // least twice, estimates how many rows can be jumped as
                                        // half of |dx| - |dy| between them, e.g. 200 apart in x
                                        // and 20 in y give 90; hasSkipped makes this happen once.
                                        int rowSkip;
                                        findRowSkip: {
                                            if (finder.possibleCenters.size() > 1) {
                                                ResultPoint firstConfirmedCenter = null;
                                                for (FinderPattern center : (ArrayList<FinderPattern>) finder.possibleCenters) {
                                                    if (center.count >= 2) {
                                                        if (firstConfirmedCenter == null) {
                                                            firstConfirmedCenter = center;
                                                            continue;
                                                        }
                                                        finder.hasSkipped = true;
                                                        rowSkip = (int) (Math.abs(firstConfirmedCenter.getX() - center.getX()) - Math.abs(firstConfirmedCenter.getY() - center.getY())) / 2;
                                                        break findRowSkip;
                                                    }
                                                }
                                            }
                                            rowSkip = 0;
                                        }
                                        // The jump is taken only if it exceeds the centre black
                                        // run; i then advances by rowSkip - stateCount[2] - 2
                                        // rows, plus the iSkip added at the end of the row.
                                        if (rowSkip > stateCount[2]) {
                                            i = rowSkip - stateCount[2] - 2 + i;
                                            // j lives outside the loop so that this value ends the
                                            // current row after the next increment.
                                            j = maxJ - 1;
                                        }
                                    }
                                    Arrays.fill(stateCount, 0);
                                    currentState = 0;
                                    // After a hit, rows are stepped 2 at a time.
                                    iSkip = 2;
                                    continue;
                                }
                                // A rejected candidate keeps its runs through shiftCounts and
                                // scanning resumes in state 3, a white run.
                                PatternFinder.shiftCounts(stateCount);
                            } else {
                                PatternFinder.shiftCounts(stateCount);
                            }
                            currentState = 3;
                        } else {
                            currentState++;
                            stateCount[currentState]++;
                        }
                    } else {
                        stateCount[currentState]++;
                    }
                }
                // A candidate whose last black run touches the right edge is checked at column
                // maxJ; a hit sets the next row step to the width of its first black run.
                if (PatternFinder.foundPatternCross(stateCount) && finder.handlePossibleCenter(stateCount, i, maxJ)) {
                    iSkip = stateCount[0];
                    if (finder.hasSkipped) {
                        done = finder.haveMultiplyConfirmedCenters();
                    }
                }
                i += iSkip;
                j = 0;
            }
            // At least three candidates are needed to form the three finder patterns.
            if (finder.possibleCenters.size() < 3) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Each triple is then filtered against its first member: any third candidate over 1.4
            // times that one's module size is skipped.
            finder.possibleCenters.sort(PatternFinder.MODULE_SIZE_ORDER);
            // Picks the three patterns whose distances best fit a right isosceles triangle.
            FinderPattern[] patternInfo = new FinderPattern[3];
            int i2 = 0;
            double bestSquareDif = Double.MAX_VALUE;
            while (i2 < finder.possibleCenters.size() - 2) {
                FinderPattern fpi = (FinderPattern) finder.possibleCenters.get(i2);
                float minModuleSize = fpi.getEstimatedModuleSize();
                i2++;
                int j2 = i2;
                while (j2 < finder.possibleCenters.size() - 1) {
                    FinderPattern fpj = (FinderPattern) finder.possibleCenters.get(j2);
                    double squares0 = PatternFinder.squaredDistance(fpi, fpj);
                    j2++;
                    for (int k = j2; k < finder.possibleCenters.size(); k++) {
                        FinderPattern fpk = (FinderPattern) finder.possibleCenters.get(k);
                        if (!(fpk.getEstimatedModuleSize() > 1.4F * minModuleSize)) {
                            double squares1 = PatternFinder.squaredDistance(fpj, fpk);
                            double squares2 = PatternFinder.squaredDistance(fpi, fpk);
                            double smallest;
                            // Sorts the three squared side lengths into smallest, squares1 and
                            // squares2 in ascending order; each branch handles one ordering.
                            if (!(squares0 < squares1)) {
                                if (squares1 < squares2) {
                                    if (squares0 < squares2) {
                                        smallest = squares1;
                                        squares1 = squares0;
                                    } else {
                                        smallest = squares1;
                                        squares1 = squares2;
                                        squares2 = squares0;
                                    }
                                } else {
                                    double swap = squares1;
                                    squares1 = squares2;
                                    squares2 = swap;
                                    smallest = squares1;
                                    squares1 = squares2;
                                    squares2 = squares0;
                                }
                            } else if (!(squares1 > squares2)) {
                                smallest = squares0;
                            } else if (squares0 < squares2) {
                                smallest = squares0;
                                double swap = squares1;
                                squares1 = squares2;
                                squares2 = swap;
                            } else {
                                double swap = squares1;
                                squares1 = squares2;
                                squares2 = swap;
                                smallest = squares1;
                                squares1 = squares0;
                            }
                            // For a right isosceles triangle the largest squared side is twice
                            // each of the others, so dif is zero; e.g. sides 100, 100, 200 give 0,
                            // while 100, 150, 200 give 0 + 100 = 100.
                            double middleDif = Math.abs(squares2 - squares1 * 2.0);
                            double dif = Math.abs(squares2 - smallest * 2.0) + middleDif;
                            if (dif < bestSquareDif) {
                                patternInfo[0] = fpi;
                                patternInfo[1] = fpj;
                                patternInfo[2] = fpk;
                                bestSquareDif = dif;
                            }
                        }
                    }
                }
            }
            // Still MAX_VALUE means every triple failed the module-size filter.
            if (bestSquareDif == Double.MAX_VALUE) {
                throw NotFoundException.getNotFoundInstance();
            }
            float oneTwoDistance = ResultPoint.distance(patternInfo[0], patternInfo[1]);
            float twoThreeDistance = ResultPoint.distance(patternInfo[1], patternInfo[2]);
            float oneThreeDistance = ResultPoint.distance(patternInfo[0], patternInfo[2]);
            FinderPattern corner;
            FinderPattern pointA;
            FinderPattern pointC;
            // The point opposite the longest side is the corner between the other two, which
            // becomes the top-left pattern.
            if (twoThreeDistance >= oneTwoDistance && twoThreeDistance >= oneThreeDistance) {
                corner = patternInfo[0];
                pointA = patternInfo[1];
                pointC = patternInfo[2];
            } else if (oneThreeDistance >= twoThreeDistance && oneThreeDistance >= oneTwoDistance) {
                corner = patternInfo[1];
                pointA = patternInfo[0];
                pointC = patternInfo[2];
            } else {
                corner = patternInfo[2];
                pointA = patternInfo[0];
                pointC = patternInfo[1];
            }
            // The sign of the cross product of corner-to-A and corner-to-C orders the pair, so
            // that in image coordinates, with y growing downward, A ends as bottom-left and C as
            // top-right; e.g. corner (0,0), A (0,10), C (10,0) gives 100 and no swap.
            float cornerX = corner.getX();
            float cornerY = corner.getY();
            float dx = pointC.getX() - cornerX;
            float crossLeft = (pointA.getY() - cornerY) * dx;
            float dy = pointC.getY() - cornerY;
            if (crossLeft - (pointA.getX() - cornerX) * dy < 0.0F) {
                FinderPattern temp = pointC;
                pointC = pointA;
                pointA = temp;
            }
            patternInfo[0] = pointA;
            patternInfo[1] = corner;
            patternInfo[2] = pointC;
            ResultPoint bottomLeft = patternInfo[0];
            ResultPoint topLeft = patternInfo[1];
            ResultPoint topRight = patternInfo[2];
            // Module size is averaged over both arms; below one pixel per module the detection is
            // rejected.
            float topRightModuleSize = detector.moduleSizeBetween(topLeft, topRight);
            float moduleSize = (detector.moduleSizeBetween(topLeft, bottomLeft) + topRightModuleSize) / 2.0F;
            if (moduleSize < 1.0F) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Centre-to-centre distance spans the symbol less 3.5 modules at each end, hence the
            // +7; e.g. arms of 18 modules give 25.
            int topDimension = MathUtils.round(ResultPoint.distance(topLeft, topRight) / moduleSize);
            int dimension = (MathUtils.round(ResultPoint.distance(topLeft, bottomLeft) / moduleSize) + topDimension) / 2 + 7;
            // Valid sizes are 4k + 1: remainder 0 rounds up, 2 rounds down and 3 fails; e.g. 24
            // becomes 25 and 27 fails.
            int remainder = dimension & 3;
            if (remainder != 0) {
                if (remainder != 2) {
                    if (remainder == 3) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                } else {
                    dimension--;
                }
            } else {
                dimension++;
            }
            if (dimension % 4 != 1) {
                throw FormatException.getFormatInstance();
            }
            Version provisionalVersion;
            try {
                // Version number from the size, e.g. (25 - 17) / 4 = 2; sizes outside the known
                // versions raise IllegalArgumentException, reported as FormatException.
                provisionalVersion = Version.getVersionForNumber((dimension - 17) / 4);
            } catch (IllegalArgumentException invalidVersion) {
                throw FormatException.getFormatInstance();
            }
            // Modules between finder centres, e.g. 18 for a 25-module symbol.
            int modulesBetweenCenters = provisionalVersion.getDimensionForVersion() - 7;
            ResultPoint alignmentPattern;
            findAlignment: {
                if (provisionalVersion.getAlignmentPatternCenters().length > 0) {
                    // Projects the missing fourth corner by completing the parallelogram of the
                    // three finder centres.
                    float topRightX = topRight.getX();
                    float topLeftX = topLeft.getX();
                    float bottomRightX = topRightX - topLeftX + bottomLeft.getX();
                    float topRightY = topRight.getY();
                    float topLeftY = topLeft.getY();
                    float bottomRightY = topRightY - topLeftY + bottomLeft.getY();
                    // Factor passed to the interpolation, e.g. 1 - 3 / 18 ≈ 0.83 for version 2;
                    // the 3 matches the alignment centre's inward offset used in the transform
                    // below.
                    float correctionToTopLeft = 1.0F - 3.0F / modulesBetweenCenters;
                    int estAlignmentX = (int) AppendHelper.interpolate(bottomRightX, topLeftX, correctionToTopLeft, topLeftX);
                    int estAlignmentY = (int) AppendHelper.interpolate(bottomRightY, topLeftY, correctionToTopLeft, topLeftY);
                    // Widens the search area until an alignment pattern turns up.
                    int allowance = 4;
                    // Tries allowances 4, 8 and 16, doubling after each NotFoundException.
                    while (allowance <= 16) {
                        float allowanceFactor = allowance;
                        try {
                            alignmentPattern = detector.locateAlignment(moduleSize, estAlignmentX, estAlignmentY, allowanceFactor);
                            break findAlignment;
                        } catch (NotFoundException notFound) {
                            allowance <<= 1;
                        }
                    }
                }
                // Reached when the version has no alignment pattern or every allowance failed; a
                // found pattern breaks out of the block past this line.
                alignmentPattern = null;
            }
            // Module-space position of the far finder centres, e.g. 21.5 for a 25-module symbol,
            // since finder centres sit 3.5 modules in from each edge.
            float dimMinusThree = dimension - 3.5F;
            float bottomRightX;
            float bottomRightY;
            float sourceBottomRight;
            if (alignmentPattern != null) {
                bottomRightX = alignmentPattern.getX();
                bottomRightY = alignmentPattern.getY();
                // The alignment centre sits 3 modules further in, e.g. 18.5, and serves as the
                // fourth reference point.
                sourceBottomRight = dimMinusThree - 3.0F;
            } else {
                bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
                bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
                sourceBottomRight = dimMinusThree;
            }
            // Maps the four module-space points to their image positions; sampleGrid then reads
            // one bit per module through this transform.
            PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(3.5F, 3.5F, dimMinusThree, 3.5F, sourceBottomRight, sourceBottomRight, 3.5F, dimMinusThree, topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), bottomRightX, bottomRightY, bottomLeft.getX(), bottomLeft.getY());
            BitMatrix bits = GridSampler.getInstance().sampleGrid((BitMatrix) detector.matrix, dimension, dimension, transform);
            if (alignmentPattern == null) {
                points = new ResultPoint[]{bottomLeft, topLeft, topRight};
                structuredAppendFlag = 1;
            } else {
                points = new ResultPoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
                structuredAppendFlag = 1;
            }
            decoderResult = this.decoder.decode(bits, hints);
        }
        Object metadataValue = decoderResult.getOther();
        // A symbol decoded as mirrored has its bottom-left and top-right points swapped; the
        // length check passes over the empty pure-barcode array.
        if (metadataValue instanceof QRCodeDecoderMetaData && ((QRCodeDecoderMetaData) metadataValue).isMirrored() && points.length >= 3) {
            ResultPoint first = points[0];
            points[0] = points[2];
            points[2] = first;
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Structured-append fields are attached only when both sequence number and parity are
        // non-negative.
        if ((decoderResult.getStructuredAppendParity() < 0 || decoderResult.getStructuredAppendSequenceNumber() < 0 ? 0 : structuredAppendFlag) != 0) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
        }
        return result;
    }

    @Override
    public final Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // Null hints select the detection path with the default row step and no point callback.
        return decode(image, null);
    }

    /**
     * The only field state is the decoder, so nothing is cleared between images.
     */
    @Override
    public final void reset() {
    }
}
