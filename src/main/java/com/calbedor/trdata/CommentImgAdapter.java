/*
 * Turns a list of picture addresses into square cells. Each cell is a center-cropped ImageView
 * that is reused when the GridView hands it back and is filled by the shared ImageLoader. The list
 * is kept as given, so changes to it show only after notifyDataSetChanged.
 */
package com.calbedor.trdata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 评论图片的适配器: one square cell per picture address of a comment, for the comment's GridView.
 */
public class CommentImgAdapter extends BaseAdapter {
	private ArrayList<String> imgURL;
	private Context mContext;
	private ImageLoader imageLoader;

	public CommentImgAdapter(ArrayList<String> imgURL, Context mContext) {
		this.imgURL = imgURL;
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return imgURL.size();
	}

	@Override
	public Object getItem(int position) {
		return imgURL.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// This is 80 dp in pixels; for example, density 3 gives 240 px.
			int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			image = new ImageView(mContext);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The picture is loaded on every bind, since a reused cell may still show another picture.
		imageLoader.displayImage(imgURL.get(position), image);
		return image;
	}
}
