/*
 * Named group of images whose list is created on the first valid add.
 */
package imagefolder;

import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

public final class Folder {
	private String					name;
	private ArrayList<Image> images;

	public Folder(String name) {
		this.name = name;
	}

	public Folder(String name,
			ArrayList<Image> images) {
		this.name = name;
		this.images = images;
	}

	/**
	 * Ignores null images and images with a null or empty path.
	 */
	public final void addImage(Image image) {
		if (image != null) {
			String path = image.getPath();
			if (path != null && path.length() > 0) {
				if (images == null) {
					images = new ArrayList();
				}
				images.add(image);
			}
		}
	}

	/**
	 * Returns the list itself, not a copy; it is null for the name-only constructor until an image
	 * is added.
	 */
	public final ArrayList<Image> getImages() {
		return images;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		return "Folder{name='" + name + '\'' + ", images=" + images + '}';
	}
}
