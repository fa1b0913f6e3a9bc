/*
 * Keeps picked-picture state in static fields, so it lasts for the whole process and every screen
 * sees the same lists. Nothing here clears them.
 */
package com.calbedor.trdata;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表评论时选中的图片, shared by WriteCommentActivity and the album picker (AlbumsActivity): drr
 * holds the paths of the pictures picked so far, at most 9.
 */
public class Bimp {
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static int max = 0;
	public static ArrayList<String> drr = new ArrayList<String>();
	public static boolean act_bool = true;
}
