/*
 * Drives HysteresisThresholding two ways: through its window (showUI, run, then the result from
 * getDisplayed) and as a block (declareInput and declareOutput, run, then the result from the
 * declared output). One test also calls HysteresisThresholder3D directly. stack builds each test
 * image with one row per Z slice, in a single time point and channel.
 */
package plugins.danyfel80.segmentation.hysteresis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import icy.image.IcyBufferedImage;
import icy.sequence.Sequence;
import icy.type.DataType;
import impl.danyfel80.segmentation.hysteresis.HysteresisThresholder3D;

import org.junit.Test;

import plugins.adufour.blocks.util.VarList;

/**
 * Runs the plugin as the start does.
 */
public class HysteresisThresholdingTest {
	private final HysteresisThresholding plugin = new HysteresisThresholding();

	// One row a Z slice.
	private static Sequence stack(double[]... slices) {
		Sequence sequence = new Sequence("stack");
		for (int z = 0; z < slices.length; z++) {
			IcyBufferedImage image = new IcyBufferedImage(slices[z].length, 1, 1, DataType.DOUBLE);
			for (int x = 0; x < slices[z].length; x++)
				image.setData(x, 0, 0, slices[z][x]);
			sequence.setImage(0, z, image);
		}
		return sequence;
	}

	@Test
	public void windowBoxFollowsSequenceAndOnly3DLinksSlices() {
		plugin.showUI();
		plugin.varInSequence.setValue(stack(new double[1]));
		assertTrue(!plugin.varInIs3DProcessing.isEnabled() && !plugin.varInIs3DProcessing.getValue());
		// The 75 touches the seed only across the slices.
		plugin.varInSequence.setValue(stack(new double[] { 200, 0 }, new double[] { 0, 75 }));
		assertTrue(plugin.varInIs3DProcessing.isEnabled() && plugin.varInIs3DProcessing.getValue());
		plugin.run();
		// No thresholds are set here, so this passes only if the plugin's defaults let 200 seed
		// and 75 join.
		assertEquals(255, plugin.getDisplayed().getImage(0, 1).getData(1, 0, 0), 0);
		plugin.varInIs3DProcessing.setValue(false);
		plugin.run();
		// Plane by plane, slice 1 has no seed, so the 75 stays out.
		assertEquals(0, plugin.getDisplayed().getImage(0, 1).getData(1, 0, 0), 0);
	}

	@Test
	public void runWithoutSequenceDisplaysNothing() {
		plugin.showUI();
		plugin.run();
		assertNull(plugin.getDisplayed());
		assertNull(plugin.varOutSequence.getValue());
	}

	@Test
	public void blockRunKeepsThresholdEdges() {
		VarList inputs = new VarList(), outputs = new VarList();
		plugin.declareInput(inputs);
		plugin.declareOutput(outputs);
		// Thresholds 50 and 100: each edge is in, but just below low cuts the link.
		inputs.get("Sequence").setValue(stack(new double[] { 100, 50, 49.99, 50 }));
		plugin.run();
		Sequence result = (Sequence) outputs.get("Thresholded Sequence").getValue();
		for (int x = 0; x < 4; x++)
			assertEquals(x < 2 ? 255 : 0, result.getImage(0, 0).getData(x, 0, 0), 0);
		assertNull(plugin.getDisplayed());
	}

	@Test(expected = InterruptedException.class)
	public void interruptedCallStops() throws InterruptedException {
		// The flag set here makes the first checkInterrupted throw, while the first plane is being
		// read.
		Thread.currentThread().interrupt();
		new HysteresisThresholder3D(stack(new double[1]), 50, 100).call();
	}
}
