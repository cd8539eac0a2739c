package app.barcode.qr;

import app.barcode.finder.LocatorPattern;
import app.barcode.finder.PatternFinder;

import com.bumptech.glide.GridSampling;

import common.BitGrid;
import common.DecodedData;
import common.PerspectiveMapping;

import decoding.QrDecoder;

import helpers.AppendHelper;

import imaging.ScanImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import qrformat.MirrorInfo;
import qrformat.SymbolVersion;

import scan.CodeFormat;
import scan.CodeNotFoundException;
import scan.CodePoint;
import scan.CodeReader;
import scan.DecodeFormatException;
import scan.HintKey;
import scan.MetadataKey;
import scan.PointCallback;
import scan.ScanResult;

import util.DateTimeUtils;

public final class QrCodeReader implements CodeReader {
    public static final CodePoint[] NO_POINTS = new CodePoint[0];
    public final QrDecoder decoder = new QrDecoder(1);

    @Override
    public final ScanResult decode(ScanImage binaryBitmap, Map<HintKey, ?> hints) throws DecodeFormatException, CodeNotFoundException {
        int iSkip = 3;
        boolean done = false;
        int structuredAppendFlag = 1;
        DecodedData decoderResult;
        CodePoint[] points;
        if (hints != null && hints.containsKey(HintKey.PURE_BARCODE)) {
            // The image holds nothing but the code, so it is sampled directly.
            BitGrid image = binaryBitmap.blackMatrix();
            int[] leftTopBlack = image.topLeftOnBit();
            int[] rightBottomBlack = image.bottomRightOnBit();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw CodeNotFoundException.INSTANCE;
            }
            int height = image.height;
            int width = image.width;
            int x = leftTopBlack[0];
            int y = leftTopBlack[1];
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
            if (x == width || y == height) {
                throw CodeNotFoundException.INSTANCE;
            }
            float moduleSize = (x - leftTopBlack[0]) / 7.0F;
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];
            if (left >= right || top >= bottom) {
                throw CodeNotFoundException.INSTANCE;
            }
            int matrixHeight = bottom - top;
            if (matrixHeight != right - left) {
                right = left + matrixHeight;
                if (right >= image.width) {
                    throw CodeNotFoundException.INSTANCE;
                }
            }
            int matrixWidthModules = Math.round((right - left + 1) / moduleSize);
            int matrixHeightModules = Math.round((matrixHeight + 1) / moduleSize);
            if (matrixWidthModules <= 0 || matrixHeightModules <= 0) {
                throw CodeNotFoundException.INSTANCE;
            }
            if (matrixHeightModules != matrixWidthModules) {
                throw CodeNotFoundException.INSTANCE;
            }
            int nudge = (int) (moduleSize / 2.0F);
            int sampleTop = top + nudge;
            int sampleLeft = left + nudge;
            int nudgedTooFarRight = (int) ((matrixWidthModules - 1) * moduleSize) + sampleLeft - right;
            if (nudgedTooFarRight > 0) {
                if (nudgedTooFarRight > nudge) {
                    throw CodeNotFoundException.INSTANCE;
                }
                sampleLeft -= nudgedTooFarRight;
            }
            int nudgedTooFarDown = (int) ((matrixHeightModules - 1) * moduleSize) + sampleTop - bottom;
            if (nudgedTooFarDown > 0) {
                if (nudgedTooFarDown > nudge) {
                    throw CodeNotFoundException.INSTANCE;
                }
                sampleTop -= nudgedTooFarDown;
            }
            BitGrid bits = new BitGrid(matrixWidthModules, matrixHeightModules);
            for (int row = 0; row < matrixHeightModules; row++) {
                int rowOffset = (int) (row * moduleSize) + sampleTop;
                for (int column = 0; column < matrixWidthModules; column++) {
                    if (image.get((int) (column * moduleSize) + sampleLeft, rowOffset)) {
                        bits.set(column, row);
                    }
                }
            }
            decoderResult = this.decoder.decode(bits, hints);
            points = NO_POINTS;
        } else {
            ScanImage detector = new ScanImage(binaryBitmap.blackMatrix());
            PointCallback callback;
            if (hints == null) {
                callback = null;
            } else {
                callback = (PointCallback) hints.get(HintKey.NEED_RESULT_POINT_CALLBACK);
            }
            detector.pointCallback = callback;
            BitGrid image;
            PatternFinder finder = new PatternFinder(image = (BitGrid) detector.matrix, callback);
            boolean tryHarder = hints != null && hints.containsKey(HintKey.TRY_HARDER);
            int maxI = image.height;
            int maxJ = image.width;
            int proposedSkip = maxI * 3 / 388;
            if (proposedSkip >= 3 && !tryHarder) {
                iSkip = proposedSkip;
            }
            int[] stateCount = new int[5];
            int i = iSkip - 1;
            int j = 0;
            while (i < maxI && !done) {
                Arrays.fill(stateCount, 0);
                int currentState = 0;
                for (; j < maxJ; j++) {
                    if (finder.image.get(j, i)) {
                        if ((currentState & 1) == 1) {
                            currentState++;
                        }
                        stateCount[currentState]++;
                    } else if ((currentState & 1) == 0) {
                        if (currentState == 4) {
                            if (PatternFinder.foundPatternCross(stateCount)) {
                                if (finder.handlePossibleCenter(stateCount, i, j)) {
                                    if (finder.hasSkipped) {
                                        done = finder.haveMultiplyConfirmedCenters();
                                    } else {
                                        int rowSkip;
                                        findRowSkip: {
                                            if (finder.possibleCenters.size() > 1) {
                                                CodePoint firstConfirmedCenter = null;
                                                for (LocatorPattern center : (ArrayList<LocatorPattern>) finder.possibleCenters) {
                                                    if (center.count >= 2) {
                                                        if (firstConfirmedCenter == null) {
                                                            firstConfirmedCenter = center;
                                                            continue;
                                                        }
                                                        finder.hasSkipped = true;
                                                        rowSkip = (int) (Math.abs(firstConfirmedCenter.x - center.x) - Math.abs(firstConfirmedCenter.y - center.y)) / 2;
                                                        break findRowSkip;
                                                    }
                                                }
                                            }
                                            rowSkip = 0;
                                        }
                                        if (rowSkip > stateCount[2]) {
                                            i = rowSkip - stateCount[2] - 2 + i;
                                            j = maxJ - 1;
                                        }
                                    }
                                    Arrays.fill(stateCount, 0);
                                    currentState = 0;
                                    iSkip = 2;
                                    continue;
                                }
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
                if (PatternFinder.foundPatternCross(stateCount) && finder.handlePossibleCenter(stateCount, i, maxJ)) {
                    iSkip = stateCount[0];
                    if (finder.hasSkipped) {
                        done = finder.haveMultiplyConfirmedCenters();
                    }
                }
                i += iSkip;
                j = 0;
            }
            if (finder.possibleCenters.size() < 3) {
                throw CodeNotFoundException.INSTANCE;
            }
            finder.possibleCenters.sort(PatternFinder.MODULE_SIZE_ORDER);
            // Picks the three patterns whose distances best fit a right isosceles triangle.
            LocatorPattern[] patternInfo = new LocatorPattern[3];
            int i2 = 0;
            double bestSquareDif = Double.MAX_VALUE;
            while (i2 < finder.possibleCenters.size() - 2) {
                LocatorPattern fpi = (LocatorPattern) finder.possibleCenters.get(i2);
                float minModuleSize = fpi.moduleSize;
                i2++;
                int j2 = i2;
                while (j2 < finder.possibleCenters.size() - 1) {
                    LocatorPattern fpj = (LocatorPattern) finder.possibleCenters.get(j2);
                    double squares0 = PatternFinder.squaredDistance(fpi, fpj);
                    j2++;
                    for (int k = j2; k < finder.possibleCenters.size(); k++) {
                        LocatorPattern fpk = (LocatorPattern) finder.possibleCenters.get(k);
                        if (!(fpk.moduleSize > 1.4F * minModuleSize)) {
                            double squares1 = PatternFinder.squaredDistance(fpj, fpk);
                            double squares2 = PatternFinder.squaredDistance(fpi, fpk);
                            double smallest;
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
            if (bestSquareDif == Double.MAX_VALUE) {
                throw CodeNotFoundException.INSTANCE;
            }
            float oneTwoDistance = CodePoint.distance(patternInfo[0], patternInfo[1]);
            float twoThreeDistance = CodePoint.distance(patternInfo[1], patternInfo[2]);
            float oneThreeDistance = CodePoint.distance(patternInfo[0], patternInfo[2]);
            LocatorPattern corner;
            LocatorPattern pointA;
            LocatorPattern pointC;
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
            float cornerX = corner.x;
            float cornerY = corner.y;
            float dx = pointC.x - cornerX;
            float crossLeft = (pointA.y - cornerY) * dx;
            float dy = pointC.y - cornerY;
            if (crossLeft - (pointA.x - cornerX) * dy < 0.0F) {
                LocatorPattern temp = pointC;
                pointC = pointA;
                pointA = temp;
            }
            patternInfo[0] = pointA;
            patternInfo[1] = corner;
            patternInfo[2] = pointC;
            CodePoint bottomLeft = patternInfo[0];
            CodePoint topLeft = patternInfo[1];
            CodePoint topRight = patternInfo[2];
            float topRightModuleSize = detector.moduleSizeBetween(topLeft, topRight);
            float moduleSize = (detector.moduleSizeBetween(topLeft, bottomLeft) + topRightModuleSize) / 2.0F;
            if (moduleSize < 1.0F) {
                throw CodeNotFoundException.INSTANCE;
            }
            int topDimension = DateTimeUtils.roundToInt(CodePoint.distance(topLeft, topRight) / moduleSize);
            int dimension = (DateTimeUtils.roundToInt(CodePoint.distance(topLeft, bottomLeft) / moduleSize) + topDimension) / 2 + 7;
            int remainder = dimension & 3;
            if (remainder != 0) {
                if (remainder != 2) {
                    if (remainder == 3) {
                        throw CodeNotFoundException.INSTANCE;
                    }
                } else {
                    dimension--;
                }
            } else {
                dimension++;
            }
            int[] versionCodes = SymbolVersion.VERSION_CODES;
            if (dimension % 4 != 1) {
                throw DecodeFormatException.formatError();
            }
            SymbolVersion provisionalVersion;
            try {
                provisionalVersion = SymbolVersion.forNumber((dimension - 17) / 4);
            } catch (IllegalArgumentException invalidVersion) {
                throw DecodeFormatException.formatError();
            }
            int modulesBetweenCenters = provisionalVersion.dimension() - 7;
            CodePoint alignmentPattern;
            findAlignment: {
                if (provisionalVersion.alignmentCenters.length > 0) {
                    float topRightX = topRight.x;
                    float topLeftX = topLeft.x;
                    float bottomRightX = topRightX - topLeftX + bottomLeft.x;
                    float topRightY = topRight.y;
                    float topLeftY = topLeft.y;
                    float bottomRightY = topRightY - topLeftY + bottomLeft.y;
                    float correctionToTopLeft = 1.0F - 3.0F / modulesBetweenCenters;
                    int estAlignmentX = (int) AppendHelper.interpolate(bottomRightX, topLeftX, correctionToTopLeft, topLeftX);
                    int estAlignmentY = (int) AppendHelper.interpolate(bottomRightY, topLeftY, correctionToTopLeft, topLeftY);
                    // Widens the search area until an alignment pattern turns up.
                    int allowance = 4;
                    while (allowance <= 16) {
                        float allowanceFactor = allowance;
                        try {
                            alignmentPattern = detector.locateAlignment(moduleSize, estAlignmentX, estAlignmentY, allowanceFactor);
                            break findAlignment;
                        } catch (CodeNotFoundException notFound) {
                            allowance <<= 1;
                        }
                    }
                }
                alignmentPattern = null;
            }
            float dimMinusThree = dimension - 3.5F;
            float bottomRightX;
            float bottomRightY;
            float sourceBottomRight;
            if (alignmentPattern != null) {
                bottomRightX = alignmentPattern.x;
                bottomRightY = alignmentPattern.y;
                sourceBottomRight = dimMinusThree - 3.0F;
            } else {
                bottomRightX = topRight.x - topLeft.x + bottomLeft.x;
                bottomRightY = topRight.y - topLeft.y + bottomLeft.y;
                sourceBottomRight = dimMinusThree;
            }
            PerspectiveMapping transform = PerspectiveMapping.fromQuads(3.5F, 3.5F, dimMinusThree, 3.5F, sourceBottomRight, sourceBottomRight, 3.5F, dimMinusThree, topLeft.x, topLeft.y, topRight.x, topRight.y, bottomRightX, bottomRightY, bottomLeft.x, bottomLeft.y);
            BitGrid bits = GridSampling.sampleGrid((BitGrid) detector.matrix, dimension, dimension, transform);
            if (alignmentPattern == null) {
                points = new CodePoint[]{bottomLeft, topLeft, topRight};
                structuredAppendFlag = 1;
            } else {
                points = new CodePoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
                structuredAppendFlag = 1;
            }
            decoderResult = this.decoder.decode(bits, hints);
        }
        Object metadataValue = decoderResult.extra;
        if (metadataValue instanceof MirrorInfo && ((MirrorInfo) metadataValue).mirrored && points.length >= 3) {
            CodePoint first = points[0];
            points[0] = points[2];
            points[2] = first;
        }
        ScanResult result = new ScanResult(decoderResult.text, decoderResult.rawBytes, points, CodeFormat.QR_CODE);
        List byteSegments = decoderResult.byteSegments;
        if (byteSegments != null) {
            result.putMetadata(MetadataKey.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(MetadataKey.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        if ((decoderResult.parity < 0 || decoderResult.sequenceNumber < 0 ? 0 : structuredAppendFlag) != 0) {
            result.putMetadata(MetadataKey.STRUCTURED_APPEND_SEQUENCE, decoderResult.sequenceNumber);
            result.putMetadata(MetadataKey.STRUCTURED_APPEND_PARITY, decoderResult.parity);
        }
        return result;
    }

    @Override
    public final ScanResult decode(ScanImage image) throws DecodeFormatException, CodeNotFoundException {
        return decode(image, null);
    }

    @Override
    public final void reset() {
    }
}
