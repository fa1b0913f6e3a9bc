/*
 * Shows the comments for one product. onCreateView builds a ListView backed by a
 * ProductCommentAdapter and starts a GetCommentTask, which calls the remote findAllTrendVOsByPid
 * operation with the product's uid as "pid". The task's onPostExecute parses the reply's "list"
 * array into CommentModel objects and swaps them into the adapter. A broadcast receiver reloads
 * the list whenever an intent with action "writecomment" arrives; it is registered in onCreateView
 * and unregistered in onDestroyView. Login state and user id come from SharedPreferences, either
 * handed to the constructor or read from the "personal" file in onCreate after the system
 * re-creates the fragment.
 */
package com.calbedor.newtourongsu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * Lint's ValidFragment check is suppressed because this fragment gets its model and login state
 * through a constructor. The model is also kept in its arguments, so the system can re-create it
 * (rotation, process restore) through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class CommentFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private ProgressDialog dialog;

	/**
	 * Set by the two-argument constructor; stays null after system re-creation until onCreate
	 * restores it from the "finace" argument.
	 */
	private FinanceModel financeModel = null;

	/**
	 * List given to the adapter at creation; reloads replace the adapter's contents through
	 * changeList.
	 */
	private List<CommentModel> modelList = new ArrayList<CommentModel>();
	private CommentImgAdapter imageAdapter;
	private ProductCommentAdapter commentAdapter;
	private ImageLoader loader;
	private TextView commtext;

	private ArrayList<String> imgURL = new ArrayList<String>();
	private String loginUId = "";
	private Intent mintent;

	private ImageLoader imageLoader;
	private long productId;

	/**
	 * Action the receiver filters on, so a sender must broadcast exactly "writecomment" to trigger
	 * a reload.
	 */
	String ACTION_NAME = "writecomment";

	/**
	 * Runs on the main thread, so getServerData may start the AsyncTask from here.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				getServerData();
			}
		}
	};
	/**
	 * Defaults to false, so with no stored "isLogin" flag the write-comment area only shows a
	 * toast.
	 */
	boolean islogin=false;
	public CommentFragment() {
	}

	public CommentFragment(FinanceModel financeModel,SharedPreferences sp) {
		islogin=sp.getBoolean("isLogin", false);
		loginUId=sp.getString("uid", "");
		this.financeModel = financeModel;
		// The model's uid is the product id sent as "pid" on every reload.
		this.productId = financeModel.getUid();
		Bundle args = new Bundle();
		args.putSerializable("finace", financeModel);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system through the no-arg constructor: the model comes back from the
		// arguments and the login state is read again.
		if (financeModel == null) {
			SharedPreferences sp = getActivity().getSharedPreferences("personal", Context.MODE_PRIVATE);
			islogin=sp.getBoolean("isLogin", false);
			loginUId=sp.getString("uid", "");
			financeModel = (FinanceModel) getArguments().getSerializable("finace");
			productId = financeModel.getUid();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// commentAdapter is assigned in onCreateView, which the fragment lifecycle runs before
		// onResume.
		commentAdapter.notifyDataSetChanged();
	}

	// 注册广播接收者
	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载数据，请稍后");
		imageLoader = ImageLoader.getInstance();
		// The task starts before commentAdapter and commtext are assigned. onPostExecute is posted
		// to the main thread, which stays busy in this method until it returns, so both fields are
		// set before the result is handled.
		getServerData();
		mintent = new Intent(getActivity(), PhotoActivity.class);
		mInflater = inflater;
		View view = inflater.inflate(R.layout.comment_list_content, null);

		commtext = (TextView) view.findViewById(R.id.commtext);
		ListView comment_content_list = (ListView) view
				.findViewById(R.id.comment_content_list);
		comment_content_list.setOnItemClickListener(this);

		loader = ImageLoader.getInstance();

		imageAdapter = new CommentImgAdapter(imgURL, getActivity());

		commentAdapter = new ProductCommentAdapter(imageAdapter, modelList,getActivity(),loginUId,financeModel);

		comment_content_list.setAdapter(commentAdapter);
		comment_content_list.setOnItemClickListener(this);

		RelativeLayout write_comment_layout = (RelativeLayout) view
				.findViewById(R.id.write_comment_layout);
		write_comment_layout.setOnClickListener(this);
		RelativeLayout back=(RelativeLayout)view.findViewById(R.id.back);
		back.setOnClickListener(this);
		// Each view creation registers once; onDestroyView unregisters, keeping registrations
		// paired across view re-creation.
		registerBoradcastReceiver();
		return view;
	}

	private void getServerData() {
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");

		property.put("pid", productId);
		
		// A new task per call, because an AsyncTask instance can execute only once.
		new GetCommentTask(
				"findAllTrendVOsByPid",
				"http://api.example:8080/app/services/TrendWebService",
				property).execute();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.write_comment_layout:
			// Logged-out users get a toast and no navigation.
			if(!islogin){
				Toast.makeText(getActivity(), "您尚未登陆", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(getActivity(),
					WriteCommentActivity.class);
				intent.putExtra("activity", "write");
				// Passes the product's uid, the same value used as "pid" when loading.
				intent.putExtra("uid", financeModel.getUid());
				startActivity(intent);
			}
			
			break;
		case R.id.back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.comment_content_list:
			CommentModel commentModel = (CommentModel) commentAdapter
					.getItem(position);
			Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
			intent.putExtra("model", commentModel);
			intent.putExtra("finace", financeModel);
			// Marks the detail screen as opened from this product's comment list.
			intent.putExtra("mycomment",true);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Runs the remote call off the main thread and applies the result on it.
	 */
	class GetCommentTask extends AsyncTask<String, String, String> {

		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		public GetCommentTask(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					0);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// "NoTrends" means the product has no comments. An empty string is treated as a failed
			// connection. Anything else is parsed as JSON.
			if (result.equals("NoTrends")) {
				commtext.setText("暂无数据");
				commtext.setVisibility(View.VISIBLE);
			} else if (result.equals("")) {
				commtext.setText("网络连接失败");
				commtext.setVisibility(View.VISIBLE);
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					// Expects a top-level object holding a "list" array. Any parse error is caught
					// and printed, leaving the previous list and the message view unchanged.
					JSONArray jsonArray = (JSONArray) obj.get("list");

					List<CommentModel> modelList = Str2Model.str2CommentModel(jsonArray.toString());

					commentAdapter.changeList(modelList);
					commtext.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
