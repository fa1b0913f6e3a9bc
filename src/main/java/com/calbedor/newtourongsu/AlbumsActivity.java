/*
 * Runs the whole picker in one grid. onCreate reads the flag to set the selection limit,
 * getBuckets groups every picture into buckets once, and showBucket switches the grid between the
 * bucket list and one bucket's pictures by setting currentBucket, which AlbumAdapter reads on
 * every call. Selections are kept both on the ImageItem objects and in selected, so they survive
 * moving between buckets. Thumbnails are decoded off the main thread by ThumbTask, cached by path
 * in thumbs, and set on a cell only if its tag still names that path.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.trdata.Bimp;
import com.calbedor.trdata.ImageBucket;
import com.calbedor.trdata.ImageCallback;
import com.calbedor.trdata.ImageItem;
import com.calbedor.trdata.TraverSdCard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: picks pictures from the phone's albums. The albums (ImageBucket) are the folders of the
 * media store and the folder the camera pictures of this app are saved in (TraverSdCard); tapping
 * an album shows its pictures (ImageItem), tapping a picture selects it, and "完成" adds the
 * selected paths to Bimp.drr, which the starting screen reads when it shows again. Extra "flag":
 * "comment" (WriteCommentActivity: at most 9 pictures in all) or "personal" (PortraitWindow: one
 * picture).
 */
public class AlbumsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView gridview;
	private TextView title;
	private List<ImageBucket> bucketList;
	private ImageBucket currentBucket;// 当前打开的相册，null时显示相册列表
	/**
	 * Selected items in the order they were tapped, possibly from several buckets; this is the
	 * order in which their paths are added to Bimp.drr.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	private int max;// 这次最多可选的张数
	private String maxText;
	private AlbumAdapter adapter = new AlbumAdapter();
	/**
	 * Decoded thumbnails by path, filled by ThumbTask and kept while the screen lives, so
	 * scrolling back or reopening a bucket reuses them.
	 */
	private Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_albums);
		if ("personal".equals(getIntent().getStringExtra("flag"))) {
			max = 1;
			maxText = "只能选一张图片";
		} else {
			// Counts the pictures already chosen: with 3 paths in Bimp.drr, max is 6; with 9, max
			// is 0 and every tap on an unselected picture only shows the toast.
			max = 9 - Bimp.drr.size();
			maxText = "图片至多有9张";
		}
		title = (TextView) findViewById(R.id.title111);
		bucketList = getBuckets();
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		// Starts on the bucket list; this runs last because showBucket needs title and the adapter
		// in place.
		showBucket(null);
	}

	/**
	 * 相册列表: the media store's pictures by folder, then the pictures saved from the camera.
	 */
	private List<ImageBucket> getBuckets() {
		// The LinkedHashMap keeps buckets in first-seen order. Since the rows come newest first,
		// each folder is placed by its newest picture, and 拍照 comes after all of them unless a
		// store folder has that same name.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor c = null;
		try {
			c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// The query may return a null cursor; the loop then adds nothing and only the camera
			// pictures appear.
			while (c != null && c.moveToNext()) {
				addItem(buckets, c.getString(2), c.getString(0), c.getString(1));
			}
		} catch (RuntimeException e) {
			// A failing query is only logged, so the screen still opens with whatever rows were
			// read plus the camera pictures.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Only .jpg and .png files count, compared in lower case so IMG.JPG also passes; a missing
		// folder gives null from listFiles and no 拍照 bucket.
		File[] files = TraverSdCard.getCacheDir(this).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (name.endsWith(".jpg") || name.endsWith(".png")) {
					addItem(buckets, "拍照", file.getName(), file.getPath());
				}
			}
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void addItem(Map<String, ImageBucket> buckets, String bucketName, String id, String path) {
		// A bucket is created only together with its first item, so no bucket ever has an empty
		// imageList; getView relies on this when it takes item 0 as the cover.
		ImageBucket bucket = buckets.get(bucketName);
		if (bucket == null) {
			bucket = new ImageBucket();
			bucket.bucketName = bucketName;
			bucket.imageList = new ArrayList<ImageItem>();
			buckets.put(bucketName, bucket);
		}
		ImageItem item = new ImageItem();
		item.imageId = id;
		item.imagePath = path;
		item.thumbnailPath = path;
		bucket.imageList.add(item);
		// count is refreshed after every add, so it always equals the list size shown in the
		// bucket label.
		bucket.count = bucket.imageList.size();
	}

	// bucket为null时显示相册列表，否则显示该相册的图片
	private void showBucket(ImageBucket bucket) {
		currentBucket = bucket;
		if (bucket == null) {
			title.setText(bucketList.isEmpty() ? "没有可选的图片" : "选择相册");
		} else {
			title.setText(bucket.bucketName);
		}
		// The adapter reads currentBucket directly, so this redraw is what switches the grid
		// between the two views.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In the bucket list, position indexes bucketList; inside a bucket it indexes that
		// bucket's imageList, matching AlbumAdapter.
		if (currentBucket == null) {
			showBucket(bucketList.get(position));
			return;
		}
		ImageItem item = currentBucket.imageList.get(position);
		// Unselecting is always allowed, even at the limit, so a user who has reached max can
		// still swap pictures.
		if (item.isSelected) {
			item.isSelected = false;
			selected.remove(item);
		} else if (selected.size() >= max) {
			Toast.makeText(this, maxText, Toast.LENGTH_LONG).show();
		} else {
			item.isSelected = true;
			selected.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.ok:
			// Paths are appended rather than replacing the list, because max was computed to leave
			// room for what Bimp.drr already holds.
			for (ImageItem item : selected) {
				Bimp.drr.add(item.imagePath);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Inside a bucket, back (the hardware key or the back view) returns to the list; only from
		// the list does it close the screen, adding nothing to Bimp.drr.
		if (currentBucket != null) {
			showBucket(null);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 缩略图加载完成后的回调: params[0] is the path; a recycled cell that shows another picture by
	 * now keeps it.
	 */
	private ImageCallback callback = new ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (bitmap != null && params.length > 0 && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	private void displayThumb(ImageView imageView, String path) {
		// The tag records which path this possibly recycled cell wants now; the callback compares
		// against it.
		imageView.setTag(path);
		Bitmap bitmap = thumbs.get(path);
		if (bitmap != null) {
			callback.imageLoad(imageView, bitmap, path);
		} else {
			// Clears the old picture of a recycled cell so it does not show another thumbnail
			// while this one decodes.
			imageView.setImageBitmap(null);
			new ThumbTask(imageView, path).execute();
		}
	}

	/**
	 * Decodes one thumbnail in the background and hands it to callback on the main thread; a null
	 * result, such as from an unreadable file, leaves the cell blank.
	 */
	class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String path;

		ThumbTask(ImageView imageView, String path) {
			this.imageView = imageView;
			this.path = path;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the picture's size, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Shrinks by the longer side divided by 200: a 4000x3000 picture gives 20, while one
			// 150 wide gives 0, raised to 1 so small pictures are decoded at full size.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				thumbs.put(path, bitmap);
			}
			callback.imageLoad(imageView, bitmap, path);
		}
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currentBucket == null ? bucketList.size() : currentBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return currentBucket == null ? bucketList.get(position) : currentBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused, so both branches set the visibility of name and check explicitly.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_albums, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
			if (currentBucket == null) {
				ImageBucket bucket = bucketList.get(position);
				name.setText(bucket.bucketName + "(" + bucket.count + ")");
				name.setVisibility(View.VISIBLE);
				check.setVisibility(View.GONE);
				// A bucket's cover is its first item, which for a store folder is its newest
				// picture.
				displayThumb(icon, bucket.imageList.get(0).thumbnailPath);
			} else {
				ImageItem item = currentBucket.imageList.get(position);
				name.setVisibility(View.GONE);
				check.setVisibility(View.VISIBLE);
				check.setChecked(item.isSelected);
				displayThumb(icon, item.thumbnailPath);
			}
			return convertView;
		}
	}
}
