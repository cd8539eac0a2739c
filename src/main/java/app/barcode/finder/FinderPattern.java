package app.barcode.finder;

import com.google.zxing.ResultPoint;

/**
 * A finder pattern candidate with its estimated module size and a count, which is 1 unless given.
 */
public final class FinderPattern extends ResultPoint {

    public final float estimatedModuleSize;
    public final int count;

    public FinderPattern(float posX, float posY, float estimatedModuleSize) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
        count = 1;
    }

    /**
     * count is stored as given, with no range check. The three-argument constructor always sets it
     * to 1.
     */
    public FinderPattern(float posX, float posY, float estimatedModuleSize, int count) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }
}
