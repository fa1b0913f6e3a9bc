/*
 * Shows one financial product's detail screen from a FinanceModel passed in the launching Intent.
 * onCreate reads the model, binds the views, then fills in text, icon, a line chart and, for
 * product kind 4 only, a bar chart. The chart data comes from the model's comma-separated strings;
 * for kind 4 each string holds two series separated by a semicolon. Clicks go to one handler that
 * opens comments, places a phone call, opens the calculator dialog or confirms an app download.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.lidroid.xutils.BitmapUtils;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.CompareDB;
import com.util.FinanceDB;
import com.util.UniCodeUtil;

import java.util.ArrayList;

/**
 * Detail page for one product; every method reads the financeModel field set in onCreate.
 */
public class XiangQingActivity2_TAB extends Activity implements
		View.OnClickListener
{
	/**
	 * Loaded once in initvalue and shared by the label axes of both charts.
	 */
	private Typeface mTf;
	private TextView chanpinmingzi, pinglun, text2, text3, text22, text111, text222, duibi;
	private LineChart chart;
	private BarChart barchart;
	private ImageView img1, image22222;
	private LinearLayout linearlayout2, linearlayout3;
	private LinearLayout back;
	private FrameLayout framelayout;
	// 产品实体类
	private FinanceModel financeModel;
	private FinanceDB financeDB;
	
	private Typeface mTf1;
	// 数据库
	private CompareDB compareDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content view is set, so this
		// call must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing2);
		
		// The order matters: initvalue dereferences financeModel and the views, so both earlier
		// steps must have run first.
		getIntentData();
		initComponent();
		initvalue();
		
	}
	
	private void getIntentData() {
		// The whole screen depends on this extra; if the "details" extra is absent, the field is
		// null and the later calls on it would throw.
		financeModel = (FinanceModel) getIntent().getSerializableExtra("details");
	}
	
	private void initComponent() {
		// Consulted in initvalue to decide whether the compare label shows the already-added text.
		compareDB = new CompareDB(this);
		img1 = (ImageView) findViewById(R.id.img1);
		chanpinmingzi = (TextView) findViewById(R.id.chanpinmessage);
		pinglun = (TextView) findViewById(R.id.pinglun);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text22 = (TextView) findViewById(R.id.text22);
		image22222 = (ImageView) findViewById(R.id.image22222);
		linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
		linearlayout3 = (LinearLayout) findViewById(R.id.linearlayout3);
		text111 = (TextView) findViewById(R.id.text111);
		text222 = (TextView) findViewById(R.id.text222);
		duibi = (TextView) findViewById(R.id.duibi);
		// The back button's listener is registered later, in initvalue, together with its lookup.
		pinglun.setOnClickListener(this);
		image22222.setOnClickListener(this);
		linearlayout2.setOnClickListener(this);
		linearlayout3.setOnClickListener(this);
		text222.setOnClickListener(this);
	}
	
	private void initvalue() {
		
		// 将实体类中的各个值赋给xml文件中的各个控件
		chanpinmingzi.setText(financeModel.getTitle() + "");
		
		// A photo path containing "http" is loaded remotely through xUtils BitmapUtils; any other
		// path uses a bundled drawable.
		if(financeModel.getPhotopath().contains("http")){
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(img1, (financeModel.getPhotopath()));
		}else{
			// 本地图标：按银行名的unicode编码查找drawable
			String iconName = UniCodeUtil.toUnicodeString(financeModel.getBankName()).replace("\\", "");
			// The icon is a drawable in this package whose name is the bank name's Unicode form
			// with backslashes stripped.
			img1.setImageResource(getResources().getIdentifier(
					iconName, "drawable",
				    getPackageName()));
		}
		text2.setText(financeModel.getPublisher());
		
		// 根据不同种类产品进行调整
		if (financeModel.getProductkind() == 4) {
			// Kind 4 shows the note and funds; every other kind shows the rate with a percent sign
			// and the velocity text.
			text3.setText(financeModel.getNote());
			text22.setText(financeModel.getFunds());
		} else {
			text3.setText(financeModel.getMillionPro() + "%");
			String str;
			// Any velocity containing "有条件" collapses to the fixed label instead of being shown
			// verbatim.
			if (financeModel.getVelocity().contains("有条件")) {
				str = "实时(有条件)";
			} else {
				str = financeModel.getVelocity();
			}
			text22.setText(str);
		}
		
		// The buy price and currency kind are joined with no separator.
		text111.setText(financeModel.getBuyprice() + financeModel.getCurrencykind());
		
		// A null number and the literal string "null" both show the placeholder; onClick applies
		// the same test before dialing.
		if (financeModel.getBankTel() != null) {
			if (financeModel.getBankTel().equals("null") || financeModel.getBankTel() == null) {
				text222.setText("暂无联系方式");
			} else {
				text222.setText(financeModel.getBankTel());
			}
		} else {
			text222.setText("暂无联系方式");
		}
		
		// 该产品是否已经加入到对比中去
		if (compareDB.queryIsExsite(financeModel)) {
			// Only the already-added case changes the text; otherwise the layout's own label
			// stays.
			duibi.setText("已加入");
		}
		
		// ===折线图的设置
		
		mTf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		// The chart and back button are looked up here instead of in initComponent, so back works
		// only after initvalue has run.
		chart = (LineChart) findViewById(R.id.chart);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// 不绘制数据点的数值
		chart.setDrawYValues(false);
		// 设置没有描述信息
		chart.setDescription("");
		// 设置不显示网格
		chart.setDrawVerticalGrid(false);
		// 设置没有背景色
		chart.setDrawGridBackground(false);
		
		// X labels sit centered under the data points at the bottom of the chart.
		XLabels xl = chart.getXLabels();
		// x轴label居中，显示在底部
		xl.setCenterXLabelText(true);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTypeface(mTf);
		
		YLabels yl = chart.getYLabels();
		yl.setTypeface(mTf);
		// Limits the Y axis to five value labels.
		yl.setLabelCount(5);
		
		// 设置数据
		chart.setData(generateDataLine(2));
		// 动画,X轴动画
		chart.animateX(1500);
		
		// ===========================================以下是barchart的设置================================//
		barchart = (BarChart) findViewById(R.id.barchart);
		// Only kind 4 gets a bar chart; GONE also removes its space from the layout.
		if (financeModel.getProductkind() != 4) {
			barchart.setVisibility(View.GONE);
		} else {
			// 绘制数据点的数值
			barchart.setDrawYValues(true);
			// 设置没有描述信息
			barchart.setDescription("");
			// 设置没有背景色
			barchart.setDrawGridBackground(false);
			// 设置不显示网格
			barchart.setDrawVerticalGrid(false);
			
			// With touch disabled, the bars cannot be zoomed, dragged or highlighted.
			barchart.setTouchEnabled(false);
			
			// 是否设置绘制背景的阴影
			barchart.setDrawBarShadow(true);
			barchart.isDrawBarShadowEnabled();
			// 设置缓存的背景色
			barchart.setDrawingCacheBackgroundColor(Color.rgb(255, 255, 255));
			// Resets any zoom so the whole data range fits the view.
			barchart.fitScreen();
			
			XLabels xles = barchart.getXLabels();
			xles.setTypeface(mTf);
			xles.setPosition(XLabels.XLabelPosition.BOTTOM);
			
			// x轴label居中
			xles.setCenterXLabelText(true);
			
			YLabels yllb = barchart.getYLabels();
			yllb.setTypeface(mTf);
			yllb.setLabelCount(5);
			
			barchart.invalidate();
			barchart.setData(generateBarChart());
			// 设置动画XY轴的动画
			barchart.animateXY(1500, 1500);
		}
		
	}
	
	/**
	 * Builds two bar series, this product and the platform total, from the model's chart strings.
	 * For kind 4 only the part after the semicolon is used: "0.5,0.7;3,4" gives bars 3 and 4 at
	 * indices 0 and 1. Other kinds use the whole comma list, and a null string gives six zero
	 * bars.
	 */
	private BarData generateBarChart() {
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		if (financeModel.getThisChartData() != null) {
			if (financeModel.getProductkind() == 4) {
				// 数据格式为"折线数据;柱状数据"，此处取分号后的部分
				String[] datafenhao = financeModel.getThisChartData().split(";");
				String[] data1 = datafenhao[0].split(",");
				String[] data2 = datafenhao[1].split(",");
				for (int i = 0; i < data2.length; i++) {
					// Float.valueOf throws NumberFormatException on any piece that is not a
					// number, so the chart strings must hold only numbers and separators.
					yVals1.add(new BarEntry(Float.valueOf(data2[i]), i));
				}
			} else {
				String[] datafenhao = financeModel.getThisChartData().split(",");
				for (int i = 0; i < datafenhao.length; i++) {
					yVals1.add(new BarEntry(Float.valueOf(datafenhao[i]), i));
				}
			}
		} else {
			// Six zero entries match the six fallback labels that getMonths returns when the
			// abscissa is null.
			for (int i = 0; i < 6; i++) {
				yVals1.add(new BarEntry(0, i));
			}
		}
		
		BarDataSet set1 = new BarDataSet(yVals1, "标的平均量");
		set1.setColor(Color.rgb(31, 223, 233));
		// Each bar leaves 2 percent of its slot empty.
		set1.setBarSpacePercent(2f);
		
		if (financeModel.getAllChartData() != null) {
			if (financeModel.getProductkind() == 4) {
				String[] getAll = financeModel.getAllChartData().split(";");
				String[] data1 = getAll[0].split(",");
				String[] data2 = getAll[1].split(",");
				for (int i = 0; i < data2.length; i++) {
					yVals2.add(new BarEntry(Float.valueOf(data2[i]), i));
				}
			} else {
				String[] datafenhao = financeModel.getAllChartData().split(",");
				for (int i = 0; i < datafenhao.length; i++) {
					yVals2.add(new BarEntry(Float.valueOf(datafenhao[i]), i));
				}
			}
		} else {
			for (int i = 0; i < 6; i++) {
				yVals2.add(new BarEntry(0, i));
			}
		}
		
		BarDataSet set2 = new BarDataSet(yVals2, "本平台成交总量");
		set2.setColor(Color.rgb(255, 128, 0));
		// 柱状阴影颜色设为白色
		set2.setBarShadowColor(Color.rgb(255,255,255));
		set1.setBarShadowColor(Color.rgb(255,255,255));
		set2.setBarSpacePercent(2f);
		
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		dataSets.add(set2);
		
		// Shares the same X labels as the line chart, so both charts line up on the same
		// categories.
		BarData barData = new BarData(getMonths(), dataSets);
		barData.setGroupSpace(60);
		return barData;
		
	}
	
	/**
	 * 生成折线图数据：本产品收益率走势与该类产品平均收益率走势
	 */
	private LineData generateDataLine(int cnt) {
		// Builds the line series for this product and the category average. For kind 4 only the
		// part before the semicolon is used: "0.5,0.7;3,4" gives points 0.5 and 0.7 at x 0 and 1.
		// Other kinds use the whole comma list, and null gives six zero points.
		ArrayList<Entry> e1 = new ArrayList<Entry>();
		ArrayList<Entry> e2 = new ArrayList<Entry>();
		
		// 没有数据时用6个0值填充
		if (financeModel.getThisChartData() != null ) {
			if (financeModel.getProductkind() == 4) {
				// 数据格式为"折线数据;柱状数据"，此处取分号前的部分
				String[] datafenhao = financeModel.getThisChartData().split(";");
				String[] data1 = datafenhao[0].split(",");
				String[] data2 = datafenhao[1].split(",");
				for (int i = 0; i < data1.length; i++) {
					e1.add(new Entry(Float.valueOf(data1[i]), i));
				}
			} else {
				String[] datafenhao = financeModel.getThisChartData().split(",");
				for (int i = 0; i < datafenhao.length; i++) {
					e1.add(new Entry(Float.valueOf(datafenhao[i]), i));
				}
			}
		} else {
			for (int i = 0; i < 6; i++) {
				e1.add( new Entry(0, i));
			}
		}
		
		LineDataSet d1 = new LineDataSet(e1, "本产品实际收益率走势");
		d1.setLineWidth(1.5f);
		// A circle size of zero hides the point markers, leaving a plain line.
		d1.setCircleSize(0f);
		d1.setHighLightColor(Color.rgb(255, 0, 0));
		d1.setColor(Color.rgb(200, 0, 0));
		
		if (financeModel.getAllChartData() != null ) {
			if (financeModel.getProductkind() == 4) {
				String[] getAll = financeModel.getAllChartData().split(";");
				String[] data1 = getAll[0].split(",");
				String[] data2 = getAll[1].split(",");
				for (int i = 0; i < data1.length; i++) {
					e2.add(new Entry(Float.valueOf(data1[i]), i));
				}
			} else {
				String[] getAll = financeModel.getAllChartData().split(",");
				for (int i = 0; i < getAll.length; i++) {
					e2.add(new Entry(Float.valueOf(getAll[i]), i));
				}
			}
		} else {
			for (int i = 0; i < 6; i++) {
				e2.add(new Entry(0, i));
			}
		}
		
		LineDataSet d2 = new LineDataSet(e2, "该类产品平均收益率走势");
		d2.setLineWidth(1.5f);
		d2.setCircleSize(0f);
		d2.setHighLightColor(Color.rgb(0, 132, 211));
		d2.setColor(Color.rgb(0, 132, 211));
		d2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
		
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(d1);
		sets.add(d2);
		
		// Both lines are drawn against the label list from getMonths, with entry index i matching
		// label i.
		return new LineData(getMonths(), sets);
	}
	
	/**
	 * 返回自定义X轴标签
	 */
	
	private ArrayList<String> getMonths() {
		
		ArrayList<String> m = new ArrayList<String>();
		
		if (financeModel.getAbscissa() != null) {
			// Each comma-separated piece becomes one label, so "a,b,c" yields three X labels.
			String[] tempAbString = financeModel.getAbscissa().split(",");
			for (int i = 0; i < tempAbString.length; i++)
				m.add(tempAbString[i]);
		} else {
			// Fallback labels are used when the model has no abscissa string.
			m.add("11-4");
			m.add("11-5");
			m.add("11-6");
			m.add("11-7");
			m.add("11-8");
			m.add("11-9");
		}
		
		return m;
	}
	
	@Override
	public void onClick(View v) {
		// One handler serves every view registered in initComponent and initvalue, dispatched by
		// view id.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		
		case R.id.pinglun:
			Intent intent3 = new Intent(XiangQingActivity2_TAB.this, CommentActivity.class);
			// The comment screen receives both the product id and the whole model; the model is
			// Serializable, since it arrived through getSerializableExtra.
			intent3.putExtra("pid", financeModel.getUid());
			intent3.putExtra("finace", financeModel);
			startActivity(intent3);
			break;
		
		case R.id.text222:
			if (financeModel.getBankTel() == null || financeModel.getBankTel().equals("null")) {
				Toast.makeText(XiangQingActivity2_TAB.this, "暂无联系方式", Toast.LENGTH_LONG).show();
			} else {
				// ACTION_CALL dials at once without a confirm step, which on Android needs the
				// CALL_PHONE permission.
				Intent intent4 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + financeModel.getBankTel()));
				startActivity(intent4);
			}
			break;
		
		case R.id.image22222:
			Intent i = new Intent(XiangQingActivity2_TAB.this, chanpingtouxiang.class);
			// The model's getEnchashmentInro value is handed over under the "touxiang" key.
			i.putExtra("touxiang", financeModel.getEnchashmentInro());
			startActivity(i);
			
			break;
		// 计算器
		case R.id.linearlayout2:
			
			// The calculator gets a fresh model holding only buy price and profit rate, with
			// deadline zero, so the dialog never touches the displayed product.
			FinanceModel model = new FinanceModel();
			model.setBuyprice(financeModel.getBuyprice());
			model.setProfitrate(financeModel.getProfitrate());
			model.setDeadline(0L);
			CounterDialog dialog = new CounterDialog(XiangQingActivity2_TAB.this,R.style.ShareDialog, model);
			// Gravity and the window animation are set before show so the dialog opens anchored at
			// the bottom.
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			// After showing, the dialog's width is set to the full display width through its
			// window attributes.
			dialog.show();
			// 获取窗口管理器
			WindowManager windowManager = getWindowManager();
			// 获得Display对象
			Display display = windowManager.getDefaultDisplay();
			// 获取属性
			android.view.WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// 设置宽度为屏幕宽度
			lp.width = display.getWidth();
			// 设置属性
			dialog.getWindow().setAttributes(lp);
			
			break;
		// 下载
		case R.id.linearlayout3:
			// This check covers null and empty URLs; the literal string "null" passes here and is
			// caught only after the user confirms.
			if (financeModel.getDownloadURL()== null||"".equals(financeModel.getDownloadURL())) {
				Toast.makeText(XiangQingActivity2_TAB.this, "暂无APP下载", Toast.LENGTH_LONG).show();
			} else {
				// Not cancelable, so the dialog closes only through its two buttons.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确定下载该APP?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (financeModel.getDownloadURL().equals("null")) {
									Toast.makeText(XiangQingActivity2_TAB.this, "暂无APP下载", Toast.LENGTH_LONG).show();
								} else {
									Uri uri = Uri.parse(financeModel.getDownloadURL());
									// ACTION_VIEW passes the URL to whichever installed app
									// handles it, such as a browser.
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it);
								}
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// "No" just dismisses the dialog without any other effect.
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		}
	}
}
