// Stand-in for Icy's Sequence: a named stack of images by time point and Z slice.
package icy.sequence;

import icy.image.IcyBufferedImage;

import java.util.ArrayList;
import java.util.List;

public class Sequence {
	private final String name;
	private final List<List<IcyBufferedImage>> images = new ArrayList<>();

	public Sequence(String name) {
		this.name = name;
	}

	public boolean isEmpty() {
		return images.isEmpty();
	}

	public int getSizeT() {
		return images.size();
	}

	/**
	 * This throws on an empty sequence, where Icy's Sequence returns 0.
	 */
	public int getSizeZ() {
		return images.get(0).size();
	}

	public int getSizeX() {
		return getImage(0, 0).getSizeX();
	}

	public int getSizeY() {
		return getImage(0, 0).getSizeY();
	}

	public int getSizeC() {
		return getImage(0, 0).getSizeC();
	}

	public IcyBufferedImage getImage(int t, int z) {
		return images.get(t).get(z);
	}

	public void setImage(int t, int z, IcyBufferedImage image) {
		while (images.size() <= t)
			images.add(new ArrayList<>());
		List<IcyBufferedImage> slices = images.get(t);
		while (slices.size() <= z)
			slices.add(null);
		slices.set(z, image);
	}

	@Override
	public String toString() {
		return name;
	}
}
