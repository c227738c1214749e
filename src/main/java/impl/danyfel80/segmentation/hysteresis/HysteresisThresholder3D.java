package impl.danyfel80.segmentation.hysteresis;

import icy.sequence.Sequence;

/**
 * Hysteresis thresholding of each volume as a whole: a voxel's neighbours are the 26 around it.
 */
public class HysteresisThresholder3D extends HysteresisThresholder2D {
	public HysteresisThresholder3D(Sequence sequence, double low, double high) {
		super(sequence, low, high);
	}

	@Override
	protected int getDepth() {
		// The whole Z stack is one block, so linking crosses slices through all 26 neighbours.
		return sequence.getSizeZ();
	}
}
