/*
 * Loads and lists the comments on one product, fetched from a remote web service by product id,
 * and opens the write-comment screen for logged-in users. init reads the product id, product model
 * and login state from the intent and the "personal" preferences, shows a loading dialog and
 * starts GetCommentTask. The task's onPostExecute closes that dialog and replaces the adapter's
 * list with the parsed comments. getServerData also runs from onResume, so the list is fetched
 * again each time the screen comes back to the foreground.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.trdata.CommentImgAdapter;
import com.calbedor.trdata.ProductCommentAdapter;
import com.util.Str2Model;
import com.util.WSDL2Str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private FinanceModel financeModel = null;
	private ProductCommentAdapter commentAdapter;
	private List<CommentModel> modelList = new ArrayList<CommentModel>();
	private CommentImgAdapter imageAdapter;
	private ArrayList<String> imgURL = new ArrayList<String>();
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private Intent mintent;
	private long productId;
	private SharedPreferences sp;
	private Dialog dialog;
	private String loginUId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_comment_list_content);
		init();
	}
	/**
	 * Read only in init, so a login made while this screen exists is not seen until it is
	 * recreated.
	 */
	boolean islogin = false;
	private void init() {

		productId = getIntent().getLongExtra("pid", 0);
		// The product ("finace"), as the comment detail screen opened from a row shows it.
		financeModel = (FinanceModel) getIntent().getSerializableExtra("finace");
		sp = getSharedPreferences("personal",
				MODE_PRIVATE);
		islogin = sp.getBoolean("isLogin", false);
		loginUId = sp.getString("uid", "");
		dialog = createLoadingDialog(CommentActivity.this, "正在加载。。。");
		dialog.show();
		imageLoader = ImageLoader.getInstance();
		// The task starts before commentAdapter is created, but onPostExecute runs on the main
		// thread after init returns, so the adapter exists when the reply arrives.
		getServerData();

		ListView comment_content_list = (ListView) findViewById(R.id.comment_content_list);
		comment_content_list.setOnItemClickListener(this);

		imageAdapter = new CommentImgAdapter(imgURL, this);
		commentAdapter = new ProductCommentAdapter(imageAdapter,
				modelList, this,loginUId,financeModel);
		comment_content_list.setAdapter(commentAdapter);
		
		comment_content_list.setOnItemClickListener(this);

		RelativeLayout write_comment_layout = (RelativeLayout) findViewById(R.id.write_comment_layout);
		write_comment_layout.setOnClickListener(this);
		LinearLayout back = (LinearLayout) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		
	}

	/**
	 * Builds the img view running loading_animation with msg below it, and uses only the
	 * dialog_view layout as content, stretched to fill a dialog of the loading_dialog style.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog; 

	}

	private void getServerData() {
		String METHOD_NAME = "findAllTrendVOsByPid";
		String url = "http://service.example:8080/TouRongSu/services/TrendWebService";
		// LinkedHashMap keeps the parameters in insertion order, phone then pid.
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("pid", productId);
		GetCommentTask task = new GetCommentTask(METHOD_NAME, url, property);
		task.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so a first start sends two requests; each reply
		// dismisses the same dialog and reloads the list.
		getServerData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 评论列表，写评论
		case R.id.write_comment_layout:
			if (!islogin) {
				Toast.makeText(this, "您尚未登陆", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, WriteCommentActivity.class);
				intent.putExtra("activity", "write");
				// The product id travels under the key "uid".
				intent.putExtra("uid", productId);
				startActivity(intent);
			}
			
			
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Takes the method name, endpoint and parameters in its constructor; the arguments of execute
	 * are ignored.
	 */
	class GetCommentTask extends AsyncTask<String, String, String> {

		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		public GetCommentTask(String METHOD_NAME, String URL,
				Map<String, Object> property) {

			super();
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread and returns the service reply as a string.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					0);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// "NoTrends" or an empty reply leaves the current list untouched; otherwise the "list"
			// array of the reply object is converted to CommentModel items that replace the
			// adapter's list, and a parse error is only printed, again leaving the list as it was.
			if (result.equals("NoTrends")||result.equals("")) {
			} else {
				try {
					JSONArray jsonArray;
					jsonArray = (JSONArray) new JSONObject(result).get("list");					
					List<CommentModel> modelList = Str2Model.str2CommentModel(jsonArray.toString());					
					commentAdapter.changeList(modelList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
