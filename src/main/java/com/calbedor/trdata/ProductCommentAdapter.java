/*
 * Shows a list of comments on a finance item, keeping each comment's like count in CommentDB and
 * each liker in LikeDB under a "trendid:uid" key. Both constructors and changeList call insertDB
 * to rebuild those tables from the current list before rows are drawn. getView then reads the
 * count and the checked state from the tables rather than from the models. A tap on the like area
 * flips the LikeDB entry, moves the stored count by one and sends dolikeTrend or doUnlikeTrend
 * through IsLikeTask in the background, whose reply is only printed. Reply and blank-grid taps
 * open CommentDetailActivity, and image taps open PhotoActivity.
 */
package com.calbedor.trdata;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.CommentDetailActivity;
import com.calbedor.newtourongsu.PhotoActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.view.ItemGridView;
import com.calbedor.view.OnTouchBlankPositionListener;
import com.util.CommentDB;
import com.util.LikeDB;
import com.util.WSDL2Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CommentModel> modelList;
	private ImageLoader imageLoader;
	private CommentImgAdapter imgAdapter;
	private String loginUID;
	long loginId = 0;
	private LikeDB likeDB;
	private int likeNum;
	private CommentDB commentdb;
	/**
	 * Only one of financeModel and financeList is set, by whichever constructor ran, and getView
	 * checks financeModel first.
	 */
	private FinanceModel financeModel = null;
	/**
	 * Read with financeList.get(position) using the comment's row position, so its entries must
	 * line up with modelList.
	 */
	private List<FinanceModel> financeList = null;
	private HashMap<Integer, Boolean> likeMap = new LinkedHashMap<Integer, Boolean>();
	private CommentImgAdapter imageAdapter;

	/**
	 * Every row's detail intent carries this single financeModel.
	 */
	public ProductCommentAdapter(CommentImgAdapter imageAdapter, List<CommentModel> modelList,
			Context mContext, String loginUID, FinanceModel financeModel) {
		this.financeModel = financeModel;
		this.imageAdapter = imageAdapter;
		this.modelList = modelList;
		this.mContext = mContext;
		this.loginUID = loginUID;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		likeDB = new LikeDB(mContext);
		commentdb = new CommentDB(mContext);
		insertDB();
	}
	
	/**
	 * Leaves financeModel null, so each row's detail intent takes the financeList entry at its own
	 * position.
	 */
	public ProductCommentAdapter(CommentImgAdapter imageAdapter, List<CommentModel> modelList,
			Context mContext, String loginUID, List<FinanceModel> financeList) {
		this.financeList = financeList;
		this.imageAdapter = imageAdapter;
		this.modelList = modelList;
		this.mContext = mContext;
		this.loginUID = loginUID;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		commentdb = new CommentDB(mContext);
		likeDB = new LikeDB(mContext);
		insertDB();
	}
	
	/**
	 * Wipes both tables and rebuilds them from modelList, so they only ever hold the current list.
	 * A like key is trendid, ":" and the uid, e.g. trendid 12 and uid "7" give "12:7".
	 */
	private void insertDB() {
		commentdb.clearAll();
		likeDB.clearAll();
		for (int j = 0; j < modelList.size(); j++) {
			CommentModel model = modelList.get(j);
			// The like handler in getView reads and rewrites this comment's count through
			// queryValues and updateModel, keyed by the trendid as a string.
			commentdb.insertValue(model);
			// 插入点赞用户数据库，一人点赞只能保存一次
			if (!model.likes.equals("null")) {
				String[] liUid = model.likes.split(",");
				List<String> listSplit = Arrays.asList(liUid);
				for (int i = 0; i < listSplit.size(); i++) {
					String uid = listSplit.get(i);
					String tiUid = model.trendid + ":" + uid;
					if (!likeDB.queryIsExsite(tiUid)) {
						likeDB.insertValue(tiUid);
					}
				}
			}
		}
	}
	
	/**
	 * Because insertDB clears both tables first, any like toggled locally since the last rebuild
	 * is replaced by what the new models carry.
	 */
	public void changeList(List<CommentModel> modelList){
		this.modelList = modelList;
		insertDB();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Swaps only the finance items and leaves the like tables as they are.
	 */
	public void changeFinanceList(List<FinanceModel> financelList){
		this.financeList = financelList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Redraws rows without calling insertDB, so locally toggled likes and counts survive.
	 */
	public void singleNotify() {
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return modelList.size();
	}

	@Override
	public Object getItem(int position) {
		return modelList.get(position);
	}

	/**
	 * The row position doubles as the id, so the same id can name a different comment after the
	 * list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		// Rows are inflated once and then recycled with their ViewHolder from the tag; every field
		// and listener below is set again on each bind so a reused row does not keep the previous
		// comment's data.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.comment_list_item, null);
			holder.gridview = (ItemGridView) convertView
					.findViewById(R.id.gridview);

			holder.usericon = (ImageView) convertView
					.findViewById(R.id.usericon);
			holder.likebtn = (CheckBox) convertView.findViewById(R.id.likebtn);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.like = (TextView) convertView.findViewById(R.id.like);
			holder.contents = (TextView) convertView.findViewById(R.id.contents);
			holder.telestyle = (TextView) convertView.findViewById(R.id.telestyle);
			holder.anwserbtn = (ImageView) convertView.findViewById(R.id.anwserbtn);
			holder.islike = false;
			holder.answerlayout = (LinearLayout)convertView.findViewById(R.id.answerlayout);
			holder.likelayout = (LinearLayout)convertView.findViewById(R.id.likelayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentModel commentModel = modelList.get(position);
		final ArrayList<String> list =addImgUrl(commentModel);
		 imageLoader.displayImage(commentModel.userPhotoPath, holder.usericon);
		 holder.username.setText(commentModel.userName);
		 String time = DateTimeUtil.getTime( commentModel.addtime);
		holder.time.setText(time);
		// The count comes from CommentDB instead of commentModel.likenum, so a like toggled in
		// this session still shows after the row is rebound.
		holder.like.setText(commentdb.queryValues(""+ commentModel.trendid));
		holder.telestyle.setText("来自" + commentModel.phototype +"端");
		 holder.contents.setText(commentModel.contents);
		 // A fresh image adapter is built on each bind from this comment's photo URLs.
		 imgAdapter = new CommentImgAdapter(list, mContext);
		 holder.gridview.setAdapter(imgAdapter);

		// 实现父listview对子GirdView的事件拦截
		holder.gridview
				.setOnTouchBlankPositionListener(new OnTouchBlankPositionListener() {

					@Override
					public boolean onTouchBlankPosition() {
						// A touch on empty grid space opens the detail screen with mycomment true;
						// when neither finance field is set, only the comment itself is sent.
						Intent intent = new Intent(mContext,CommentDetailActivity.class);
						if(financeModel != null){
							intent.putExtra("finace", financeModel);
							intent.putExtra("mycomment", true);
						}else if(financeList != null){
							FinanceModel model = financeList.get(position);
							intent.putExtra("finace", model);
							intent.putExtra("mycomment", true);
						}
						 intent.putExtra("model",commentModel);
						 mContext.startActivity(intent);
						return false;
					}
				});
		
		
		 likeNum = commentModel.likenum;
		
		// An empty loginUID stands for a logged-out user; the checkbox is set on every bind
		// because a recycled row would otherwise keep the last row's state.
		if (!loginUID.equals("")) {
			String tiUid = commentModel.trendid + ":" + loginUID;
			if (likeDB.queryIsExsite(tiUid)) {
				holder.likebtn.setChecked(true);
			} else {
				holder.likebtn.setChecked(false);
			}

		} else {
			holder.likebtn.setChecked(false);
		}
 
		 // The LikeDB entry and the stored count change here at once, before the background
		 // request, and the request's outcome never feeds back into them.
		 holder.likelayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) { 
						// When logged out, the box is forced unchecked and a "please log in first"
						// toast appears.
						if(loginUID.equals("")){
							holder.likebtn.setChecked(false);
							Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show(); 
						}else{ 
							String tiUid = commentModel.trendid + ":" + loginUID;
							// Example: with a stored count of "5" and no key yet for this user,
							// the else branch adds the key, writes "6", calls likeProperty and
							// shows 6; a second tap removes the key and goes back to "5".
							if (likeDB.queryIsExsite(tiUid)) {
								holder.likebtn.setChecked(false);
								
								likeDB.deleteValue(tiUid);
								String likes = commentdb.queryValues("" + commentModel.trendid);
								int i = Integer.valueOf(likes) - 1;
								commentdb.updateModel("" + commentModel.trendid, ""+i);
								UlikeProperty(commentModel.trendid);
								holder.like.setText(i + "");
							} else {
									holder.likebtn.setChecked(true);
									likeDB.insertValue(tiUid); 
									String likes = commentdb.queryValues("" + commentModel.trendid);
									int i = Integer.valueOf(likes) + 1;
									commentdb.updateModel("" + commentModel.trendid, ""+i);
									likeProperty(commentModel.trendid);
									holder.like.setText(i + "");
								}
						}
					}
				});
		

		 holder.answerlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				// Replying needs a login and is refused when the logged-in uid, parsed as a long,
				// equals the comment's author id.
				if(loginUID.equals("")){
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show(); 
				}else if(Long.valueOf(loginUID) == commentModel.userid){
					Toast.makeText(mContext, "亲,不能回复自己哦", Toast.LENGTH_LONG).show(); 
				} else {
						 
							 // Sends the same extras as the blank-grid touch, except that
							 // mycomment is false.
							 Intent intent = new Intent(mContext,CommentDetailActivity.class);
							 if(financeModel != null){
									intent.putExtra("finace", financeModel);
									intent.putExtra("mycomment", false);
								}else if(financeList != null){
									FinanceModel model = financeList.get(position);
									intent.putExtra("finace", model);
									intent.putExtra("mycomment", false);
								}
							 intent.putExtra("model",commentModel);
							 mContext.startActivity(intent);
						 
				}}
		});

		 holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// The position here is the tapped image's index in the grid, shadowing the row
				// position, and PhotoActivity gets it together with the whole URL list.
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) { 
					Intent intent = new Intent(mContext, PhotoActivity.class);
					intent.putExtra("index", position);
					System.out.println("list:" + list); 
					intent.putStringArrayListExtra("imgArr", list);
					mContext.startActivity(intent); 
				}
			}); 
		return convertView;
	}
	
	/**
	 * Collects photopath through photopath9 in order, skipping the literal "null", so indexes
	 * match the grid; with only photopath and photopath3 set, the list has two entries and grid
	 * index 1 is photopath3.
	 */
	private ArrayList<String> addImgUrl(CommentModel commentModel) {
		ArrayList<String> list = new ArrayList<String>();
		if (!commentModel.photopath.equals("null")) {
			list.add(commentModel.photopath);
		}
		if (!commentModel.photopath2.equals("null")) {
			list.add(commentModel.photopath2);
		}
		if (!commentModel.photopath3.equals("null")) {
			list.add(commentModel.photopath3);
		}
		if (!commentModel.photopath4.equals("null")) {
			list.add(commentModel.photopath4);
		}
		if (!commentModel.photopath5.equals("null")) {
			list.add(commentModel.photopath5);
		}
		if (!commentModel.photopath6.equals("null")) {
			list.add(commentModel.photopath6);
		}
		if (!commentModel.photopath7.equals("null")) {
			list.add(commentModel.photopath7);
		}
		if (!commentModel.photopath8.equals("null")) {
			list.add(commentModel.photopath8);
		}
		if (!commentModel.photopath9.equals("null")) {
			list.add(commentModel.photopath9);
		}
		return list;

	}

	/**
	 * The parameters go in a LinkedHashMap so that userid comes before trendid in the request.
	 */
	private void likeProperty(long trenid) {
		String URL = "http://comments.example:8080/TouRongSu/services/TrendWebService";
		String METHOD_NAME = "dolikeTrend";
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("userid", loginUID);
		property.put("trendid", trenid);
		IsLikeTask ftask = new IsLikeTask(METHOD_NAME, URL, property);
		ftask.execute();
	}

	/**
	 * Sends the same request as likeProperty, but to doUnlikeTrend.
	 */
	private void UlikeProperty(long trenid) {
		String URL = "http://comments.example:8080/TouRongSu/services/TrendWebService";
		String METHOD_NAME = "doUnlikeTrend";
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("userid", loginUID);
		property.put("trendid", trenid);
		IsLikeTask ftask = new IsLikeTask(METHOD_NAME, URL, property);
		ftask.execute();
	}

	/**
	 * Runs the web-service call off the UI thread; the execute arguments are ignored, and
	 * onPostExecute does nothing beyond the base call.
	 */
	class IsLikeTask extends AsyncTask<String, String, String> {
		private Map<String, Object> property;
		private String URL;
		private String METHOD_NAME;

		public IsLikeTask(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					0);
			System.out.println("点赞：" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}

	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		EditText replyedit;
		ItemGridView gridview;
		ImageView usericon,anwserbtn;
		CheckBox likebtn;
		TextView username,  time;
		TextView like,contents,telestyle;
		boolean islike = false;
		LinearLayout answerlayout,likelayout;
	}


}
