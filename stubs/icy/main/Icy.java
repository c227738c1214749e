// Stand-in for Icy's main class: starts HysteresisThresholding in its window or as a protocol block.
package icy.main;

import icy.image.IcyBufferedImage;
import icy.sequence.Sequence;
import icy.type.DataType;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Scanner;

import javax.imageio.ImageIO;

import plugins.adufour.blocks.util.VarList;
import plugins.adufour.ezplug.EzVar;
import plugins.danyfel80.segmentation.hysteresis.HysteresisThresholding;

public class Icy {
	/**
	 * Unlike Icy's main, which starts the desktop, this one takes low and high, optional -block
	 * and 2d flags, and image files as the Z slices of one time point. It runs
	 * HysteresisThresholding and writes each channel and slice of the mask as a PNG in the working
	 * folder.
	 */
	public static void main(String[] args) throws IOException {
		LinkedList<String> arguments = new LinkedList<>(Arrays.asList(args));
		boolean block = arguments.remove("-block");
		double low = Double.parseDouble(arguments.remove(0)), high = Double.parseDouble(arguments.remove(0));
		boolean twoD = arguments.remove("2d");
		Sequence sequence = arguments.isEmpty() ? null : new Sequence(arguments.get(0));
		for (int z = 0; z < arguments.size(); z++) {
			Raster raster = ImageIO.read(new File(arguments.get(z))).getRaster();
			IcyBufferedImage image = new IcyBufferedImage(raster.getWidth(), raster.getHeight(), raster.getNumBands(), DataType.DOUBLE);
			for (int c = 0; c < raster.getNumBands(); c++)
				for (int y = 0; y < raster.getHeight(); y++)
					for (int x = 0; x < raster.getWidth(); x++)
						image.setData(x, y, c, raster.getSampleDouble(x, y, c));
			sequence.setImage(0, z, image);
		}

		HysteresisThresholding plugin = new HysteresisThresholding();
		VarList inputs = new VarList(), outputs = new VarList();
		if (block) {
			plugin.declareInput(inputs);
			plugin.declareOutput(outputs);
		} else {
			plugin.showUI();
			for (EzVar<?> component : plugin.getUI())
				inputs.add(component.name, component);
		}
		inputs.get("Sequence").setValue(sequence);
		inputs.get("Low threshold").setValue(low);
		inputs.get("High threshold").setValue(high);
		EzVar<Object> is3D = inputs.get(block ? "3D processing" : "3D Processing");
		if (twoD && is3D.isEnabled())
			is3D.setValue(false);
		if (!block)
			for (EzVar<?> component : plugin.getUI())
				System.out.println(component.name + " = " + component.getValue() + (component.isEnabled() ? "" : " (disabled)"));
		// A typed line is the Stop button.
		Thread stop = new Thread(() -> {
			if (new Scanner(System.in).hasNextLine())
				plugin.stopExecution();
		});
		stop.setDaemon(true);
		stop.start();
		plugin.run();

		Sequence result = block ? (Sequence) outputs.get("Thresholded Sequence").getValue() : plugin.getDisplayed();
		// One time point, as read.
		for (int z = 0; result != null && z < result.getSizeZ(); z++)
			for (int c = 0; c < result.getSizeC(); c++) {
				BufferedImage png = new BufferedImage(result.getSizeX(), result.getSizeY(), BufferedImage.TYPE_BYTE_GRAY);
				for (int y = 0; y < result.getSizeY(); y++)
					for (int x = 0; x < result.getSizeX(); x++)
						png.getRaster().setSample(x, y, 0, result.getImage(0, z).getData(x, y, c));
				String name = "mask_c" + c + "_z" + z + ".png";
				ImageIO.write(png, "png", new File(name));
				System.out.println(name);
			}
	}
}
