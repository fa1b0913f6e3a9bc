/*
 * Lists the comments posted by the logged-in user, fetched from a remote web service. It reads the
 * user id from the "personal" SharedPreferences, requests the user's trends through GetCommentTask
 * while a progress dialog shows, and hands the parsed comment and product lists to
 * ProductCommentAdapter. Tapping a row opens CommentDetailActivity with the comment at that
 * position and the product at the same position, so the two server lists are treated as parallel.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.trdata.CommentImgAdapter;
import com.calbedor.trdata.ProductCommentAdapter;
import com.calbedor.view.Global;
import com.util.Str2Model;
import com.util.WSDL2Str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView comment_content_list;
	private String loginUId;
	private ArrayList imgURL = new ArrayList();
	private List<CommentModel> modelList = new ArrayList<CommentModel>();
	private ProductCommentAdapter commentAdapter;
	/**
	 * Stays null until a successful reply is parsed, and the adapter is first built with this null
	 * value.
	 */
	private List<FinanceModel> finaceList;
	private LinearLayout back;
	private ProgressDialog dialog;
	private int index;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_my_comment);
		initViews();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the list when the user returns from another screen, such as the comment detail.
		commentAdapter.notifyDataSetChanged();
	}
	private void initViews() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载数据，请稍后");
		back = (LinearLayout) this.findViewById(R.id.back);
		comment_content_list = (ListView) findViewById(R.id.comment_content_list);
		CommentImgAdapter imageAdapter = new CommentImgAdapter(imgURL, this);
		SharedPreferences sp = getApplicationContext().getSharedPreferences("personal", Context.MODE_PRIVATE);
        // This is an empty string if no profile has been stored yet, and it is sent as-is in the
        // request.
        loginUId = sp.getString("uid", "");
		commentAdapter = new ProductCommentAdapter(imageAdapter, modelList,
				this, loginUId,finaceList);
		comment_content_list.setAdapter(commentAdapter);
		// The adapter is attached before the request starts, so onPostExecute can swap its lists
		// in place.
		getServerData();
		comment_content_list.setOnItemClickListener(this);
		back.setOnClickListener(this);
	}

	// 获取服务器数据
	private void getServerData() {
		// 请求参数
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		// Sends the client platform to the service together with the user id.
		property.put("phone", "Android");
		property.put("uid", loginUId);
		// AsyncTask传递参数，发起请求
		new GetCommentTask("findAllTrendVOsByUserId",
				"http://api.example:8080/AppService/services/TrendWebService",
				property).execute();
	}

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

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up for the whole request and is dismissed first thing in
			// onPostExecute, whatever the outcome.
			dialog.show();
		}

		protected String doInBackground(String... params) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 0);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// 无评论信息
			if (result.equals("NoTrends")) {
				Global.showToastWithActivity(MyCommentActivity.this,
						R.layout.custom_toast,
						MyCommentActivity.this.getResources().getString(R.string.STR_MSG_NODT),
						Gravity.BOTTOM);
			} 
			// 失败原因(网络问题等原因)
			else if(result.equals("false") || result.equals("") || result == null){
				Global.showToastWithActivity(MyCommentActivity.this,
						R.layout.custom_toast,
						MyCommentActivity.this.getResources().getString(R.string.STR_MSG_CONNERROR),
						Gravity.BOTTOM);
			}
			else {			
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Both arrays must be present; a missing key throws JSONException, and the
					// adapter keeps its previous lists.
					JSONArray finaceArray= (JSONArray) jsonObject.get("productList");
					JSONArray commentArray = (JSONArray) jsonObject.get("trendList");
					finaceList = Str2Model.str2FinaceModels(finaceArray.toString());
					List<CommentModel> modelList = Str2Model
							.str2CommentModel(commentArray.toString());
					// The parsed comments reach the adapter through changeList; this local list is
					// separate from the modelList field.
					commentAdapter.changeList(modelList);
					commentAdapter.changeFinanceList(finaceList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
			case R.id.comment_content_list:
				CommentModel commentModel = (CommentModel) commentAdapter.getItem(position);
				Intent intent = new Intent(MyCommentActivity.this,
						CommentDetailActivity.class);
				intent.putExtra("model", commentModel);
				// Uses the same position in finaceList, which assumes the product list lines up
				// one-to-one with the comment rows.
				FinanceModel finaceModel =finaceList.get(position);
				intent.putExtra("finace", finaceModel);
				intent.putExtra("mycomment", true);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back row registers this listener, so any click here closes the screen.
		finish();
	}
}
