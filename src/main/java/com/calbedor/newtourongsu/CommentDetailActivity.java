/*
 * Shows one comment, passed in through the launching Intent, as a header row above a list of its
 * replies, and lets the signed-in user like it, unlike it or reply to it. onCreate runs initViews,
 * which reads the stored user id, name and photo path and wires the views. It then runs
 * setTextValue, which fills the header from the "model" and "finace" extras and restores the like
 * state from LikeDB and the like count from CommentDB. Last it runs getReplay, which starts a
 * background web-service call whose result refills the adapter. The fields atId, trendid and
 * currentReply hold the target of the next reply and are overwritten whenever the header or a
 * reply row is tapped. An empty loginUId means nobody is signed in, and it blocks liking and
 * replying.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ReplyModel;
import com.calbedor.trdata.CommentImgAdapter;
import com.calbedor.trdata.DateTimeUtil;
import com.calbedor.view.ReSizeLayout;
import com.calbedor.view.ReSizeLayout.OnResizeListener;
import com.util.CommentDB;
import com.util.LikeDB;
import com.util.Model2Json;
import com.util.Str2Model;
import com.util.UniCodeUtil;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论详情界面
 */
public class CommentDetailActivity extends Activity implements
		OnClickListener, OnItemClickListener, OnScrollListener,
		OnFocusChangeListener {
	private LinearLayout singleLayout;// 顶部内容的布局
	private LinearLayout back;// 返回
	private ImageView logoview;// logo
	private TextView notify;// 通知显示
	private TextView bankname;// 商行名字
	private TextView pronum;
	private ListView comment_list;// 评论列表
	private GridView gridview;// 图片
	private ImageView usericon;// 用户头像
	private TextView username;// 用户名
	private TextView time;// 时间
	private TextView like;// 点赞人数
	private TextView likenum;// 点赞总数
	private TextView likeName;// 点赞人名字
	private TextView contents;// 评论内容
	private TextView telestyle;// 平台来源
	private LayoutInflater mInflater;// 此类的作用是将一个Layout的xml配置文件解析并且实例化出来
	private ImageView anwserbtn;// 评论回复点击
	private CheckBox likebtn;// 点赞
	private LinearLayout reply_layout;// 回复布局用于控制弹出回复视图
	private LinearLayout answerlayout;// 评论布局
	private LinearLayout likelayout;// 点赞布局
	private EditText replyedit;// 回复编辑框
	private Button publish;// 发表
	private CommentModel model;

	private ArrayList<String> imgURL;
	private ImageLoader imageLoader;
	private CommentAdapter commentAdapter;
	private String packageName = "";// 包名
	/**
	 * The user being replied to and the comment id sent with the next reply. They are first set
	 * from the header model in setTextValue, then reset by an answerlayout tap or a tap on a reply
	 * row.
	 */
	private long atId, trendid;
	// 评论数据库
	private CommentDB commentdb;
	private LikeDB likeDB;
	private String loginUId = "";// 当前用户的id
	/**
	 * The replies shown in the list. The whole list is replaced when the fetch returns, and
	 * currentReply is inserted at its front after a successful post.
	 */
	private List<ReplyModel> replyList = new ArrayList<ReplyModel>();
	/**
	 * Built by CurrentReply whenever a reply target is chosen. On publish its contents are
	 * overwritten with the trimmed text, and it is inserted at the top of the list if the server
	 * accepts the reply.
	 */
	private ReplyModel currentReply;// 当前回复的内容
	private String UserName = "";// 用户名字
	/**
	 * Comma-separated names of users who liked the comment. The literal "null" from the model
	 * becomes empty, and deletMyName rewrites it when the user unlikes.
	 */
	private String likenameString = "";// 点赞人名字
	private int ative;// 当前动作
	private String photoPath;// 用户头像地址
	private ReSizeLayout sizelayout;// 监听虚键盘的弹出和下拉
	private boolean isMyComment;// 判断评论是否来自自己
	boolean ishide = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_comment_detail);
		// 初始化评论数据库
		commentdb = new CommentDB(this);
		likeDB = new LikeDB(this);
		initViews();
		setTextValue();
		// Must run after setTextValue, because it reads model.trendid and model is only assigned
		// there.
		getReplay();

	}
	/**
	 * Focuses the field first so that the keyboard toggled next targets it. toggleSoftInput flips
	 * the keyboard state, so calling this while the keyboard is already open can close it.
	 */
	public static void ShowKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.requestFocus();
		imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
	}

	/**
	 * 关闭虚键盘
	 * 
	 * @param editText
	 */
	public static void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.clearFocus();
		// Asks the input method to hide only while it is active; focus is cleared either way.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(),
					0);
		}
	}

	/**
	 * 实例化所有的视图
	 */
	private void initViews() {
		packageName = getPackageName();
		// The "personal" preferences supply the signed-in user's id, name and avatar path. An
		// empty uid is treated everywhere as not signed in.
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"personal", MODE_PRIVATE);
		loginUId = sp.getString("uid", "");
		UserName = sp.getString("name", "");
		photoPath = sp.getString("photopath", "");
		imageLoader = ImageLoader.getInstance();
		notify = (TextView) findViewById(R.id.notify);
		reply_layout = (LinearLayout) findViewById(R.id.reply_layout);
		back = (LinearLayout) findViewById(R.id.back);
		logoview = (ImageView) findViewById(R.id.logoview);
		bankname = (TextView) findViewById(R.id.bankname);
		pronum = (TextView) findViewById(R.id.pronum);
		comment_list = (ListView) findViewById(R.id.comment_list);
		mInflater = LayoutInflater.from(this);
		// The comment itself is inflated as a separate layout and added as the list header, so it
		// scrolls together with the replies. Its child views are therefore looked up on that
		// layout, not on the activity.
		singleLayout = (LinearLayout) mInflater.inflate(
				R.layout.comment_single_item, null);
		gridview = (GridView) singleLayout.findViewById(R.id.gridview);
		usericon = (ImageView) singleLayout.findViewById(R.id.usericon);
		username = (TextView) singleLayout.findViewById(R.id.username);
		time = (TextView) singleLayout.findViewById(R.id.time);
		like = (TextView) singleLayout.findViewById(R.id.like);
		likenum = (TextView) singleLayout.findViewById(R.id.likenum);
		likeName = (TextView) singleLayout.findViewById(R.id.likename);
		contents = (TextView) singleLayout.findViewById(R.id.contents);
		telestyle = (TextView) singleLayout.findViewById(R.id.telestyle);
		anwserbtn = (ImageView) singleLayout.findViewById(R.id.anwserbtn);
		likebtn = (CheckBox) singleLayout.findViewById(R.id.likebtn);
		answerlayout = (LinearLayout) singleLayout
				.findViewById(R.id.answerlayout);
		likelayout = (LinearLayout) singleLayout.findViewById(R.id.likelayout);
		// This happens before setAdapter in setTextValue. On older platform versions, adding a
		// header after an adapter is set throws.
		comment_list.addHeaderView(singleLayout);
		comment_list.setOnScrollListener(this);
		publish = (Button) findViewById(R.id.publish);
		replyedit = (EditText) findViewById(R.id.replyedit);
		sizelayout = (ReSizeLayout) findViewById(R.id.sizelayout);
		sizelayout.setOnResizeListener(new OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				System.out.println("oldh:" + oldh + " h:" + h);
				// The root layout grows taller when the soft keyboard closes, so a height increase
				// hides the reply bar. An oldh of 0 is the first layout pass and is ignored: 1200
				// to 1800 hides the bar, 0 to 1800 does not.
				if (h > oldh && oldh != 0) {
					reply_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setTextValue() {
		// The "model" extra is required, since its fields are read directly here and again in
		// getReplay.
		model = (CommentModel) getIntent().getSerializableExtra("model");
		System.out.println("当前人的id：" + model.userid);
		if (model.likesName.equals("null")) {
			likenameString = "";
		} else {
			likenameString = model.likesName;
		}
		if (!loginUId.equals("")) {
			// 评论回复实例化
			currentReply = CurrentReply(model);
			// The local like key joins the comment id and the user id. For example, trendid 42 and
			// uid 7 give "42:7", so each user's like on each comment is tracked separately.
			String commentId = model.trendid + ":" + loginUId;
			if (likeDB.queryIsExsite(commentId)) {
				likebtn.setChecked(true);
			} else {
				likebtn.setChecked(false);
			}
		} else {
			likebtn.setChecked(false);
		}

		// 查看本地点赞的评论号
		String num = commentdb.queryValues(model.trendid + "");

		// The count is the string stored in CommentDB under the trendid. It is shown twice, once
		// bare and once with the "人" suffix.
		like.setText(num);
		likenum.setText(num + "人");
		FinanceModel finamodel = (FinanceModel) getIntent().getSerializableExtra("finace");
		atId = model.userid;
		trendid = model.trendid;
		isMyComment = getIntent().getBooleanExtra("mycomment", false);
		// 根据商行名字判断对应的图片
		String iconName = UniCodeUtil.toUnicodeString(finamodel.bankName)
				.replace("\\", "");
		logoview.setImageResource(this.getResources().getIdentifier(iconName,
				"drawable", packageName));
		imageLoader.displayImage((model.userPhotoPath), usericon);
		// 判断自己是否点赞了
		if (likebtn.isChecked()) {
			if (likenameString.equals("")) {
				likeName.setText(UserName);
			} else {
				if (!likenameString.contains(UserName)) {
					likeName.setText(UserName + "," + likenameString);
				} else {
					likeName.setText(likenameString);
				}

			}
		} else {
			deletMyName(likeName);
		}
		bankname.setText(finamodel.bankName);
		pronum.setText(finamodel.bankMark + "%");
		username.setText(model.userName);
		String timeString = DateTimeUtil.getTime(model.addtime);
		time.setText(timeString);
		contents.setText(model.contents);
		telestyle.setText("来自" + model.phototype + "端");
		// 发表评论点击
		publish.setOnClickListener(this);

		// Only photo paths that are not "null" feed the grid. The same list is handed to
		// PhotoActivity on an item click, so grid positions match list indices.
		imgURL = addImgUrl(model);
		CommentImgAdapter commentImgAdapter = new CommentImgAdapter(imgURL,
				this);
		gridview.setAdapter(commentImgAdapter);

		commentAdapter = new CommentAdapter(replyList);
		comment_list.setAdapter(commentAdapter);
		back.setOnClickListener(this);
		answerlayout.setOnClickListener(this);
		likelayout.setOnClickListener(this);

		gridview.setOnItemClickListener(this);
		replyedit.setOnFocusChangeListener(this);
		// 不是自己的评论时，弹出回复栏
		if (!isMyComment) {
			if (!loginUId.equals("")) {
				reply_layout.setVisibility(View.VISIBLE);
				replyedit.setFocusable(true);
				replyedit.setSelected(true);
				ShowKeyboard(replyedit);
			}
		}

	}

	private ArrayList<String> addImgUrl(CommentModel commentModel) {
		ArrayList<String> list = new ArrayList<String>();
		// Missing photos arrive as the string "null" rather than Java null. Each of the nine slots
		// is checked on its own, so if only photopath and photopath3 are set the result has two
		// elements.
		if (!(commentModel.photopath.equals("null"))) {
			list.add(commentModel.photopath);
		}
		if (!(commentModel.photopath2.equals("null"))) {
			list.add(commentModel.photopath2);
		}
		if (!(commentModel.photopath3.equals("null"))) {
			list.add(commentModel.photopath3);
		}
		if (!(commentModel.photopath4.equals("null"))) {
			list.add(commentModel.photopath4);
		}
		if (!(commentModel.photopath5.equals("null"))) {
			list.add(commentModel.photopath5);
		}
		if (!(commentModel.photopath6.equals("null"))) {
			list.add(commentModel.photopath6);
		}
		if (!(commentModel.photopath7.equals("null"))) {
			list.add(commentModel.photopath7);
		}
		if (!(commentModel.photopath8.equals("null"))) {
			list.add(commentModel.photopath8);
		}
		if (!(commentModel.photopath9.equals("null"))) {
			list.add(commentModel.photopath9);
		}
		return list;
	}

	// 回复传递的参数内容
	public ReplyModel CurrentReply(ReplyModel replyModel) {
		ReplyModel model = new ReplyModel();
		model.userid = Long.valueOf(loginUId);
		model.acceptuserid = replyModel.userid;
		model.contents = replyedit.getText().toString();
		model.userNameString = UserName;
		model.photoPath = photoPath;
		model.acceptuserName = replyModel.userNameString;
		model.trendid = replyModel.trendid;
		return model;
	}

	// 回复传递的参数内容
	public ReplyModel CurrentReply(CommentModel commentmodel) {
		ReplyModel model = new ReplyModel();
		model.userid = Long.valueOf(loginUId);
		model.acceptuserid = commentmodel.userid;
		model.contents = replyedit.getText().toString();
		model.userNameString = UserName;
		model.photoPath = photoPath;
		model.acceptuserName = commentmodel.userName;
		model.trendid = commentmodel.trendid;
		return model;
	}

	/**
	 * Removes the user's name from likenameString wherever it sits. With the name Me, "A,Me,B"
	 * becomes "A,B" through the first replace, "A,Me" becomes "A" through the second, and "Me"
	 * alone becomes "" through the third. The result is stored back and displayed.
	 */
	private void deletMyName(TextView likeText) {

		// 删除名字
		if (likenameString.contains(UserName)) {

			String string = likenameString.replace(UserName + ",", "");

			string = string.replace("," + UserName, "");
			string = string.replace(UserName, "");
			likenameString = string;

		}
		likeText.setText(likenameString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.publish:
			// Input that is empty or only whitespace is ignored. The trimmed text is copied into
			// currentReply so that the reply inserted locally matches what was sent.
			String contents = replyedit.getText().toString().trim();
			if (!contents.equals("")) {
				currentReply.contents = contents;
				// Sends to the atId and trendid set by the most recent tap on the header or a
				// reply row.
				Replay(atId, contents, trendid);
				hideKeyboard(replyedit);
				reply_layout.setVisibility(View.GONE);
				replyedit.setText("");
			}
			break;
		case R.id.likelayout:
			// Without a login, the checkbox is forced back to unchecked and a prompt is shown.
			if (loginUId.equals("")) {
				likebtn.setChecked(false);
				Toast.makeText(CommentDetailActivity.this, "请先登录",
						Toast.LENGTH_LONG).show();
			} else {
				// 点赞人名字、头像以及数量
				String commentId = model.trendid + ":" + loginUId;

				// Toggling a like updates the local LikeDB key, the CommentDB count and the labels
				// at once, and fires the server call without waiting for its result. For example,
				// a stored count of "5" becomes 4 on unlike and 6 on like. Integer.valueOf needs
				// the stored count to be numeric.
				if (likeDB.queryIsExsite(commentId)) {
					// 修改点赞的数量,减一
					likeDB.deleteValue(commentId);

					String num = commentdb.queryValues(model.trendid + "");
					int likenums = Integer.valueOf(num) - 1;

					// 点赞的数量
					commentdb.updateModel(model.trendid + "", likenums + "");
					UlikeProperty(model.trendid);
					like.setText(likenums + "");
					likenum.setText(likenums + "人");
					likebtn.setChecked(false);
				} else {
					// 插入本地点赞的评论id
					likeDB.insertValue(commentId);
					String num = commentdb.queryValues(model.trendid + "");
					int likenums = Integer.valueOf(num) + 1;

					commentdb.updateModel(model.trendid + "", likenums + "");
					likeProperty(model.trendid);
					like.setText(likenums + "");
					likenum.setText(likenums + "人");
					likebtn.setChecked(true);
				}
				// 判断自己是否点赞了
				if (likebtn.isChecked()) {
					if (likenameString.equals("")) {
						likeName.setText(UserName);
					} else {
						likeName.setText(UserName + "," + likenameString);
					}
				} else {
					deletMyName(likeName);
				}

			}

			break;
		case R.id.answerlayout:// 回复栏点击
			// Tapping the comment body aims the next reply back at the comment's author, replacing
			// any reply row chosen earlier.
			trendid = model.trendid;
			atId = model.userid;
			if (loginUId.equals("")) {
				Toast.makeText(CommentDetailActivity.this, "请先登录",
						Toast.LENGTH_LONG).show();
			} else {
				// 自己不能回复自己
				if (Long.valueOf(loginUId) == model.userid) {
					Toast.makeText(CommentDetailActivity.this, "亲,不能回复自己哦",
							Toast.LENGTH_LONG).show();
				} else {
					// 键盘弹起
					// 评论回复实例化
					currentReply = CurrentReply(model);
					ShowKeyboard(replyedit);
					reply_layout.setVisibility(View.VISIBLE);

				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Only author, recipient and converted text go into the JSON sent under "sysReplyVOs",
	 * together with trendid. The LinkedHashMap keeps the parameters in insertion order.
	 */
	private void Replay(long atId, String contents, long trendid) {
		// 评论回复
		ReplyModel replyModel = new ReplyModel();
		replyModel.userid = Long.valueOf(loginUId);
		replyModel.acceptuserid = atId;
		// The converted text is what gets sent, while currentReply keeps the trimmed original text
		// for display.
		replyModel.contents = UniCodeUtil.convertToMsg(contents, this);
		String jsonStr = Model2Json.model2Json(replyModel);
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("sysReplyVOs", jsonStr);
		property.put("trendid", trendid);
		new ReplyTask("addSysReply", WebProperty.replayUrl, property)
				.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("index", position);
		intent.putStringArrayListExtra("imgArr", imgURL);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Hides the reply bar before the default back handling finishes the activity.
		reply_layout.setVisibility(View.GONE);
		super.onBackPressed();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change of scroll state, including going back to idle, closes the reply bar, clears
		// the draft and hides the keyboard.
		reply_layout.setVisibility(View.GONE);
		replyedit.setText("");
		hideKeyboard(replyedit);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		System.out.println("arg0:" + v + " 是否：" + hasFocus);
	}

	/**
	 * 点赞
	 * 
	 * @param trenid
	 */
	private void likeProperty(long trenid) {
		// Uses IsLikeTask with active 1, which onPostExecute ignores, so the server's answer does
		// not change the screen.
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("userid", loginUId);
		property.put("trendid", trenid);
		new IsLikeTask("dolikeTrend",
				"http://app.example:8080/TouRongSu/services/TrendWebService",
				property, 1).execute();
	}

	/**
	 * 取消点赞
	 * 
	 * @param trenid
	 */
	private void UlikeProperty(long trenid) {
		// Mirrors likeProperty with the unlike method name; its result is likewise ignored because
		// active is 1.
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("userid", loginUId);
		property.put("trendid", trenid);
		new IsLikeTask("doUnlikeTrend",
				"http://app.example:8080/TouRongSu/services/TrendWebService",
				property, 1).execute();
	}

	private void getReplay() {

		// Asks for up to 15 replies to this comment. An active value of 3 sends the result to the
		// branch that fills the list.
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("trendid", model.trendid);
		property.put("number", 15);
		new IsLikeTask("findTopNumberReplyByTrendid",
				WebProperty.replayUrl, property, 3).execute();

	}

	/**
	 * 是否点过赞，已经取消点赞
	 */
	class IsLikeTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME, URL;
		/**
		 * Decides what onPostExecute does with the result; only 3 is handled.
		 */
		int active;
		private Map<String, Object> property = new LinkedHashMap<String, Object>();

		public IsLikeTask(String mETHOD_NAME, String uRL,
				Map<String, Object> property, int active) {
			this.METHOD_NAME = mETHOD_NAME;
			this.URL = uRL;
			this.property = property;
			this.active = active;
		}

		@Override
		protected String doInBackground(String... params) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					0);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			switch (active) {
			// 评论详情里面的回复列表
			case 3:
				// An empty or "false" result shows the notify text. Anything else is parsed into
				// reply models that replace the adapter's list, and replyList is reassigned so
				// later posts are prepended to the fetched list.
				if (result.equals("")) {
					notify.setVisibility(View.VISIBLE);
				} else {
					if (result.equals("false")) {
						notify.setVisibility(View.VISIBLE);
					} else {
						notify.setVisibility(View.GONE);
						replyList = Str2Model.str2ReplyModels(result);
						commentAdapter.changeAdapter(replyList);
						commentAdapter.notifyDataSetChanged();
					}

				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 回复
	 */
	class ReplyTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME, URL;
		private Map<String, Object> property = new LinkedHashMap<String, Object>();

		public ReplyTask(String mETHOD_NAME, String uRL,
				Map<String, Object> property) {
			System.out.println("回复值：" + property);
			METHOD_NAME = mETHOD_NAME;
			URL = uRL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					0);
			System.out.println("回复：" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply bar is hidden whatever the outcome.
			reply_layout.setVisibility(View.GONE);
			super.onPostExecute(result);
			if (result.equals("false") || result.equals("")) {
				Toast.makeText(CommentDetailActivity.this, "回复失败，网络异常或表情格式暂不支持", Toast.LENGTH_LONG)
						.show();
			} else {
				// On success, the locally built currentReply, rather than server data, is inserted
				// at position 0. The new reply therefore appears first without another fetch.
				replyList.add(0, currentReply);
				commentAdapter.changeAdapter(replyList);
				commentAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 评论adpater
	 */
	class CommentAdapter extends BaseAdapter {
		/**
		 * Keeps a reference to the list it is given, both in the constructor and in changeAdapter.
		 * Changes to that list therefore appear after notifyDataSetChanged.
		 */
		List<ReplyModel> replyList;

		public CommentAdapter(List<ReplyModel> replyList) {
			this.replyList = replyList;
		}

		public void changeAdapter(List<ReplyModel> replyList) {
			this.replyList = replyList;
		}

		@Override
		public int getCount() {
			return replyList.size();
		}

		@Override
		public Object getItem(int position) {

			return replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled: a new row is inflated, and its views cached in a ViewHolder tag,
			// only when convertView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.comment_detail_item,
						null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iconbg);
				holder.title = (TextView) convertView
						.findViewById(R.id.title111);
				holder.replylayout = (LinearLayout) convertView
						.findViewById(R.id.replylayout);
				holder.contents = (TextView) convertView
						.findViewById(R.id.contents);
				holder.acceptname = (TextView) convertView
						.findViewById(R.id.acceptname);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ReplyModel mmodel = replyList.get(position);
			// The listener is rebuilt on every bind so that it captures the reply at this
			// position, even when the row is recycled.
			holder.replylayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (loginUId.equals("")) {
						Toast.makeText(CommentDetailActivity.this, "请先登录",
								Toast.LENGTH_LONG).show();
					} else {
						// 自己不能回复自己
						if (Long.valueOf(loginUId) == mmodel.userid) {
							Toast.makeText(CommentDetailActivity.this,
									"亲,不能回复自己哦", Toast.LENGTH_LONG).show();
						} else {
							atId = mmodel.userid;
							trendid = mmodel.trendid;
							System.out.println("点击评论id ：" + atId);
							// 键盘弹起
							reply_layout.setVisibility(View.VISIBLE);
							currentReply = CurrentReply(mmodel);
							ShowKeyboard(replyedit);

						}

					}

				}
			});
			holder.contents.setText(":" + mmodel.contents);
			holder.title.setText(mmodel.userNameString);
			holder.acceptname.setText(mmodel.acceptuserName);
			imageLoader.displayImage((mmodel.photoPath), holder.icon);

			return convertView;
		}

	}

	/**
	 * 当前view的优化类
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;// 主题
		LinearLayout replylayout;
		TextView contents, acceptname;
	}

}
