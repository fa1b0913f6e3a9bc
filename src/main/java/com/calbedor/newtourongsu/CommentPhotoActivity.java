/*
 * Full-screen pager over local image files passed in the "list" string extra, opening at the "ID"
 * position. Each path becomes an ImageView loaded through ImageLoader from a file URI. The page
 * listener keeps index on the visible page, so delete removes the same position from both the view
 * list and the path list. Exit, confirm and Back all return the possibly shortened path list to
 * the caller as "comlist" with result code 1.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.trdata.PhotoPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * photo activity
 * 
 * 浏览相片集合
 * 
 */
public class CommentPhotoActivity extends Activity implements View.OnClickListener{

	private ViewPager pager;
	private ArrayList<ImageView> imgList=new ArrayList<ImageView>();
	private PhotoPageAdapter adapter;
	/**
	 * Position of the page on screen; starts at the "ID" extra and follows onPageSelected.
	 */
	private int index;
	private RelativeLayout photo_relativeLayout;
	/**
	 * Null when the intent carries no "list" extra; the pager is then empty.
	 */
	private ArrayList<String> pathList;
	private Intent intent=new Intent();
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_comment);
		initViews();
		pathList = getIntent().getStringArrayListExtra("list");
		int position = getIntent().getIntExtra("ID", 0);
		index=position;
		if(pathList != null) {
			initListViews(pathList);
		}
		System.out.println("尺寸：" + imgList.size());
		adapter = new PhotoPageAdapter(imgList);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
			}
			
			
		});
	}

	private void initViews() {
		photo_relativeLayout=(RelativeLayout) findViewById(R.id.photo_relativeLayout);
		// ARGB colour: partly transparent black behind the controls.
		photo_relativeLayout.setBackgroundColor(0x70000000);
		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(this);
		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		photo_bt_del.setOnClickListener(this);
		Button photo_bt_enter = (Button) findViewById(R.id.photo_bt_enter);
		photo_bt_enter.setOnClickListener(this);
	}
	
	private void initListViews(List<String> filePath) {
		imageLoader=ImageLoader.getInstance();
		for(int i=0;i<filePath.size();i++){
			String path=filePath.get(i);
			ImageView img=new ImageView(this);
			img.setBackgroundColor(Color.BLACK);
			imageLoader.displayImage("file://"+path, img);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			imgList.add(img);
		}
		
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			index=position;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_exit:
		// Both buttons fall through to the same return-and-finish path.
		case R.id.photo_bt_enter:
			intent.setClass(this, WriteCommentActivity.class);
			intent.putStringArrayListExtra("comlist", pathList);
			setResult(1, intent);
			finish();
			break;
		case R.id.photo_bt_del:
			if(imgList.size()==0){
				Toast.makeText(this, "没有可删的相片", Toast.LENGTH_LONG).show();
			}else{
			// Clears the pager's views before the adapter gets the shortened list.
			pager.removeAllViews();
			System.out.println("index:"+index);
			// Both lists are removed at one index, keeping each ImageView aligned with its path.
			imgList.remove(index);
			pathList.remove(index);
			Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
			adapter.setListViews(imgList);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before finish so the caller receives the edited list on Back as well.
		intent.setClass(this, WriteCommentActivity.class);
		intent.putStringArrayListExtra("comlist", pathList);
		setResult(1, intent);
		finish();
		super.onBackPressed();
	}

}
