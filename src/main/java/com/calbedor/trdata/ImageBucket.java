/*
 * Groups a bucket name with an image count and a list of ImageItem objects.
 */
package com.calbedor.trdata;

import java.util.List;

/**
 * 封装图片组的对象
 * 
 */
public class ImageBucket {
	public String bucketName;
	public int count = 0;
	public List<ImageItem> imageList;
}
