/*
 * Serializable image record with id, thumbnail path, full path and selection flag, false by
 * default.
 */
package com.calbedor.trdata;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected=false;
}
