/*
 * Lists the signed-in user's products read-only, each with a button that opens its purchase
 * protocol text in zichanMsg. initView starts a SetCode task for the loginId from the Intent.
 * onPostExecute parses the reply into assectList and attaches a zichangAdapter, which reads that
 * field to build each row. A row's state decides whether it shows a day-progress view or a state
 * image.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.AssectListModel;
import com.calbedor.view.TasksCompletedForZichan;
import com.calbedor.view.TasksCompletedForZichanGary;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class zichanmingxi extends Activity {
	private ListView zichanglist;
	private LinearLayout back;
	private zichangAdapter zichangAdapter;
	List<AssectListModel> assectList;
	private String loginId;
	/**
	 * Written by doInBackground on the worker thread; onPostExecute works on its own parameter of
	 * the same name, which hides this field.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zichangmingxi);
		initView();
	}

	private void initView() {
		loginId = this.getIntent().getStringExtra("loginId");
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("userid", loginId);
		new SetCode("getMyProduct", WebProperty.getMyProduct, property)
				.execute();
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zichanglist = (ListView) findViewById(R.id.listzichang);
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
			result = WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 1);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply is ignored, "false" shows a toast, and any other text is parsed into
			// assectList.
			if (!result.equals("")) {
				if (result.equals("false")) {
					Toast.makeText(zichanmingxi.this, "您尚未购买该产品",
							Toast.LENGTH_SHORT).show();
				} else {
					assectList = Str2Model.strForzichanList(result);
					zichangAdapter = new zichangAdapter(zichanmingxi.this, assectList);
					zichanglist.setAdapter(zichangAdapter);
				}
			}
		}
	}

	private class zichangAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		/**
		 * The list parameter is not stored; getCount and getView read the activity's assectList.
		 */
		public zichangAdapter(Context context, List<AssectListModel> assectList) {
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
			// A new row is inflated on every call and convertView is ignored, so each row gets its
			// own fresh views and listener.
			convertView = mInflater.inflate(R.layout.zichangadapter, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.title123);
			holder.textView2 = (TextView) convertView.findViewById(R.id.hadbuy);
			holder.textView3 = (TextView) convertView.findViewById(R.id.shouyilv);
			holder.imagefirst = (ImageView) convertView.findViewById(R.id.imagefirst);
			holder.duo = (ImageView) convertView.findViewById(R.id.duo);
			holder.returns = (ImageView) convertView.findViewById(R.id.notherimage);
			holder.returns.setVisibility(View.GONE);
			holder.web = (Button) convertView.findViewById(R.id.check);
			// position is final and captured by the listener, so each row's button opens that
			// row's protocol; assectList is read at click time.
			holder.web.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(zichanmingxi.this,zichanMsg.class);
					intent.putExtra("msg", assectList.get(position).getBuyProtocol());
					startActivity(intent);
				}
			});
			holder.tmview = (TasksCompletedForZichan) convertView.findViewById(R.id.jindu1);
			holder.textView1.setText(assectList.get(position).getTitle());
			holder.textView2.setText(assectList.get(position).getAmount());
			holder.textView3.setText(assectList.get(position).getPro());
			// No default progress values are set first, so a row in any state other than these
			// three keeps the layout's progress view, with returns GONE.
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
	 * Plain container for one row's views; getView builds a new one per call and does not keep it
	 * on the row.
	 */
	public final class ViewHolder {
		private ImageView imagefirst;
		private ImageView duo;
		private TextView textView1;
		private TextView textView2;
		private TextView textView3;
		private TextView textView4;
		private ImageView returns;
		private Button web;
		private TasksCompletedForZichan tmview ;
		@SuppressWarnings("unused")
		private TasksCompletedForZichanGary tmviewGray ;
	}
}
