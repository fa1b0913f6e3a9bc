/*
 * Shows a pull-to-refresh list of finance products loaded from a remote product web service, with
 * drop-down menus and a full filter panel that narrow the query. The committed filter lives in a
 * SearchFinanceModel; the filter panel's radio buttons and bank picks first go into staged fields,
 * and the yes button copies them into the model. getProperty turns the model into request
 * parameters, and GetDataTask runs the call off the main thread and hands the parsed rows to
 * FinanceAdapter. A long press opens an action sheet that adds the pressed product to the compare
 * or favourite stores. Broadcasts and activity results for city and bank pick feed back into the
 * same model and trigger a new query.
 */
package com.calbedor.newtourongsu;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.view.PullToRefreshBase;
import cn.trinea.android.common.view.PullToRefreshBase.OnRefreshListener;
import cn.trinea.android.common.view.PullToRefreshListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.SearchFinanceModel;
import com.calbedor.newtourongsu.signup.RegisterActivity;
import com.calbedor.newtourongsu.slidingmenu.boxfragments.FinanceAdapter;
import com.calbedor.trdata.BankSelectAdapter;
import com.calbedor.view.DownLoadAPK;
import com.calbedor.view.DownLoadDialog;
import com.calbedor.view.FinancePopu;
import com.calbedor.view.Global;
import com.calbedor.view.ShakeListener;
import com.calbedor.view.SheetPopWindow;
import com.calbedor.view.ShakeListener.OnShakeListener;
import com.util.CompareDB;
import com.util.FinanceDB;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FinanceActivity extends Fragment implements OnClickListener,
		OnItemLongClickListener,OnCheckedChangeListener,
		OnRefreshListener<ListView>,OnShakeListener {

	private static final String TAG = "wsdl";
	private Button menubtn;   
	private PullToRefreshListView dropDownListView; 
	private Button ratebtn, termbtn;
	private LinearLayout amountbtn;
	private GridView gridView;
	private CheckBox tablayout;
	private LayoutInflater mInflater;
	private ArrayAdapter<String> arrayAdapter;
	private BankSelectAdapter bankAdapter;
	private FinanceDB financeDB;
	private CompareDB compareDB;
	private FinanceModel currentModel;
	private FinanceAdapter financeAdapter;
	/**
	 * select_popu is the full-screen filter panel; invest_popup, term_popup and rate_popup are the
	 * three drop-down lists under the tab bar; sheet_popupWindow is the long-press action sheet.
	 */
	private PopupWindow select_popu, invest_popup, term_popup, rate_popup,
			sheet_popupWindow;
	private ScaleAnimation animation;
	/**
	 * Made visible whenever a drop-down opens while the filter panel is closed, and by a long
	 * press; tapping it closes the action sheet; the shared dismiss listener hides it again.
	 */
	private Button bgLayout; // 遮盖层
	private CircleImageView iconView;
	private TextView amount_text, term_text, rate_text, locate;
	private RadioButton bankbtn, allbank, allgrant, guaranteebtn, nguarent,
			allmoney, rmb, dollar, allsale, sale, forsale;
	private RadioButton defaultbtn, upbtn, downbtn;
	private RadioGroup grant_group, rmb_group, sale_group,
			rate_group, bankgroup;
	private LinearLayout head_layout;
	private ProgressDialog dialog;
	private SharedPreferences prefrences;
	private ImageLoader imageLoader;
	private View v;
	long lasttime;

	private LinearLayout headerLayout;
	private Button mlayout;// 也是隐藏的button
	private View headerView;
	private ListView actualListView; // 实际的ListView类（从PullToRefreshListView对象中获得）

	//以下为数据为定义
	private String[] amountArr = { "全部金额", "5万内", "10万内", "20万内", "50万内",
			"100万内", "100万以上" };
	private String[] termArr = { "全部期限", "1~31天内 ", "31~60天 ", "61~90天 ",
			"91~180天", "181~365天 ", "366天" };
	private String[] bankArr = { "全部银行", "国有银行", "商业银行", "外资银行", "地方银行",
			"更多银行" };
	private String text = "";
	public int buyPrice = 0;
	public int deadLine = 0;
	/**
	 * Page size sent to the service: reset to 15 whenever a filter changes, and grown by 15 on
	 * each pull from the bottom, so 15, 30, 45 and so on.
	 */
	private int number = 15;
	/**
	 * guaranteeStr, currencykind, activestate and profitrate hold the filter panel's staged
	 * choices; they reach the model only when the yes button is pressed.
	 */
	private String guaranteeStr = "默认"; // 默认
	private String currencykind = "默认"; // 默认
	private String activestate = "默认"; // 默认
	private String city = "杭州";
	private String profitrate = "默认"; // 默认
	/**
	 * bankArry is the committed bank selection and tembankArry the staged one shown in the panel's
	 * grid; the yes button copies the staged array into bankArry and the model.
	 */
	private String[] bankArry = { "全部银行" };
	private String[] tembankArry = { "全部银行" }; // 临时变量
	/**
	 * Bank group names that getBankName sends with an X prefix instead of as a plain bank name.
	 */
	private String[] bankSpecil = { "全部银行", "国有银行", "商业银行", "外资银行", "地方银行" };
	/**
	 * Set on the first refresh so the search header is added to the list only once.
	 */
	private boolean FLAG= false;
	private SearchFinanceModel model; // 查询数据用的model;

	// POPUPWINDOW消失监听
	private OnDismissListener onCommonMenuDismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			// Shared by the three drop-downs and the filter panel: closing any of them hides both
			// dim layers, whichever one was shown.
			bgLayout.setVisibility(View.GONE);
			mlayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Stays empty; handed to the adapter to clear the list when a query returns nothing or fails.
	 */
	List<FinanceModel> nonedataList = new ArrayList<FinanceModel>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// v must be inflated before initMenu, which looks up every control in it.
		v = inflater.inflate(R.layout.act_finace, container, false);
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载数据，请稍后");
		mInflater = inflater;
		model = SearchFinanceModel.getCustomInstance();
		// initMenu must run before initModel, because initModel writes to locate, which is created
		// inside the filter panel that initMenu builds.
		initMenu();
		initModel();
		registerBoradcastReceiver();
		Map<String, Object> property = new LinkedHashMap<String, Object>();// 收集查询条件
		property.put("phone", "Android");
		property.put("number", 15);
		property.put("productkind", 1);// 查询产品类型，1 理财，3 贷款
		// The first load uses a different service method with only a product kind and count, not
		// the filter fields; it shows the progress dialog because the refresh flag is false.
		new GetDataTask(property, "FindTopNumberProducts", false).execute();
		return v;
	}

	/**
	 * 初始化SearchFinanceModel
	 */
	private void initModel() {
		// Resets the committed filter to defaults each time the view is created: index 0 for
		// amount and term, 默认 for the text fields, and all banks.
		model.buyPrice = 0;
		model.deadLine = 0;
		model.guarantee = "默认";
		model.currencykind = "默认";
		model.activestate = "默认";
		model.profitrate = "默认";
		model.bank = bankArry;
		model.city = city;
		SharedPreferences pf = getActivity().getApplicationContext()
				.getSharedPreferences("City", Context.MODE_PRIVATE);
		String saveCity = pf.getString("city", "");
		// A city saved under the City preferences replaces the built-in default, both in the model
		// and on the panel's city label.
		if (!saveCity.equals("")) {
			city = saveCity;
			model.city = city;
			locate.setText(model.city);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initMenu() {
		financeDB = new FinanceDB(getActivity());
		compareDB = new CompareDB(getActivity());
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载数据，请稍后");
		animation = new ScaleAnimation(0, 1.4f, 0, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f); // 默认放大缩小的动画
		animation.setDuration(2000); // 动画时间
		mInflater = LayoutInflater.from(getActivity());
		// 以下是获得上端布局控件
		bgLayout = (Button) v.findViewById(R.id.bg_layout);
		bgLayout.setOnClickListener(this);
		tablayout = (CheckBox) v.findViewById(R.id.tablayout);
		iconView = (CircleImageView) v.findViewById(R.id.icon);
		// 取出头像
		prefrences = getActivity().getSharedPreferences("personal", Context.MODE_PRIVATE);
		String photopath = prefrences.getString("photopath", "");
		imageLoader = ImageLoader.getInstance();
		if (!photopath.equals("")) {
			imageLoader.displayImage(photopath, iconView);
		}


		menubtn = (Button) v.findViewById(R.id.menubtn);
		termbtn = (Button) v.findViewById(R.id.term);
		ratebtn = (Button) v.findViewById(R.id.rate);
		amountbtn = (LinearLayout) v.findViewById(R.id.amount_layout);
		amount_text = (TextView) v.findViewById(R.id.amount_text);
		term_text = (TextView) v.findViewById(R.id.term_text);
		rate_text = (TextView) v.findViewById(R.id.rate_text);
		invest_popup = initPopu(amountArr, amount_text);
		term_popup = initPopu(termArr, term_text);
		// The rate button's drop-down lists bank groups, not rates, and its label shows the chosen
		// bank.
		rate_popup = initPopu(bankArr, rate_text);
		select_popu = initSelect_popu();

		iconView.setOnClickListener(this);
		menubtn.setOnClickListener(this);
		termbtn.setOnClickListener(this);
		ratebtn.setOnClickListener(this);
		amountbtn.setOnClickListener(this);
		tablayout.setOnClickListener(this);

		dropDownListView = (PullToRefreshListView) v
				.findViewById(R.id.finance_listview);
		dropDownListView.setOnRefreshListener(this); // 下拉刷新监听

		// The inner ListView carries the adapter and the click listeners; its header count
		// includes the pull indicator and later the search header.
		actualListView = dropDownListView.getRefreshableView();

		// Inflated here but added to the list only by the first pull-to-refresh.
		headerView = mInflater.inflate(R.layout.search_edit_header, null);
		headerView.setVisibility(View.VISIBLE);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.header);
		head_layout = (LinearLayout) headerView.findViewById(R.id.head_layout);
		head_layout.setVisibility(View.VISIBLE);

		headerLayout.setOnClickListener(this);
		financeAdapter = new FinanceAdapter(getActivity());

		actualListView.setAdapter(financeAdapter);
		actualListView.setOnItemLongClickListener(this);

		actualListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows above the adapter items are headers: the pull indicator, and the search header
				// once the first pull has added it.
				if (position - actualListView.getHeaderViewsCount() >= 0) {
					FinanceModel financeModel = (FinanceModel) financeAdapter
							.getItem(position - actualListView.getHeaderViewsCount());
					
					// Opens the detail screen with the row's model; isInternet false is passed
					// with it.
					Intent intent = new Intent(getActivity(),
							DetailProActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", financeModel);
					bundle.putBoolean("isInternet", false);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}

		});
		// 以下是摇一摇初始化Vibrator当前活动，Context应用场景，类实例化
		mVibrator = (Vibrator) getActivity().getApplication()
				.getSystemService(Service.VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(getActivity());
		// 以下是shaker监听事件
		mShakeListener.setOnShakeListener(this);
		// The action sheet's three buttons are routed to this fragment's onClick; currentModel,
		// set by the long press, tells them which product to act on.
		sheet_popupWindow = new SheetPopWindow(getActivity());
		View sheet = sheet_popupWindow.getContentView();
		sheet.findViewById(R.id.comparebtn).setOnClickListener(this);
		sheet.findViewById(R.id.storetn).setOnClickListener(this);
		sheet.findViewById(R.id.cancelbtn).setOnClickListener(this);
	}

	/**
	 * Builds one drop-down list for the given labels; the click handler picks the filter field to
	 * change by comparing the array reference with amountArr, termArr or bankArr, so it must
	 * receive those same arrays.
	 */
	private PopupWindow initPopu(final String[] array, final TextView textView) {

		LinearLayout popu_listView = (LinearLayout) mInflater.inflate(
				R.layout.popu_listview, null);
		final ListView listView = (ListView) popu_listView
				.findViewById(R.id.listview);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(),
				R.layout.popu_item_content, R.id.poputext, array);
		listView.setAdapter(adapter);

		final PopupWindow popupWindow = new PopupWindow();
		popupWindow.setWidth(250);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Any new pick starts a new list, so the page size goes back to the first page.
				number = 15;
				textView.setText(array[position]);
				popupWindow.dismiss();

				mlayout.setVisibility(View.GONE);
				// Reference comparison is intended: the same handler serves all three lists.
				if (array == bankArr) {
					if (position == 0) {
						textView.setText("银行");
					}
					// The last bank entry, 更多银行, opens the bank sort screen instead of querying;
					// the chosen banks come back through onActivityResult.
					if (position == bankArr.length - 1) {
						Intent intent = new Intent(getActivity(),
								BankSortActivity.class);
						intent.putExtra("activity", "Array");
						startActivityForResult(intent, 0);

					} else {
						// A single bank group replaces the committed and staged bank arrays and
						// the panel grid at once, then re-queries without pressing yes.
						String[] arry = { array[position] };
						model.bank = arry;
						tembankArry = arry;
						bankAdapter.ChangeArr(arry);
						Map<String, Object> property = getProperty(number);
						new GetDataTask(property, "FindTopNumberProductsByBuyPrice", false).execute();
					}

				} else if (array == amountArr) {
					if (position == 0) {

						textView.setText("投资金额");
					}
					// The list position itself is the value sent: picking 10万内 gives buyPrice 2,
					// and 全部金额 gives 0.
					model.buyPrice = position;
					Map<String, Object> property = getProperty(number);
					new GetDataTask(property, "FindTopNumberProductsByBuyPrice", false).execute();

				} else if (array == termArr) {
					if (position == 0) {

						textView.setText("理财期限");
					}
					model.deadLine = position;
					Map<String, Object> property = getProperty(number);
					new GetDataTask(property, "FindTopNumberProductsByBuyPrice", false).execute();

				} 

			}
		});
		popupWindow.setContentView(popu_listView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(onCommonMenuDismissListener);
		// 整體下移。
		popupWindow.setAnimationStyle(R.anim.drag_out);
		return popupWindow;
	}

	/**
	 * Also creates mlayout, locate, bankAdapter and the radio buttons that setValue, initModel and
	 * onCheckedChanged use, so it must run before any of them.
	 */
	private PopupWindow initSelect_popu() {
		View popu_listView = mInflater.inflate(R.layout.choice_popup_content,
				null);

		mlayout = (Button) popu_listView.findViewById(R.id.mlayout);
		allgrant = (RadioButton) popu_listView.findViewById(R.id.allgrant);
		guaranteebtn = (RadioButton) popu_listView
				.findViewById(R.id.guarantee);
		nguarent = (RadioButton) popu_listView.findViewById(R.id.nguarent);
		allmoney = (RadioButton) popu_listView.findViewById(R.id.allmoney);
		rmb = (RadioButton) popu_listView.findViewById(R.id.rmb);
		dollar = (RadioButton) popu_listView.findViewById(R.id.dollar);
		allsale = (RadioButton) popu_listView.findViewById(R.id.allsale);
		sale = (RadioButton) popu_listView.findViewById(R.id.sale);
		forsale = (RadioButton) popu_listView.findViewById(R.id.forsale);
		allbank = (RadioButton) popu_listView.findViewById(R.id.allbank);
		bankbtn = (RadioButton) popu_listView.findViewById(R.id.bankbtn);
		defaultbtn = (RadioButton) popu_listView.findViewById(R.id.defaultbtn);
		upbtn = (RadioButton) popu_listView.findViewById(R.id.upbtn);
		downbtn = (RadioButton) popu_listView.findViewById(R.id.downbtn);
		Button yesbtn = (Button) popu_listView.findViewById(R.id.yesbtn);
		yesbtn.setOnClickListener(this);
		grant_group = (RadioGroup) popu_listView.findViewById(R.id.grant_group);
		grant_group.setOnCheckedChangeListener(this);
		rmb_group = (RadioGroup) popu_listView.findViewById(R.id.rmb_group);
		rmb_group.setOnCheckedChangeListener(this);
		sale_group = (RadioGroup) popu_listView.findViewById(R.id.sale_group);
		sale_group.setOnCheckedChangeListener(this);
		bankgroup = (RadioGroup) popu_listView.findViewById(R.id.bankgroup);
		bankgroup.setOnCheckedChangeListener(this);
		rate_group = (RadioGroup) popu_listView.findViewById(R.id.rate_group);
		rate_group.setOnCheckedChangeListener(this);

		gridView = (GridView) popu_listView.findViewById(R.id.gridview);

		bankAdapter = new BankSelectAdapter(getActivity(), bankArry);
		gridView.setAdapter(bankAdapter);
		locate = (TextView) popu_listView.findViewById(R.id.locate);
		locate.setOnClickListener(this);
		// Same view as the bankbtn field; its click opens the bank sort screen with popfinance,
		// while its checked state only matters to setValue.
		RadioButton bankbtn = (RadioButton) popu_listView
				.findViewById(R.id.bankbtn);
		bankbtn.setOnClickListener(this);
		// 显示筛选界面
		PopupWindow popupWindow = new PopupWindow();
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.RED));
		popupWindow.setContentView(popu_listView);
		// The panel is not outside-touchable or focusable, so it closes only through the tab
		// button, the yes button or the menu button.
		popupWindow.setOutsideTouchable(false);

		popupWindow.setOnDismissListener(onCommonMenuDismissListener);

		return popupWindow;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.comparebtn:
			// Adds the long-pressed product to the compare store unless it is already there, so
			// repeated presses create no duplicate.
			if (!compareDB.queryIsExsite(currentModel)) {
				compareDB.insertValue(currentModel);
			}
			sheet_popupWindow.dismiss();
			bgLayout.setVisibility(View.GONE);
			break;
		case R.id.storetn:
			// Saves the product as a favourite only if the store does not already hold it.
			if (!financeDB.queryValues(currentModel)) {
				financeDB.insertValue(currentModel, false);
			}
			// 收藏 then closes the sheet as 取消 and the dim background do
		case R.id.bg_layout:
		case R.id.cancelbtn:
			sheet_popupWindow.dismiss();
			bgLayout.setVisibility(View.GONE);
			break;
		case R.id.menubtn:
			// Closes the filter panel too, so it does not stay over the drawer.
			FinanceGroupActivity.mDrawer.toggleMenu();
			select_popu.dismiss();
			break;
		case R.id.icon:
			// A logged-in user goes to their comments, anyone else to registration, based on the
			// isLogin flag in the personal preferences.
			boolean islogin = prefrences.getBoolean("isLogin", false);
			if (islogin) {
				Intent intent = new Intent(getActivity(),
						MyCommentActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), RegisterActivity.class);
				startActivity(intent);
			}

	     
			break;

		case R.id.amount_layout:
			if (invest_popup.isShowing()) {
				invest_popup.dismiss();

			} else {
				int[] location = new int[2];
				int[] tabLocation = new int[2];
				amountbtn.getLocationOnScreen(location);
				tablayout.getLocationOnScreen(tabLocation);

				invest_popup.setWidth(amountbtn.getWidth());

				// Placed just under the tab bar: its y is the bar's top plus its height.
				invest_popup.showAtLocation(amountbtn, Gravity.NO_GRAVITY, 0, tabLocation[1]
						+ tablayout.getHeight());
				// With the filter panel open, mlayout inside the panel dims it; otherwise bgLayout
				// dims the list.
				if (select_popu.isShowing()) {
					mlayout.setVisibility(View.VISIBLE);
				} else {
					bgLayout.setVisibility(View.VISIBLE);
				}

			}
			break;
		case R.id.term:
			if (term_popup.isShowing()) {
				term_popup.dismiss();
			} else {
				int[] location = new int[2];
				int[] tabLocation = new int[2];
				termbtn.getLocationOnScreen(location);
				tablayout.getLocationOnScreen(tabLocation);
				term_popup.setWidth(termbtn.getWidth());
				term_popup.showAtLocation(termbtn, Gravity.NO_GRAVITY, location[0],
						tabLocation[1] + tablayout.getHeight());
				if (select_popu.isShowing()) {
					mlayout.setVisibility(View.VISIBLE);
				} else {
					bgLayout.setVisibility(View.VISIBLE);
				}

			}
			break;
		case R.id.rate:
			if (rate_popup.isShowing()) {
				rate_popup.dismiss();
			} else {
				int[] location = new int[2];
				int[] tabLocation = new int[2];
				ratebtn.getLocationOnScreen(location);
				tablayout.getLocationOnScreen(tabLocation);
				rate_popup.setWidth(ratebtn.getWidth());
				rate_popup.showAtLocation(ratebtn, Gravity.NO_GRAVITY,
						location[0], tabLocation[1] + tablayout.getHeight());
				if (select_popu.isShowing()) {
					mlayout.setVisibility(View.VISIBLE);
				} else {
					bgLayout.setVisibility(View.VISIBLE);
				}

			}

			break;

		case R.id.tablayout:
			// Redraws the panel from the committed model first, so staged choices left from a
			// panel closed without yes are discarded before it opens.
			setValue(model);
			if (select_popu.isShowing()) {
				select_popu.dismiss();
			} else {
				int[] tabLocation = new int[2];
				tablayout.getLocationOnScreen(tabLocation);
				select_popu.showAsDropDown(tablayout, 0, 0);
				bgLayout.setVisibility(View.VISIBLE);

			}
			break;

		case R.id.yesbtn:
			// Unchecks the tab and copies every staged choice, including the city label text, into
			// the model before querying from page one.
			tablayout.setChecked(false);
			model.guarantee = guaranteeStr;
			model.currencykind = currencykind;
			model.activestate = activestate;
			model.city = locate.getText().toString();
			model.profitrate = profitrate;
			bankArry = tembankArry;
			model.bank = bankArry;
			select_popu.dismiss();
			// 执行筛选之后的查询
			number = 15;
			Map<String, Object> property = getProperty(number);
			new GetDataTask(property, "FindTopNumberProductsByBuyPrice", false).execute();
			break;
		case R.id.locate:
			// The chosen city comes back in onActivityResult under result code 3 and only updates
			// the label until yes is pressed.
			Intent intent = new Intent(getActivity(), CityListActivity.class);
			intent.putExtra("activity", "finance");
			startActivityForResult(intent, 0);
			break;

		case R.id.bankbtn:
			intent = new Intent(getActivity(), BankSortActivity.class);
			intent.putExtra("activity", "popfinance");
			startActivityForResult(intent, 0);

			break;
		// Hides the inline search header and shows the search popup over the list in its place.
		case R.id.header:
			headerLayout.setVisibility(View.GONE);
			FinancePopu newPopu = new FinancePopu(getActivity(), headerLayout,
					getActivity().getWindow());
			newPopu.showAtLocation(dropDownListView, Gravity.TOP, 0, 0);
			break;

		default:
			break;

		}

	}


	/**
	 * Any of the three drop-downs that is open gets the touch first; a showing action sheet
	 * swallows every touch; otherwise the event goes on to the host activity. The checks
	 * short-circuit, so at most one drop-down is dismissed per event.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 空白处点击事件。
		if (checkInteraptorTouch(invest_popup, ev) == true
				|| checkInteraptorTouch(term_popup, ev) == true
				|| checkInteraptorTouch(rate_popup, ev) == true
				|| checkTouch(sheet_popupWindow, ev) == true) {
			return true;
		} else {
			return super.getActivity().dispatchTouchEvent(ev);
		}
	}

	/**
	 * 空白点击事件。
	 * 
	 * @param w
	 *            点击的Window
	 * @param ev
	 *            触发事件对象
	 * @return true则表示该事件已经被处理。反之false表不处理。
	 */
	private boolean checkInteraptorTouch(PopupWindow w, MotionEvent ev) {
		// Compares the event coordinates with the content view's position on screen; when the
		// bounds test fails it dismisses the popup and returns true so the event is consumed.
		boolean result = false;
		if (w != null && ev != null && w.isShowing()) {
			View v = w.getContentView();

			if (v != null) {
				int[] xy = new int[2];

				v.getLocationOnScreen(xy);

				int tx = (int) ev.getX();
				int ty = (int) ev.getY();

				if (xy[0] < tx && xy[1] < ty && tx > xy[0] + v.getWidth()
						&& ty > xy[1] + v.getHeight()) {
				} else {
					w.dismiss();
					result = true;
				}

			}

		}
		return result;
	}

	/**
	 * Returns true whenever the popup is showing and has a content view, whatever the touch
	 * position.
	 */
	private boolean checkTouch(PopupWindow w, MotionEvent ev) {
		boolean result = false;
		if (w != null && ev != null && w.isShowing()) {
			View v = w.getContentView();

			if (v != null) {
				result = true;
			}

		}
		return result;
	}

	/**
	 * Stores the pressed product for the sheet's buttons, adjusting for header rows as the item
	 * click does, then shows the sheet at the bottom with the dim layer; returning true keeps the
	 * plain click from firing.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 應該彈出大 popup view 供選擇
		currentModel = (FinanceModel) financeAdapter.getItem(position - actualListView.getHeaderViewsCount());
		sheet_popupWindow.showAtLocation(amount_text, Gravity.BOTTOM, 0, 0);
		bgLayout.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart by result code, not request code, because both the city and bank
		// screens are started with request code 0.
		switch (resultCode) {
		case 3:
			if (data != null) {
				city = data.getStringExtra("city");
				locate.setText(city);
			}
			break;

		case 2:
			if (data != null) {
				tembankArry = data.getStringArrayExtra("bankArry");
				boolean isarray = data.getBooleanExtra("array", false);
				// An empty array leaves the grid as it was, but the label still reads 更多银行, since
				// its length is not 1.
				if (tembankArry.length != 0) {
					bankAdapter.ChangeArr(tembankArry);
				}
				if (tembankArry.length == 1) {
					rate_text.setText(tembankArry[0].equals("全部银行") ? "银行"
							: tembankArry[0]);
				} else {
					rate_text.setText("更多银行");
				}
				// When the returned array flag is set, the banks go straight into the model and
				// the first 15 rows are queried; otherwise they stay staged until yes.
				if (isarray) {
					model.bank = tembankArry;
					Map<String, Object> property = getProperty(15);
					new GetDataTask(property, "FindTopNumberProductsByBuyPrice", false).execute();
				}

			}
			break;

		}

	}

	/**
	 * 摇一摇需要的代码 建立SensorManager在Context中注册监听
	 */
	private ShakeListener mShakeListener = null;
	// 以下是震动Vibrate震动管理者变量;
	private Vibrator mVibrator;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the avatar on each resume so a photo changed on another screen shows here,
		// falling back to the placeholder when the path is empty.
		String userIcon = prefrences.getString("photopath", "");
		if (!userIcon.equals("")) {
			imageLoader.displayImage(userIcon, iconView);
		} else {
			iconView.setImageResource(R.drawable.peson_icon);
		}
	}

	/**
	 * 判断筛选里面的单选按钮
	 */
	private void setValue(SearchFinanceModel mode) {

		// Labels are derived from indexes: buyPrice 3 shows 20万内, while 0 shows the caption 投资金额;
		// the index must stay inside amountArr and termArr.
		amount_text.setText(mode.buyPrice == 0 ? "投资金额"
				: amountArr[mode.buyPrice].equals("全部金额") ? "投资金额"
						: amountArr[mode.buyPrice]); // 投资金额
		term_text.setText(mode.deadLine == 0 ? "理财期限"
				: termArr[mode.deadLine].equals("全部期限") ? "理财期限"
						: termArr[mode.deadLine]);
		// Checking a rate button fires onCheckedChanged, which stages the model's order again
		// (默认 for any other rule).
		(mode.profitrate.equals("升序") ? upbtn : mode.profitrate.equals("降序") ? downbtn : defaultbtn).setChecked(true);

		// The city label and field follow the model, undoing any city picked but not confirmed.
		if (mode.city != null) {
			this.locate.setText(mode.city);
			city = mode.city;
		}
		// More than one bank shows 更多银行; one bank shows its name, or 银行 for all banks. Checking
		// allbank also fires onCheckedChanged, which resets the banks to all.
		if (mode.bank != null) {
			bankArry = mode.bank;
			tembankArry = mode.bank;
			bankAdapter.ChangeArr(mode.bank); // 改变格名字
			if (mode.bank.length > 1) {// 判断银行选择是不是选择了多个点
				this.rate_text.setText("更多银行");

			} else {
				this.rate_text
						.setText(mode.bank[0].equals("全部银行") ? "银行" : mode.bank[0]);
			}
			if (mode.bank.length == 1 && mode.bank[0].equals("全部银行")) {
				this.allbank.setChecked(true);
			} else {
				this.bankbtn.setChecked(true);
			}
		}
		// Staged guarantee follows the model; any value other than 保本 or 非保本 checks the all
		// button.
		if (mode.guarantee != null) {
			guaranteeStr = mode.guarantee;
			if (mode.guarantee.equals("保本")) {
				this.guaranteebtn.setChecked(true);
			} else if (mode.guarantee.equals("非保本")) {
				this.nguarent.setChecked(true);
			} else {
				allgrant.setChecked(true);
			}
		}

		// 默认 and 全部 both select all currencies, 人民币 selects RMB, and any other value selects the
		// foreign-currency button.
		if (mode.currencykind != null) {
			currencykind = mode.currencykind;
			if (mode.currencykind.equals("默认")
					|| mode.currencykind.equals("全部")) {
				this.allmoney.setChecked(true);
			} else if (mode.currencykind.equals("人民币")) {
				this.rmb.setChecked(true);
			} else {
				this.dollar.setChecked(true);
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedId) {
		// One listener serves all five radio groups; button ids are unique, so the id alone sets
		// the staged value, and nothing reaches the model until yes.
		switch (checkedId) {
		//保本保息
		case R.id.guarantee:
			guaranteeStr = "保本";
			break;
		case R.id.allgrant:
			guaranteeStr = "默认";
			break;
		case R.id.nguarent:
			guaranteeStr = "非保本";
			break;
			
		//人民币币种
		case R.id.allmoney:
			currencykind = "默认";
			break;
		case R.id.rmb:
			currencykind = "人民币";
			break;
		case R.id.dollar:
			currencykind = "外币";
			break;
			
		//发售状态
		case R.id.allsale:
			activestate = "默认";
			break;
		case R.id.sale:
			activestate = "在售";
			break;
		case R.id.forsale:
			activestate = "预售";
			break;
			
		//利率
		case R.id.defaultbtn:
			profitrate = "默认";
			break;
		case R.id.upbtn:
			profitrate = "升序";
			break;
		case R.id.downbtn:
			profitrate = "降序";
			break;
			
		//银行
		case R.id.allbank:
			// Choosing all banks takes effect on the staged array, label and grid at once, and
			// gives bankArry a fresh single-entry array.
			bankArry = new String[] { "全部银行" };
			tembankArry = bankArry;
			rate_text.setText("银行");
			bankAdapter.ChangeArr(bankArry);
			System.out.println("所有：" + bankArry[0]);
			break;
		default:
			break;

		}

	}

	/**
	 * num is the page size sent: 15 for a first page, or the grown number after a pull from the
	 * bottom.
	 */
	private Map<String, Object> getProperty(int num) {
		// Reads only the committed model, never the staged fields, so unconfirmed panel choices
		// are not sent; the linked map keeps keys in the order put.
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("number", num);
		property.put("buyPrice", model.buyPrice);
		property.put("deadLine", model.deadLine);
		property.put("bank", getBankName());
		property.put("guarantee", model.guarantee);
		property.put("currencykind", model.currencykind);
		property.put("activestate", model.activestate);
		property.put("profitrate", model.profitrate);
		property.put("salearea", model.city);
		return property;
	}

	/**
	 * 以下是下载刷新的监听方法
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// Runs for pulls from both ends; the search header is shown and, on the first pull only,
		// added to the list.
		headerView.setVisibility(View.VISIBLE);
		head_layout.setVisibility(View.VISIBLE);
		if(!FLAG){
			actualListView.addHeaderView(headerView);
		}		
		FLAG = true;
		setValue(model);

		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 以下判斷按順序非别加载
		if (refreshView.isHeaderShown()) {
			// A pull from the top reloads the first 15 rows without changing number.
			Map<String, Object> property = getProperty(15);
			new GetDataTask(property, "FindTopNumberProductsByBuyPrice", true).execute();
		} else {
			// A pull from the bottom asks again for the whole longer list: from 15 to 30 rows,
			// then 45.
			number += 15;
			Map<String, Object> property = getProperty(number);
			new GetDataTask(property, "FindTopNumberProductsByBuyPrice", true).execute();
		}
	}

	/**
	 * One bank that is a group name is sent with an X prefix, for example 国有银行 becomes X国有银行. Any
	 * other single bank is sent as is. Several banks are joined with commas, as A,B,C, and an
	 * empty array gives an empty string.
	 */
	private String getBankName() {
		String string;
		if (model.bank.length == 1) { // 当只选择一家银行并且是特殊银行时候进入
			string = havespecilBank(model.bank[0], bankSpecil);
			if (string == null) {
				string = model.bank[0];
			}
		} else {
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < model.bank.length; i++) {
				if (i == 0) {
					str.append(model.bank[0]);
				} else {
					str.append("," + model.bank[i]);
				}
			}
			string = new String(str);
		}
		return string;
	}

	/**
	 * Returns X plus the matching group name at the first match, or null when str is not in the
	 * array.
	 */
	private String havespecilBank(String str, String[] bankSpecil2) {
		// 判断是否为特殊银行的集合；
		String bank = null;
		for (int i = 0; i < bankSpecil2.length; i++) {
			if (str.equals(bankSpecil2[i])) {
				bank = "X" + bankSpecil2[i];
				break;
			}
		}
		return bank;
	}

	/**
	 * changeinfo refreshes the avatar; changeset redraws the filter controls and re-queries.
	 */
	final private String ACTION_NAME = "changeinfo";
	final private String ACTION_SET = "changeset";

	/**
	 * Registered on the host activity in onCreateView and unregistered in onDestroy, so each
	 * created view needs one matching destroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(ACTION_SET);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Same avatar refresh as onResume, from the personal preferences.
			if (action.equals(ACTION_NAME)) {
				String photopath = prefrences.getString("photopath", "");
				if (!photopath.equals("")) {
					imageLoader.displayImage(photopath, iconView);
				} else {
					iconView.setImageResource(R.drawable.peson_icon);
				}
			} else if (action.equals(ACTION_SET)) {
				// Redraws the controls from the model and loads the first 15 rows with the
				// progress dialog.
				setValue(model);
				number = 15;
				Map<String, Object> property = getProperty(number);
				new GetDataTask(property, "FindTopNumberProductsByBuyPrice", false).execute();
			}

		}
	};

	/**
	 * Unregisters the receiver registered in onCreateView and stops the shake listener before the
	 * fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		// 取消广播监听
		getActivity().unregisterReceiver(mBroadcastReceiver);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}

		super.onDestroy();
	}

	/**
	 * Calls the product web service with the given method and parameters in the background and
	 * shows the result in the adapter; isfresh marks a pull-to-refresh, which uses the list's own
	 * indicator instead of the dialog.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		private Map<String, Object> property;
		String method;
		boolean isfresh = false;

		/**
		 * Shows the dialog from the constructor, so the task must be created on the main thread.
		 */
		public GetDataTask(Map<String, Object> property, String method,
				boolean isfresh) {
			System.out.println("条件：" + property);
			if (!isfresh) {
				dialog.show();
			}
			this.property = property;
			this.method = method;
			this.isfresh = isfresh;

		}

		/**
		 * Makes the same service call but returns null for an empty or false answer and parsed
		 * models otherwise.
		 */
		protected List<FinanceModel> getData() {
			String result = WSDL2Str.getRemoteInfo(method,
					"http://api.example:8080/app/services/ProductWebService",
					property,0);
			List<FinanceModel> list;
			if (result.equals("false") || result.equals("")) {
				list = null;
			} else {
				list = Str2Model.str2FinaceModels(result);
			}

			return list;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Returns the raw answer string; all parsing waits for onPostExecute on the main
			// thread.
			return WSDL2Str.getRemoteInfo(method,
					"http://api.example:8080/app/services/ProductWebService",
					property,0);
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the detached check so the dialog never stays open after the user
			// has left.
			dialog.dismiss();
			if (getActivity() == null) {// 页面已离开，不再显示
				return;
			}
			List<FinanceModel> resultList;
			// The service answers false when there is no data, so the list is cleared and a
			// no-data toast shown.
			if (result.equals("false")) {// 没有实际数据，显示为空页面
				Global.showToastWithActivity(getActivity(),
						R.layout.custom_toast, getResources().getString(
								R.string.STR_MSG_NODT), Gravity.BOTTOM);
				financeAdapter.setAttr(nonedataList);
			} else if (result.equals("")) {
				Global.showToastWithActivity(getActivity(),
						R.layout.custom_toast, getResources().getString(
								R.string.STR_MSG_CONNERROR), Gravity.BOTTOM);
				// An empty answer is reported as a connection error; a refresh keeps the rows
				// already shown, and a full load clears them.
				if (!isfresh) {
					financeAdapter.setAttr(nonedataList);
				}
				
			} else {// 网络正常数据正确
				resultList = Str2Model.str2FinaceModels(result);// 设置显示
				financeAdapter.setAttr(resultList);

			}	
			// Ends the pull indicator after each answer; it has no effect when no pull was
			// running.
			dropDownListView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	@Override
	public void onPause() {
		// Stops shake detection while in the background and reports the pause to JPush.
		super.onPause();
		// 以下是shaker启动shakeListener停止监听
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		JPushInterface.onPause(getActivity());
	}

	@Override
	public void onShake() {
	}

	public void startVibrato() { // 定义震动
		// Waits 500 ms, vibrates 200 ms, pauses 500 ms, vibrates 200 ms; repeat -1 plays the
		// pattern once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}


	/**
	 * Installed version as a number with dots removed, set by checkDown and compared in
	 * VersionTask.
	 */
	private long versionName;
	private DownLoadAPK downLoadAPK;

	/**
	 * Shows the custom_toast layout centred for a short time.
	 */
	private void setTasot() {
		Toast toast = new Toast(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.custom_toast,
				null);
		toast.setView(v);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

	/**
	 * Fetches the latest version record, stores its YES/NO switch in the preferences and offers a
	 * download when it is newer than the installed one.
	 */
	class VersionTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME, URL;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		public VersionTask(String METHOD_NAME, String URL) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
		}

		@Override
		protected String doInBackground(String... params) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!result.equals("") && !result.equals("false")) {
				String[] info = result.split(";");
				// The answer is split on semicolons as version, description and switch; 1.3.0
				// becomes 130.
				String versionNM = info[0].replace(".", "");
				long version = Long.valueOf(versionNM);
				String describe = info[1];
				SharedPreferences.Editor editor = prefrences.edit();
				// Only the exact text YES turns the switch on; anything else stores false.
				if (info[2].equals("YES")) {
					editor.putBoolean("switch", true);
				} else {
					editor.putBoolean("switch", false);
				}
				editor.commit();
				// For example, a server 130 against an installed 120 opens the download dialog;
				// equal or lower does nothing.
				if (version > versionName) {
					showDialog(version, versionName);
				}
			}
		}
	}

	/**
	 * 檢測版本號
	 */
	private void checkDown() {
		// Sets downLoadAPK and versionName before starting the task, since both are read when its
		// answer arrives.
		downLoadAPK = new DownLoadAPK();
		versionName = getPackageVersion();
		VersionTask version = new VersionTask("getVersion", WebProperty.versionUrl);
		version.execute();
	}

	/**
	 * 以下是检测版本号码方法
	 * 
	 * @return
	 */
	public Long getPackageVersion() {
		// Reads the package's version name; if the lookup throws, 0 stays in place, so the result
		// is 0.
		PackageManager pm = null;
		Application application = null;
		String strVersion = "0";
		try {
			application = getActivity().getApplication();// 获取当前进程
			pm = application.getPackageManager();// 获取当前进程的应用
			PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
			strVersion = pi.versionName;
		} catch (Exception e) {
		}
		// Expects a version name made of digits and dots: 1.2.0 becomes 120.
		String versionName = strVersion.replace(".", "");
		return Long.valueOf(versionName);
	}

	private void showDialog(double newversion, double currversion) {

		// Both version arguments are unused; the confirm button opens the download dialog with the
		// downLoadAPK created by checkDown.
		new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setIcon(R.drawable.ic_launcher)
				// 设置标题的图片
				.setMessage("银娃有新版本啦, 我要下载")
				// 设置内容
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DownLoadDialog(downLoadAPK, getActivity(),
								R.style.ShareDialog).show();

					}
				}).show();

	}
	

}
