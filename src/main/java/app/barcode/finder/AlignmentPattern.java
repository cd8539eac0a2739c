package app.barcode.finder;

import com.google.zxing.ResultPoint;

/** An alignment pattern candidate with its estimated module size. */
public final class AlignmentPattern extends ResultPoint {

  /**
   * When two nearby candidates merge, their module sizes are averaged into this value.
   */
  public final float estimatedModuleSize;

  public AlignmentPattern(float posX, float posY, float estimatedModuleSize) {
    super(posX, posY);
    this.estimatedModuleSize = estimatedModuleSize;
  }
}
