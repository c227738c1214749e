// Stand-in for Icy's IcyBufferedImage: samples kept as doubles whatever the type.
package icy.image;

import icy.type.DataType;

public class IcyBufferedImage {
	private final int width, height;
	private final double[][] data;

	/**
	 * The data type is ignored and samples stay doubles, unlike Icy, which stores samples in the
	 * given type.
	 */
	public IcyBufferedImage(int width, int height, int numComponents, DataType dataType) {
		this.width = width;
		this.height = height;
		data = new double[numComponents][width * height];
	}

	public int getSizeX() {
		return width;
	}

	public int getSizeY() {
		return height;
	}

	public int getSizeC() {
		return data.length;
	}

	public double getData(int x, int y, int c) {
		return data[c][y * width + x];
	}

	public void setData(int x, int y, int c, double value) {
		data[c][y * width + x] = value;
	}
}
