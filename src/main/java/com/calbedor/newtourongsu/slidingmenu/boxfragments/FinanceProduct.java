/*
 * Shows the user's saved finance products from FinanceDB in a list; a long press can delete one
 * and a tap opens its detail screen. onCreateView must run first, because it creates the database
 * helper and, through init, the adapter, and add, delete and clearAll use both. Deletion removes
 * the row from the adapter before removing it from the database. sendData and sendDataTask post
 * collection ids to a web service off the UI thread.
 */
package com.calbedor.newtourongsu.slidingmenu.boxfragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity2_TAB;
import com.calbedor.newtourongsu.XiangQingActivity_TAB;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.slidingmenu.FinanceCollectionAdapter;
import com.util.FinanceDB;
import com.util.WSDL2Str;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收藏的理财产品
 */
public class FinanceProduct extends Fragment implements AdapterView.OnItemClickListener {

	private FinanceCollectionAdapter mAdapter;
	private View v;
	private FinanceDB financeDB;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.finance_product_frag, container, false);
		financeDB = new FinanceDB(v.getContext());
		init();
		// Stored rows are loaded only after init has created and attached the adapter.
		mAdapter.addAllItem(financeDB.queryValues());
		return v;
	}

	private void init() {
		ListView listView = (ListView) v.findViewById(R.id.finace_product_list);
		mAdapter = new FinanceCollectionAdapter(v.getContext());
		listView.setAdapter(mAdapter);
		// Registering the list lets a long press on a row open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(this);

	}

	public void add(FinanceModel fm) {
		mAdapter.addItem(fm);
	}

	public void delete(FinanceModel fm) {
		mAdapter.remove(fm);
		financeDB.deleteValue(fm);
	}

	public void clearAll() {
		financeDB.clearAll();
		mAdapter.clear();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择您的操作");

		// Item id 1 is the value onContextItemSelected matches to delete the pressed row.
		menu.add(0, 1, 0, "删除该收藏");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		// 删除该收藏
		case 1:
			// The row id reported for the long-pressed row is used as its adapter position.
			int position = (int) menuInfo.id;
			FinanceModel fm = (FinanceModel) mAdapter.getItem(position);
			delete(fm);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 执行发送数据WebService的任务
	 * 
	 * @param newsids
	 */
	private String sendData(String newsids) {
		String WebSpaceName = "http://api.example:8080/app/services/NewsWebService"; // 线上服务器
		String WebMethod = "doCollection"; // 方法名称
		String result = ""; // 接收WebService返回的数据

		// 用来存储要传输的参数
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("newsids", newsids);
		property.put("flag", 0);

		// 返回WebService请求回来的结果
		result = WSDL2Str.getRemoteInfo(WebMethod, WebSpaceName, property, 0);
		// An empty reply becomes null, so callers see null rather than an empty string when
		// nothing useful came back.
		if (result.equals("")) {
			result = null;
		}
		return result;
	}

	/**
	 * 执行发送数据的请求
	 */
	class sendDataTask extends AsyncTask<Void, Integer, String> {
		private String newsids;

		public sendDataTask(String newsids) {
			this.newsids = newsids;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The blocking web service call runs here, on the AsyncTask background thread. Its
			// result goes to onPostExecute, which does nothing further with it.
			return sendData(newsids);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FinanceModel financeModel = (FinanceModel) mAdapter.getItem(position);
		Intent intent;							// 1:银行理财，2:银行宝宝
		// Any kind other than 1 opens XiangQingActivity2_TAB, not only kind 2.
		if (financeModel.getProductkind() == 1) {
			intent = new Intent(getActivity(), XiangQingActivity_TAB.class);
		} else {
			intent = new Intent(getActivity(), XiangQingActivity2_TAB.class);
		}

		Bundle bundle = new Bundle();
		// The whole model travels as a Serializable extra under the key details.
		bundle.putSerializable("details", financeModel);
		intent.putExtras(bundle);
		startActivity(intent);

	}

}
