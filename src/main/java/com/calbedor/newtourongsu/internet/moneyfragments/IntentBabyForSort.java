/*
 * Fragment that fetches up to 50 products of kind 4 from a SOAP service on a background task,
 * sorts them by scale from largest to smallest and shows them in a pull-to-refresh list.
 * onCreateView builds the progress dialog and the view, init wires the list, its sort header and
 * the popup, and then the first GetDataTask starts. The task calls getData off the main thread,
 * then parses, sorts and pushes the result into mBabyAdapter. Pulling down reruns the task without
 * the dialog and reveals the sort header. Tapping the header opens an InternetPopu over the
 * adapter's current list, and tapping a row opens the detail screen for that product.
 */
package com.calbedor.newtourongsu.internet.moneyfragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.trinea.android.common.view.PullToRefreshBase;
import cn.trinea.android.common.view.PullToRefreshListView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity2_TAB;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.view.Global;
import com.calbedor.view.InternetPopu;
import com.calbedor.view.SheetPopWindow;
import com.util.Str2Model;
import com.util.WSDL2Str;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IntentBabyForSort extends Fragment implements AdapterView.OnItemLongClickListener, PopupWindow.OnDismissListener, View.OnClickListener,View.OnKeyListener
{
	private PullToRefreshListView  listView;
	private BabyAdapter mBabyAdapter;
	/**
	 * Starts hidden and is only shown again after a pull-down refresh or when the sort popup hands
	 * it back.
	 */
	private LinearLayout headerLayout;// 选择排列方式的头布局
	private View v;
	private LayoutInflater mInflater;
	private static final String TAG = "wsdl";
	private SheetPopWindow popWindow; // 排序的弹出层
	/**
	 * Last list parsed from a non-error response; it is set to null when parsing yields null.
	 */
	private List<FinanceModel> babyList;
	/**
	 * Shown while popWindow is showing and hidden otherwise, by onDismiss; a tap on it dismisses
	 * the popup.
	 */
	private Button bg_layout; //灰色半透明的背景
	private ProgressDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
		dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载数据，请稍后");
		v = inflater.inflate(R.layout.internet_internet_baby, container,false);
		mInflater = inflater;
		// init must run before the task starts, because onPostExecute uses listView and
		// mBabyAdapter.
		init();
		// The first load passes isRefresh false so the blocking progress dialog is shown.
		new GetDataTask(50, false).execute();
		return v;
	}
	
	private void init()
	{
		bg_layout = (Button)v.findViewById(R.id.bg_layout);
		bg_layout.setOnClickListener(this);
		popWindow = new SheetPopWindow(getActivity());// 实例化窗口
		popWindow.setOnDismissListener(this);
		listView = (PullToRefreshListView) v.findViewById(R.id.internet_baby_list);
		mBabyAdapter = new BabyAdapter(v.getContext(), 1);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 设置显示文字
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Only the start of the list can refresh here (PULL_FROM_START), so this reloads
				// the same 50 items and brings the sort header back.
				if(refreshView.isHeaderShown())
				{
					// isRefresh true skips the dialog, since the pull header already shows
					// progress.
					new GetDataTask(50,true).execute();
					headerLayout.setVisibility(View.VISIBLE);
				}
			}

		});
		ListView actualListView = listView.getRefreshableView();
		actualListView.setAdapter(mBabyAdapter);
		actualListView.setOnItemLongClickListener(this);
		View topView = mInflater.inflate(R.layout.search_internet_header, null);
		headerLayout = (LinearLayout) topView.findViewById(R.id.header); // 头部选择框
		headerLayout.setVisibility(View.GONE);
		headerLayout.setOnClickListener(this);
		// The header is added through the inner ListView, so it takes one of the leading row
		// positions counted in the click handler below.
		actualListView.addHeaderView(topView);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Rows before position 2 are not products; the adapter index is the list position
				// minus 2, so position 2 maps to the first product.
				if(position-2>=0)
				{
					FinanceModel model = (FinanceModel) mBabyAdapter.getItem(position-2);
					Intent intent = new Intent(getActivity(), XiangQingActivity2_TAB.class);
					Bundle bundle = new Bundle();
					// The model travels under the key "details" and must be Serializable for
					// putSerializable.
					bundle.putSerializable("details", model);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		return false;
	}

	private String getData(int num)
	{

		String nameSpace = "http://products.example:8080/app/services/ProductWebService";
		String method = "FindTopNumberProducts";
		// A LinkedHashMap keeps the request parameters in the order they are put.
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("number", num);
		property.put("productkind", 4);

		// Runs on the AsyncTask worker thread. onPostExecute treats an empty string as a network
		// failure and "false" as no data.
		return WSDL2Str.getRemoteInfo(method, nameSpace, property, 0);
	}
	

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.bg_layout:
			// 点击黑色透明的背景消除弹出的popWindow
			popWindow.dismiss();
			break;

		case R.id.header:
			// 点击标题顶部选择排序的头布局
			headerLayout.setVisibility(View.GONE);
			InternetPopu mInternetPopu = new InternetPopu(getActivity(), headerLayout,
					getActivity().getWindow(),mBabyAdapter.getList(), 1);
			mInternetPopu.showAtLocation(listView, Gravity.TOP, 0, 0);
			break;

		default:
			break;
		}
	}
	
	
	private class GetDataTask extends AsyncTask<Void, Void, String>
	{
		private int num ;
		private boolean isRefresh = false;
		public GetDataTask(int num,boolean isRefresh)
		{
			this.num = num;
			this.isRefresh = isRefresh;
		}
		@Override
		protected String doInBackground(Void... params)
		{
			return getData(num);
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if(!isRefresh)
				dialog.show();
		}

		@Override
		protected void onPostExecute(String result)
		{
			// The dialog is dismissed even on a refresh, where it was never shown.
			dialog.dismiss();
			// The fragment may already be detached when the task finishes; getResources and the
			// toast need an attached activity.
			if(getActivity() == null)// 页面已离开，不再显示
				return;
			if(result.equals(""))//网络出现问题返回空串，显示网络连接错误
            {
                Global.showToastWithActivity(getActivity(), R.layout.custom_toast, getResources().getString(R.string.STR_MSG_CONNERROR), Gravity.BOTTOM);
            }else
            {
            	if(!result.equals("false"))
            	{
            		List<FinanceModel> list = Str2Model.str2FinaceModels(result);
					if (list != null)
					{
						// 按规模从大到小排序
						QuickSortProductVO(list, 0, list.size() - 1);
						mBabyAdapter.setAttr(list);
					}
					babyList = list;
            	}
            }
			// This is called on every path, so the pull header always stops spinning, even after
			// an error.
			listView.onRefreshComplete();
			super.onPostExecute(result);
			
		}
	}

	@Override
	public void onDismiss()
	{
		if(popWindow.isShowing())
			bg_layout.setVisibility(View.VISIBLE);
		else
			bg_layout.setVisibility(View.GONE);
			
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		return true;
	}
	// 按规模（亿元）从大到小快速排序
	public static void QuickSortProductVO(List<FinanceModel> list,int low,int high)  
	   {  
	       if (low < high)  {  
	           double pivot = Double.valueOf(list.get(low).getScale().replace("亿元", ""));  
	           int i = low;  
	           FinanceModel vswap = list.get(low);
	           for (int j = low + 1; j <= high; j++)
	           {  
	               double target2 = Double.valueOf(list.get(j).getScale().replace("亿元", ""));
	               // Items larger than the pivot are moved just after the run that index i ends,
	               // so the range low+1..i holds only larger values.
	               if(target2>pivot)  {  
	                   FinanceModel temp = new FinanceModel();  
	                   temp = list.get(j);  
	                   list.set(j, list.get(i+1));
	                   list.set(i+1, temp);  
	                   i = i + 1;  
	               }
	           }  
	           // This moves the last larger item into the pivot's old slot and puts the pivot at
	           // i, its final place.
	           list.set(low, list.get(i));
	           list.set(i, vswap); 
	           QuickSortProductVO(list, low, i - 1); 
	           QuickSortProductVO(list, i + 1, high);  
	       }  
	       
	   } 
	// 按收益率从大到小快速排序
	public static void QuickSortProductVO2(List<FinanceModel> list,int low,int high)  
    {  
        if (low < high)  {  
            double pivot = list.get(low).getProfitrate();  
            int i = low;  
            FinanceModel vswap = list.get(low);
            for (int j = low + 1; j <= high; j++)
            {  
                double target2 = list.get(j).getProfitrate();
                if(target2>pivot)  {  
                    FinanceModel temp = new FinanceModel();  
                    temp = list.get(j);  
                    list.set(j, list.get(i+1));
                    list.set(i+1, temp);  
                    i = i + 1;  
                }
            }  
            list.set(low, list.get(i));
            list.set(i, vswap); 
            QuickSortProductVO2(list, low, i - 1); 
            QuickSortProductVO2(list, i + 1, high);  
        }  
        
    } 
}
