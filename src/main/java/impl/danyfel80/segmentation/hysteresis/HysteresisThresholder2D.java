/*
 * Segments each time point and channel by hysteresis: samples at or above high seed the mask, and
 * samples in [low, high) join when they touch a mask pixel, and 255 is written at every mask pixel
 * in new UBYTE images. call reads each block of getDepth() slices into one flat array and grows
 * the mask from an array stack, one channel at a time. getDepth is the only hook a subclass
 * changes.
 */
package impl.danyfel80.segmentation.hysteresis;

import icy.image.IcyBufferedImage;
import icy.sequence.Sequence;
import icy.type.DataType;

import java.util.concurrent.Callable;

/**
 * Hysteresis thresholding of each plane on its own, linking each pixel to its 8 neighbours. The
 * result holds 255 in the segmentation and 0 out of it.
 */
public class HysteresisThresholder2D implements Callable<Sequence> {
	protected final Sequence sequence;
	private final double low, high;

	public HysteresisThresholder2D(Sequence sequence, double low, double high) {
		if (sequence == null || sequence.isEmpty())
			throw new IllegalArgumentException("Input sequence is null or empty.");
		this.sequence = sequence;
		this.low = low;
		this.high = high;
	}

	/** Z slices thresholded together. */
	protected int getDepth() {
		return 1;
	}

	@Override
	public Sequence call() throws InterruptedException {
		Sequence result = new Sequence("Thresholded " + sequence);
		int sx = sequence.getSizeX(), sy = sequence.getSizeY(), plane = sx * sy, depth = getDepth();
		for (int t = 0; t < sequence.getSizeT(); t++)
			for (int z0 = 0; z0 < sequence.getSizeZ(); z0 += depth) {
				for (int z = z0; z < z0 + depth; z++)
					result.setImage(t, z, new IcyBufferedImage(sx, sy, sequence.getSizeC(), DataType.UBYTE));
				for (int c = 0; c < sequence.getSizeC(); c++) {
					double[] values = new double[plane * depth];
					// Each pixel is pushed once: a seed at the start, any other marked below low as it joins.
					int[] stack = new int[values.length];
					int top = 0;
					for (int i = 0; i < values.length; i++) {
						if (i % plane == 0)
							checkInterrupted();
						// The flat index is i = z*plane + y*sx + x; with sx 4 and sy 3, i 17 gives
						// z 1, y 1, x 1.
						values[i] = sequence.getImage(t, z0 + i / plane).getData(i % sx, i % plane / sx, c);
						if (values[i] >= high)
							stack[top++] = i;
					}
					while (top > 0) {
						checkInterrupted();
						int i = stack[--top], z = i / plane, y = i % plane / sx, x = i % sx;
						result.getImage(t, z0 + z).setData(x, y, c, 255);
						for (int nz = Math.max(z - 1, 0); nz <= Math.min(z + 1, depth - 1); nz++)
							for (int ny = Math.max(y - 1, 0); ny <= Math.min(y + 1, sy - 1); ny++)
								for (int nx = Math.max(x - 1, 0); nx <= Math.min(x + 1, sx - 1); nx++) {
									int j = nz * plane + ny * sx + nx;
									// Seeds fail the < high test and joined samples become
									// negative infinity, so no index is pushed twice and the stack
									// cannot overflow; NaN samples never pass.
									if (values[j] >= low && values[j] < high) {
										values[j] = Double.NEGATIVE_INFINITY;
										stack[top++] = j;
									}
								}
					}
				}
			}
		return result;
	}

	/**
	 * Thread.interrupted clears the flag, so the thrown exception is the only record of the
	 * interrupt.
	 */
	private static void checkInterrupted() throws InterruptedException {
		if (Thread.interrupted())
			throw new InterruptedException();
	}
}
