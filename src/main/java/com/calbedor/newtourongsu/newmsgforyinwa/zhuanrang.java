/*
 * Shows the signed-in user's products in a list with single-choice selection, and lets the user go
 * on to shenqingActivity once a row is chosen. initView starts a SetCode task that fetches the
 * product list for the loginId passed in the Intent. Its onPostExecute parses the reply into
 * assectList and attaches a ZhuanrangAdapter, which reads that same field to build rows. Row taps
 * update oldindex, the check images and the ischecked flag, and onClick then reads that flag for
 * the forzr button.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.AssectListModel;
import com.calbedor.view.TasksCompletedForZichan;
import com.calbedor.view.TasksCompletedView;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class zhuanrang extends Activity implements OnClickListener{
	private ListView listView;
	private LayoutInflater mInflater;
	private ZhuanrangAdapter zhuanrangAdapter;
	private TasksCompletedView myview;
	private RelativeLayout forzr;
	private String loginId;
	private ArrayList<String> strs = null;
	private LinearLayout linery;
	private int newindex;
	/**
	 * Position of the row whose check image is currently shown; -1 means no row has been picked
	 * yet, which the tap handler treats as a first selection.
	 */
	private int oldindex = -1;
	//当前选中项的位置
	private int pickedPosition;
	/**
	 * Set by the first accepted row tap and never reset here; onClick lets forzr proceed only when
	 * it is true.
	 */
	private boolean ischecked = false;
	/**
	 * Filled by SetCode.onPostExecute; the adapter reads this activity field directly rather than
	 * its constructor argument, so it must be assigned before setAdapter is called.
	 */
	List<AssectListModel> assectList;
	private String[]  strss = {"0","1","2","3"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanrangshuhui);
		initView();
	}

	private void initView() {
		loginId = this.getIntent().getStringExtra("loginId");
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("userid", loginId);
		// The task starts before listView is looked up, but onPostExecute runs on the main thread
		// after onCreate returns, so listView is already assigned when the adapter is attached.
		new SetCode("getMyProduct", WebProperty.getMyProduct, property)
				.execute();
		listView = (ListView) findViewById(R.id.zrlist);
		mInflater = LayoutInflater.from(this);
		forzr = (RelativeLayout) findViewById(R.id.forzr);
		forzr.setOnClickListener(this);
		linery = (LinearLayout) findViewById(R.id.linery);
		linery.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				newindex = position;
				pickedPosition = position;
				// 模拟选择单选框
				if (pickedPosition <= 1) {
					ImageView checkbutton = (ImageView) view.findViewById(R.id.check);
					forzr.setBackgroundColor(Color.rgb(0x1A, 0xA3, 0xF1));
					ischecked = true;
					// First pick: there is no previous row to clear, so this row is recorded and
					// checked.
					if (oldindex == -1) {
						oldindex = newindex;
						checkbutton.setImageResource(R.drawable.check);
					} else {
						// Tapping the row that is already checked changes nothing. Otherwise the
						// old row is found among the visible children: with first visible position
						// 3 and oldindex 4, it is child 1.
						if (oldindex != newindex) {
						// getChildAt counts the visible child views from the top; a row scrolled
						// out of sight is rebuilt unchecked.
						View oldrow = parent.getChildAt(oldindex - parent.getFirstVisiblePosition());
						if (oldrow != null) {
						ImageView oldbutton = (ImageView) oldrow.findViewById(R.id.check);
						oldbutton.setImageResource(R.drawable.uncheck);
						}
						checkbutton.setImageResource(R.drawable.check);
						oldindex = newindex;
					}
					}
					
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linery:
			this.finish();
			break;
		case R.id.forzr:
			// Nothing happens until a row has been picked; after starting shenqingActivity this
			// screen finishes, so Back does not return to it.
			if (ischecked == true) {
				Intent intent = new Intent(this,shenqingActivity.class);
				startActivity(intent);
				this.finish();
			}
			break;
		}
	}

	// 异步获取产品
	class SetCode extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public SetCode(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Runs on a background thread; the raw reply string is passed to onPostExecute on the
			// main thread.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply is ignored, "false" means the user has no products and shows a toast,
			// and any other text is parsed as the product list.
			if (!result.equals("")) {
				if (result.equals("false")) {
					Toast.makeText(zhuanrang.this, "未购买该产品",
							Toast.LENGTH_SHORT).show();
				} else {
					assectList = Str2Model.strForzichanList(result);
					zhuanrangAdapter = new ZhuanrangAdapter(zhuanrang.this, assectList);
					listView.setAdapter(zhuanrangAdapter);
				}
			}
		}
	}

	private class ZhuanrangAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		/**
		 * The list parameter is not stored; getCount and getView read the enclosing activity's
		 * assectList.
		 */
		public ZhuanrangAdapter(Context context, List<AssectListModel> assectList) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return assectList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			holder = new ViewHolder();
			// Each call inflates a new row and ignores convertView, so every row starts from the
			// layout's unchecked image, and the holder is only a local grouping of the row's
			// views.
			convertView = mInflater.inflate(R.layout.zhuanrangadapter, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tq);
			holder.textView2 = (TextView) convertView.findViewById(R.id.hadbuy);
			holder.textView3 = (TextView) convertView.findViewById(R.id.shouyilv);
			holder.imagefirst = (ImageView) convertView.findViewById(R.id.imagefirst);
			holder.returns = (ImageView) convertView.findViewById(R.id.returns);
			holder.returns.setVisibility(View.GONE);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			holder.tmview = (TasksCompletedForZichan) convertView.findViewById(R.id.jindu1);
			holder.textView1.setText(assectList.get(position).getTitle());
			holder.textView2.setText(assectList.get(position).getAmount());
			holder.textView3.setText(assectList.get(position).getPro());
			// Defaults for rows whose state matches none of the three strings below: the returns
			// image stays GONE and the progress view keeps these values.
			holder.tmview.setMessage("自动到帐");
			holder.tmview.setProgress(5);
			// Rows in this state show day progress out of getDayNumSum, with the day count as
			// text. The other two states hide the progress view and show a state image instead.
			if (assectList.get(position).getState().equals("执行中")) {
				holder.returns.setVisibility(View.INVISIBLE);
				holder.tmview.setVisibility(View.VISIBLE);
				holder.tmview.setmTotalProgress(assectList.get(position).getDayNumSum());
				holder.tmview.setProgress(assectList.get(position).getDayNum());
				holder.tmview.setMessage("自动到帐");
				holder.tmview.setMsgtext(assectList.get(position).getDayNum()+"");
			} else if (assectList.get(position).getState().equals("转让中")) {
				holder.returns.setImageResource(R.drawable.zhuanrang);
				holder.returns.setVisibility(View.VISIBLE);
				holder.tmview.setVisibility(View.INVISIBLE);
			} else if (assectList.get(position).getState().equals("已到期")){
				holder.returns.setImageResource(R.drawable.daoqi);
				holder.returns.setVisibility(View.VISIBLE);
				holder.tmview.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	
	}

	/**
	 * Plain container for one row's views; getView creates a new one on each call and does not
	 * attach it to the row.
	 */
	public final class ViewHolder {
		private ImageView imagefirst;
		private TextView textView1;
		private TextView textView2;
		private TextView textView3;
		private TextView textView4;
		private ImageView returns;
		private TasksCompletedForZichan tmview ;
		private ImageView check;
	}
}
