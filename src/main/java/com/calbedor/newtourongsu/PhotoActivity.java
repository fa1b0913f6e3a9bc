/*
 * Displays full-screen images in a swipeable ViewPager, one page per path in the "imgArr" extra,
 * and opens on the page given by the "index" extra. Each page is a plain ImageView that the shared
 * ImageLoader fills asynchronously. A long press on any image closes the activity.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.trdata.PhotoPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity {
	private DisplayImageOptions options;
	private ArrayList<String> imgArr;
	private ImageLoader imageLoader;
	private int position;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo);
		setData();
	}

	private void setData() {
		imageLoader = ImageLoader.getInstance();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		Intent intent = getIntent();
		imgArr = intent.getStringArrayListExtra("imgArr");
		// Opens on the first page when no index is passed.
		position = intent.getIntExtra("index", 0);
		ArrayList<ImageView> imageViewList = initListViews(imgArr);
		PhotoPageAdapter adapter = new PhotoPageAdapter(imageViewList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Builds every page up front, so n paths give n pages in the same order; an empty list gives
	 * an adapter with no pages.
	 */
	private ArrayList<ImageView> initListViews(List<String> filePath) {
		ArrayList<ImageView> imgList = new ArrayList<ImageView>();
		for (int i = 0; i < filePath.size(); i++) {
			String path = filePath.get(i);
			ImageView img = new ImageView(PhotoActivity.this);
			img.setBackgroundColor(Color.BLACK);
			// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(path, img);
			img.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					finish();
					return true;
				}
			});
			imgList.add(img);
		}
		return imgList;
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int page, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int page) {
			// Records the page currently on screen.
			index = page;
		}
	};
}
