/*
 * Lets a logged-in user write a text post with up to nine photos and publish it as a bill share
 * (晒单) or a complaint (吐槽), chosen by the "activity" intent extra. The chosen image paths live in
 * the static list Bimp.drr. onResume adopts that list as pathList and shows it through
 * GridAdapter, with an extra add-picture cell at the end. The camera result adds to the list, and
 * a preview screen can replace it. On publish, each path is Base64-encoded by BitmapYaSuo into one
 * of nine model fields, the model is serialized to JSON, and PublishTask sends it off the UI
 * thread through WSDL2Str; a "true" reply closes the screen. Bimp state is cleared in onCreate and
 * onDestroy so each new screen starts with no images.
 */
package com.calbedor.newtourongsu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.ShowBillModel;
import com.calbedor.trdata.Bimp;
import com.calbedor.trdata.BitmapYaSuo;
import com.calbedor.trdata.TraverSdCard;
import com.util.Model2Json;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 吐槽和晒单
 */
public class WriteCommentActivity extends Activity implements
		OnClickListener {

	private GridView noScrollgridview;
	private GridAdapter adapter;
	private ImageView add;
	private String path = "";
	private ImageLoader imageLoader;
	private int RESULT_LOAD_IMAGE = 0;
	/**
	 * After the first onResume this is the same list object as Bimp.drr, so adding to or clearing
	 * one changes the other.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	private Button cancal, publish;
	private EditText contents;// 发布框里面的文字
	private CommentModel talkModel = new CommentModel();// 吐槽
	private ShowBillModel billModel = new ShowBillModel();// 晒单
	private SharedPreferences sp;
	private String userName,userIcon; //用户名字，用户头像的Url
	/**
	 * Both the camera and the preview screen use this request code, so onActivityResult's first
	 * switch sees both. A preview result with resultCode 1 fails the RESULT_OK test and is
	 * handled only by the second switch.
	 */
	private static final int TAKE_PICTURE = 0x000000;// 拍照的id
	/**
	 * Stays 0 if setTextByAtrr never sets it, and then onClick's publish branch does nothing,
	 * because it only acts on 1 or 2.
	 */
	private int isbill = 0;// 1代表晒单，2代表吐槽
	boolean islogin = false;
	String uid = "";
	/**
	 * Read at publish time from the long extra "uid", defaulting to 0, and sent as the complaint
	 * model's pid.
	 */
	private Long bankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_write_comment);

		// Resets the shared Bimp state before the grid is built, so paths left from an earlier
		// screen are not shown.
		cleanBmpOption();

		imageLoader = ImageLoader.getInstance();
		initViews();
		setTextByAtrr();
	}

	private void onresume() {
		ShowKeyboard(contents);
	}

	public static void ShowKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.requestFocus();
		// toggleSoftInput flips the keyboard's current state, so calling this while the keyboard
		// is already showing can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	// 清空bitmap对象
	private void cleanBmpOption() {
		// Bimp's fields are static and shared with other screens, so they must be reset here
		// rather than left to this activity's lifetime.
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.drr.clear();
		Bimp.act_bool = false;

	}

	private void setTextByAtrr() {
		TextView title = (TextView) findViewById(R.id.title111);
		// Any value other than "bill" selects complaint mode and keeps the layout's default title.
		if (getIntent().getStringExtra("activity").equals("bill")) {
			title.setText("我要晒单");
			isbill = 1;
		} else
			// 吐槽
		{
			isbill = 2;
		}
	}

	private void initViews() {
		sp = getApplicationContext().getSharedPreferences("personal",
				MODE_PRIVATE);

		// Every value falls back to a default when missing; uid stays a string here and is parsed
		// with Long.valueOf only at publish time.
		islogin = sp.getBoolean("isLogin", false);
		userName = sp.getString("name", "");
		userIcon = sp.getString("photopath", "");
		uid = sp.getString("uid", "");
		System.out.println("uid:" + uid);

		contents = (EditText) findViewById(R.id.contents);
		publish = (Button) findViewById(R.id.publish);
		publish.setOnClickListener(this);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		cancal = (Button) findViewById(R.id.cancal);
		cancal.setOnClickListener(this);
		adapter = new GridAdapter(WriteCommentActivity.this, pathList);
		noScrollgridview.setAdapter(adapter);

		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The grid has pathList.size() + 1 cells. With two photos, positions 0 and 1 open
				// the preview and position 2 is the add cell.
				if (position == pathList.size()) {// 最后一张是添加图片
					hideKeyboard(contents);

					// Checks Bimp.drr rather than pathList, but after onResume they are the same
					// list, so the nine-photo cap applies to what the grid shows.
					if (Bimp.drr.size() < 9) {
						new PopupWindows(WriteCommentActivity.this,
								noScrollgridview);
					} else {
						Toast.makeText(WriteCommentActivity.this, "图片至多有9张",
								Toast.LENGTH_LONG).show();
					}
				} else {// 进入到图片大图
					Intent intent = new Intent(WriteCommentActivity.this,
							CommentPhotoActivity.class);
					intent.putExtra("ID", position);
					intent.putStringArrayListExtra("list", pathList);
					// The preview shares the camera's request code; it sends the edited list back
					// with resultCode 1 under "comlist".
					startActivityForResult(intent, TAKE_PICTURE);
				}
			}
		});

	}

	/**
	 * Building an instance shows the popup at once, anchored to the bottom of the parent, so
	 * creating one is all a caller does.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is needed for outside touches and the back key to dismiss a
			// focusable PopupWindow.
			setBackgroundDrawable(new ColorDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// photo() only starts the capture; the picture arrives later in
					// onActivityResult.
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() // 相册
					{
						public void onClick(View v) {

							// Started without a result request; the grid picks up any change to
							// Bimp.drr in onResume when this screen comes back.
							Intent intent = new Intent(WriteCommentActivity.this,
									AlbumsActivity.class);
							intent.putExtra("flag", "comment");
							startActivity(intent);

							dismiss();
						}
					});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					dismiss();
				}
			});

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancal: {
			hideKeyboard(contents);
			finish();
		}
			break;
		case R.id.publish: {
			hideKeyboard(contents);
			String text = contents.getText().toString();
			bankId = getIntent().getLongExtra("uid",0);
			// Publishing needs either text or at least one photo; the text is compared as typed,
			// without trimming.
			if (text.equals("") && pathList.size() == 0) {
				Toast.makeText(this, "没有可发表的内容", Toast.LENGTH_LONG).show();
				break;
			} 
			// A bill share must include a photo, while a complaint may be text only or photos
			// only.
			if (isbill == 1) {
				if(pathList.size() == 0) {
					Toast.makeText(this, "请选择你要晒的图片", Toast.LENGTH_LONG).show();
				} else {
					billProperty();
				}
			} else if (isbill == 2) {
				addProperty();
			}
		}
			break;
		default:
			break;
		}
	}

	private void addProperty() {
		// Preferences are read again so the login data used is current when the post is sent, not
		// when the screen opened.
		sp = getApplicationContext().getSharedPreferences("personal",
				MODE_PRIVATE);
		islogin = sp.getBoolean("isLogin", false);
		userName = sp.getString("name", "");
		userIcon = sp.getString("photopath", "");
		uid = sp.getString("uid", "");

		talkModel = new CommentModel();
		talkModel.userName = userName;
		talkModel.pid = bankId;
		// Needs a numeric uid in preferences; Long.valueOf throws NumberFormatException on the
		// empty default.
		talkModel.userid = Long.valueOf(uid);
		talkModel.phototype = "Android";
		talkModel.contents = contents.getText().toString();
		talkModel.userPhotoPath = userIcon;
		// Index i fills slot i+1: i=0 goes to photopath and i=8 to photopath9, and any path past
		// index 8 is ignored.
		for (int i = 0; i < pathList.size(); i++) {
			String path = pathList.get(i);
			if (i == 0)
				talkModel.photopath = BitmapYaSuo.getBASE64(path);
			else if (i == 1)
				talkModel.photopath2 = BitmapYaSuo.getBASE64(path);
			else if (i == 2)
				talkModel.photopath3 = BitmapYaSuo.getBASE64(path);
			else if (i == 3)
				talkModel.photopath4 = BitmapYaSuo.getBASE64(path);
			else if (i == 4)
				talkModel.photopath5 = BitmapYaSuo.getBASE64(path);
			else if (i == 5)
				talkModel.photopath6 = BitmapYaSuo.getBASE64(path);
			else if (i == 6)
				talkModel.photopath7 = BitmapYaSuo.getBASE64(path);
			else if (i == 7)
				talkModel.photopath8 = BitmapYaSuo.getBASE64(path);
			else if (i == 8)
				talkModel.photopath9 = BitmapYaSuo.getBASE64(path);
		}

		// The whole model goes as one JSON string parameter; LinkedHashMap keeps the parameters in
		// insertion order for the request.
		String jsonStr = Model2Json.model2Json(talkModel);
		// 将model转为Json
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("trendVOs", jsonStr);
		new PublishTask("addTrend", "http://webservice.example:8080/TouRongSu/services/TrendWebService", property)
				.execute();

	}

	private void billProperty() {
		// 添加晒单
		 billModel = new ShowBillModel();
		 // The bill model carries only the user id, the text and the photos, with no name, icon or
		 // pid.
		 billModel.userId = Long.valueOf(uid);
		 billModel.contents = contents.getText().toString();
		 for (int i = 0; i < pathList.size(); i++) {
		 String path = pathList.get(i);
		 // Same slot mapping as addProperty, except that the first slot is named photopath1.
		 if(i == 0)
		 billModel.photopath1 = BitmapYaSuo.getBASE64(path);
		 else if(i==1)
		 billModel.photopath2 = BitmapYaSuo.getBASE64(path);
		 else if(i==2)
		 billModel.photopath3 = BitmapYaSuo.getBASE64(path);
		 else if(i==3)
		 billModel.photopath4 = BitmapYaSuo.getBASE64(path);
		 else if(i==4)
		 billModel.photopath5 = BitmapYaSuo.getBASE64(path);
		 else if(i==5)
		 billModel.photopath6 = BitmapYaSuo.getBASE64(path);
		 else if(i==6)
		 billModel.photopath7 = BitmapYaSuo.getBASE64(path);
		 else if(i==7)
		 billModel.photopath8 = BitmapYaSuo.getBASE64(path);
		 else if(i==8)
		 billModel.photopath9 = BitmapYaSuo.getBASE64(path);
		 }
		 String jsonStr = Model2Json.model2Json(billModel);
		 Map<String, Object> property = new LinkedHashMap<String, Object>();
		 property.put("commentVO", jsonStr);
		 // Uses a different web method, parameter name and endpoint from complaints, but the same
		 // task and result handling.
		 new PublishTask("addCommentVO", WebProperty.billUrl, property)
		 .execute();
	}

	// 发布数据的异步任务
	class PublishTask extends AsyncTask<String, String, String> {
		private Map<String, Object> property;
		private String METHOD_NAME, URL;

		PublishTask(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread and returns the service's raw string, which onPostExecute
			// reads on the UI thread.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					0);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// "" means the call failed, "false" means the server refused the post, and "true"
			// means success; any other string shows nothing.
			if (result.equals("")) {
				Toast.makeText(WriteCommentActivity.this, "上传失败,网络异常",
						Toast.LENGTH_LONG).show();
			} else if (result.equals("false")) {
				Toast.makeText(WriteCommentActivity.this, "上传失败",
						Toast.LENGTH_LONG).show();
			} else if (result.equals("true")) {
				contents.setText("");// 清空输入框
				// Only a complaint sends the "writecomment" broadcast, which receivers registered
				// for that action can use to refresh.
				if (isbill == 2) 
				{ // 晒单不发广播
					Intent mIntent = new Intent("writecomment");
					mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
					sendBroadcast(mIntent);// 发送一个发布完成的广播。
				}
				Toast.makeText(WriteCommentActivity.this, "上传成功",
						Toast.LENGTH_LONG).show();
				finish();
				// finish() does not end this method, so the list still gets cleared. Clearing
				// pathList also empties Bimp.drr when both point to the same list.
				pathList.clear();
				Bimp.drr.clear();
				adapter.changeDrr(pathList);
			}

		}
	}

	public String getString(String content) {
		String res = null;

		if (content == null) {
			res = "";
		} else {
			for (int i = content.length() - 1; i > 0; i--) {
				content.charAt(i);
			}
		}

		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and after returning from the camera, album or preview, so the grid
		// always shows the current shared list.
		pathList = Bimp.drr;
		adapter.changeDrr(pathList);
	}

	public void photo() {

		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The cap of 9 matches the add-button check and the nine photopath fields.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = (Bitmap) bundle.get("data"); // get bitmap
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// 将图片压缩到流中
					photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
					// 对流进行编码
					Base64.encodeToString(
							baos.toByteArray(), Base64.DEFAULT);
					// The free-space check uses the byte size of the PNG data; if it fails, a
					// toast is shown and no path is added.
					if (TraverSdCard.isAvaiableSpace(baos.toByteArray().length,
							this)) {
						File file = TraverSdCard.saveToSDCard(
								baos.toByteArray(), this);
						if (file != null)
							Bimp.drr.add(file.getPath());
					} else {
						Toast.makeText(this, "没有多余的空间", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			break;
		}

		// This switch runs for every request code. Only resultCode 1, sent by the preview,
		// replaces the list.
		switch (resultCode) {
		case 1: {
			pathList = data.getStringArrayListExtra("comlist");
			adapter.changeDrr(pathList);
			// Points the shared static list at the returned list, so pathList and Bimp.drr are one
			// object again.
			Bimp.drr = pathList;
		}
			break;
		}
	}

	public class GridAdapter extends BaseAdapter {
		/**
		 * Holds the caller's list reference without copying it, so changes to that list appear
		 * after notifyDataSetChanged.
		 */
		List<String> drr;
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context, List<String> drr) {
			this.drr = drr;
			inflater = LayoutInflater.from(context);
		}

		public void changeDrr(List<String> drr) {
			this.drr = drr;
			System.out.println("drr:" + drr);
			// Needed because the grid only redraws after being notified, even when the list object
			// is unchanged.
			notifyDataSetChanged();
		}

		public int getCount() {

			// One cell more than the paths, for the trailing add-picture cell.
			return drr.size() + 1;
		}

		public Object getItem(int position) {
			return drr.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		public int getSelectedPosition() {
			return selectedPosition;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			view = inflater.inflate(R.layout.item_published_grida, null);
			ImageView image = (ImageView) view.findViewById(R.id.item_grida_image);
			if (position == drr.size()) {
				
				image.setImageResource(R.drawable.icon_addpic_unfocused);
				System.out.println("position最后 :" + position);

			} else {
				String path = drr.get(position);
				imageLoader.displayImage("file://" + path, image);
				
				System.out.println("position前面  :" + position);
			}
			
			return  view;
		}

		public class ViewHolder {
			public ImageView image;
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared Bimp lists so the next screen that uses them does not see this post's
		// images.
		cleanBmpOption();
	}
	public static void hideKeyboard(EditText v)
	{
	    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	    // Focus is cleared first so the field does not keep focus and bring the keyboard back.
	    v.clearFocus();

	    // This should hide the keyboard
	    if (imm.isActive()) {
	    	imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	    }
	}
}
