/*
 * Shows the detail screen for one financial product, passed in the launching Intent as a
 * serialized ProductVO under "details". onCreate reads that object first and binds the views
 * second, and only then fills them. initvalue reads the product and needs the views already found.
 * The screen fills text views and the bank icon, then draws a line chart of this product against
 * the category average. It draws a bar chart of the same two series only when the product kind is
 * 4. All taps go to one onClick, which closes the screen, opens comments, dials the bank, shows a
 * calculator dialog or confirms a download link.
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
import com.calbedor.newtourongsu.models.ProductVO;
import com.util.CompareDB;
import com.util.FinanceDB;
import com.util.UniCodeUtil;

import java.util.ArrayList;

public class XiangQingActivity2 extends Activity implements View.OnClickListener {

	private LineChart chart;
	private Typeface mTf;
	private BarChart barchart;

	/**
	 * Set once in getIntentData and read by every later method, so the launching Intent must carry
	 * a ProductVO under "details" before initvalue runs.
	 */
	private ProductVO productVO;
	private ImageView img1;
	private TextView chanpinmingzi, text2, text3, text4, text11, text22,
			text111, text222;
	private LinearLayout back;
	private LinearLayout linearlayout2, linearlayout3;

	private CompareDB compareDB;
	private TextView pinglun;
	private FinanceDB financeDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing2);
		getIntentData();
		initComponent();
		initvalue();

	}

	private void getIntentData() {
		Intent intent = getIntent();
		productVO = (ProductVO) intent.getSerializableExtra("details");
	}

	private void initComponent() {
		compareDB = new CompareDB(this);
		img1 = (ImageView) findViewById(R.id.img1);
		pinglun = (TextView) findViewById(R.id.pinglun);
		chanpinmingzi = (TextView) findViewById(R.id.chanpinmessage);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text11 = (TextView) findViewById(R.id.text11);
		text22 = (TextView) findViewById(R.id.text22);
		linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
		linearlayout3 = (LinearLayout) findViewById(R.id.linearlayout3);
		text111 = (TextView) findViewById(R.id.text111);
		text222 = (TextView) findViewById(R.id.text222);
		pinglun.setOnClickListener(this);
		linearlayout2.setOnClickListener(this);
		linearlayout3.setOnClickListener(this);
		text222.setOnClickListener(this);

	}

	private void initvalue() {
		// Any path containing "http" is loaded by xUtils BitmapUtils into img1; any other path is
		// ignored, and the icon is looked up among the app's drawables instead.
		if (productVO.getPhotopath().contains("http")) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(img1, productVO.getPhotopath());
		} else {
			// 本地图标：以银行名的Unicode编码作为drawable名
			String iconName = UniCodeUtil.toUnicodeString(
					productVO.getBankName()).replace("\\", "");

			// getIdentifier returns 0 when no drawable has the derived name.
			img1.setImageResource(getResources().getIdentifier(iconName,
					"drawable", getPackageName()));
		}

		// Concatenating with "" turns a null publisher into the text "null" rather than passing
		// null to setText.
		chanpinmingzi.setText(productVO.getPublisher() + "");
		text2.setText(productVO.getPublisher());
		text3.setText("七日年化收益率:" + productVO.getMillionPro() + "%");
		text4.setText(productVO.getProNum());
		text11.setText("安全性：" + productVO.getGuarantee());
		text22.setText("赎回时间：" + productVO.getVelocity());

		text111.setText(productVO.getBuyprice() + productVO.getCurrencykind());

		pinglun.setText(productVO.getCommentNum() + "条评论");

		// The phone number counts as missing both when it is null and when it is the literal
		// string "null"; onClick applies the same test before dialing.
		if (productVO.getBankTel() == null
				|| productVO.getBankTel().equals("null")) {
			text222.setText("暂无联系方式");
		} else
			text222.setText(productVO.getBankTel());

		// This font is shared by the axis labels of both charts.
		mTf = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
		chart = (LineChart) findViewById(R.id.chart);

		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		chart.setDrawYValues(false);
		chart.setDescription("");
		chart.setDrawVerticalGrid(false);
		chart.setDrawGridBackground(true);

		XLabels xl = chart.getXLabels();

		xl.setCenterXLabelText(true);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);// 设置X轴的数据位置
		xl.setTypeface(mTf); // 字体设置
		YLabels yl = chart.getYLabels();
		yl.setTypeface(mTf);
		yl.setLabelCount(5);
		// Both series and the x-axis labels come from productVO, through generateDataLine and
		// getMonths.
		chart.setData(generateDataLine(2));
		chart.animateX(1000);

		barchart = (BarChart) findViewById(R.id.barchart);

		// Only kind 4 products show the bar chart; for any other kind it is removed from the
		// layout and its data is never built.
		if (productVO.getProductkind() != 4) {
			barchart.setVisibility(View.GONE);
		} else {
			barchart.setDrawYValues(false);
			barchart.setDescription("");
			barchart.setDrawGridBackground(false);
			barchart.setDrawVerticalGrid(false);
			barchart.setTouchEnabled(false);

			barchart.setDrawBarShadow(true); // 设置是否显示条形阴影

			barchart.isDrawBarShadowEnabled();
			barchart.setDrawingCacheBackgroundColor(Color.rgb(255, 255, 255));
			barchart.fitScreen();
			XLabels bxl = barchart.getXLabels();
			bxl.setTypeface(mTf);
			bxl.setPosition(XLabels.XLabelPosition.BOTTOM); // 设置x轴上数据的位置
			bxl.setCenterXLabelText(true);

			YLabels byl = barchart.getYLabels();
			byl.setTypeface(mTf); // 设置字体
			byl.setLabelCount(5); // 设置y轴上坐标个数
			barchart.invalidate();
			barchart.setData(generateBarChart());
			barchart.animateXY(1500, 1500);
		}

	};

	/**
	 * Builds two bar series from the same strings the line chart uses: this product from
	 * ThisChartData in cyan, and the category average from AllChartData in orange. For kind 4 the
	 * string holds groups separated by ";" and only the first group is plotted, so
	 * "1.2,1.5,1.3;0,0,0" gives entries (1.2 at x 0), (1.5 at x 1) and (1.3 at x 2). A null string
	 * yields six zero bars.
	 */
	private BarData generateBarChart() {

		/**
		 * set the first bar chart
		 */
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		if (productVO.getThisChartData() != null) {
			String[] datafenhao;
			if (productVO.getProductkind() == 4) {// 格式：0,0,0,0,0,0;0,0,0,0,0,0，只取分号前的一组
				// For kind 4, index 1 is read after splitting on ";", so the string must contain a
				// second group; a string with no ";" throws ArrayIndexOutOfBoundsException.
				datafenhao = productVO.getThisChartData().split(";");
				String[] data1 = datafenhao[0].split(",");
				String[] data2 = datafenhao[1].split(",");
				for (int j = 0; j < data1.length; j++) {
					// Float.valueOf throws NumberFormatException on any non-numeric item,
					// including an empty item between two commas.
					yVals1.add(new BarEntry(Float.valueOf(data1[j]), j));
				}
			} else {
				datafenhao = productVO.getThisChartData().split(",");
				for (int j = 0; j < datafenhao.length; j++) {
					yVals1.add(new BarEntry(Float.valueOf(datafenhao[j]), j));
				}
			}
		} else
			for (int j = 0; j < 6; j++) {
				yVals1.add(new BarEntry(0, j));
			}
		BarDataSet barDataSet1 = new BarDataSet(yVals1, "柱形图1");
		barDataSet1.setColor(Color.rgb(31, 223, 233)); // 本产品的收益情况
		barDataSet1.setBarSpacePercent(2);// 设置条形的宽度，值越小宽度越大

		/** set the second bar chart **/
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

		if (productVO.getAllChartData() != null) {
			String[] getAll;

			if (productVO.getProductkind() == 4) {
				getAll = productVO.getAllChartData().split(";");
				String[] data1 = getAll[0].split(",");
				String[] data2 = getAll[1].split(",");
				for (int j = 0; j < data1.length; j++) {
					yVals2.add(new BarEntry(Float.valueOf(data1[j]), j));
				}
			} else {
				String[] datafenhao = productVO.getAllChartData().split(",");
				for (int j = 0; j < datafenhao.length; j++) {
					yVals2.add(new BarEntry(Float.valueOf(datafenhao[j]), j));
				}
			}
		} else {

			for (int i = 0; i < 6; i++) {
				yVals2.add(new BarEntry(0, i));
			}
		}

		BarDataSet barDataSet2 = new BarDataSet(yVals2, "柱形图2");
		barDataSet2.setColor(Color.rgb(255, 128, 0)); // 平均数据的颜色
		barDataSet2.setBarSpacePercent(2);// 设置条形的宽度

		// The product series is added first and the average second, which fixes their order within
		// each group of bars.
		ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
		sets.add(barDataSet1);
		sets.add(barDataSet2);
		/** set the data **/
		BarData brs = new BarData(getMonths(), sets);
		brs.setGroupSpace(70f);// 设置组之间的距离

		return brs;
	}

	/**
	 * Parses chart data exactly as generateBarChart does. For kind 4 it reads the first ";" group,
	 * and for other kinds the whole comma list, putting each value at its index on the x axis. The
	 * product's own line is red and the category average is blue, and circle size 0 draws the
	 * lines without point markers.
	 */
	private LineData generateDataLine(int cnt) {

		ArrayList<Entry> e1 = new ArrayList<Entry>();
		if (productVO.getThisChartData() != null) {

			String[] datafenhao;
			if (productVO.getProductkind() == 4) {
				datafenhao = productVO.getThisChartData().split(";");
				String[] data1 = datafenhao[0].split(",");
				String[] data2 = datafenhao[1].split(",");
				for (int j = 0; j < data1.length; j++) {
					e1.add(new Entry(Float.valueOf(data1[j]), j));
				}
			} else {
				datafenhao = productVO.getThisChartData().split(",");
				for (int j = 0; j < datafenhao.length; j++) {
					e1.add(new Entry(Float.valueOf(datafenhao[j]), j));
				}
			}
		} else
			for (int j = 0; j < 6; j++) {
				e1.add(new Entry(0, j));
			}
		LineDataSet d1 = new LineDataSet(e1, "本产品实际收益率走势"); // 本产品走势
		d1.setLineWidth(1.5f);
		d1.setCircleSize(0f);
		d1.setHighLightColor(Color.rgb(255, 0, 0));
		d1.setColor(Color.rgb(200, 0, 0));

		ArrayList<Entry> e2 = new ArrayList<Entry>();
		if (productVO.getAllChartData() != null) {

			String[] getAll;
			if (productVO.getProductkind() == 4) {
				getAll = productVO.getAllChartData().split(";");
				String[] data1 = getAll[0].split(",");
				String[] data2 = getAll[1].split(",");
				for (int j = 0; j < data1.length; j++) {
					e2.add(new Entry(Float.valueOf(data1[j]), j));
				}
			} else {
				getAll = productVO.getAllChartData().split(",");
				for (int j = 0; j < getAll.length; j++) {
					e2.add(new Entry(Float.valueOf(getAll[j]), j));
				}
			}
		} else {
			for (int j = 0; j < 6; j++) {
				e2.add(new Entry(0, j));
			}
		}

		// A null AllChartData falls back to six zero points, just as ThisChartData does above.
		LineDataSet d2 = new LineDataSet(e2, "该类产品平均收益率走势"); // 该类产品走势
		d2.setLineWidth(1.5f);
		d2.setCircleSize(0f);
		d2.setHighLightColor(Color.rgb(0, 132, 211));
		d2.setColor(Color.rgb(0, 132, 211));
		d2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

		sets.add(d1);
		sets.add(d2);

		return new LineData(getMonths(), sets);

	}

	/**
	 * Splits the abscissa string on commas into x-axis labels, so "a,b,c" gives three labels. Both
	 * charts call this, so a null abscissa fails while either chart is built.
	 */
	private ArrayList<String> getMonths() {
		ArrayList<String> m = new ArrayList<String>();
		String tempAbString[] = productVO.getAbscissa().split(",");
		for (int i = 0; i < tempAbString.length; i++) {
			m.add(tempAbString[i]);
		}
		return m;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view, which initComponent and initvalue registered
		// with this listener.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pinglun:

			// Opens the comment screen with the product uid under "pid", plus a FinanceModel
			// holding the bank name and mark under "finace".
			Intent intent3 = new Intent(this, CommentActivity.class);
			intent3.putExtra("pid", productVO.getUid());
			FinanceModel finace = new FinanceModel();
			finace.bankName = productVO.getBankName();
			finace.bankMark = productVO.getBankMark();
			intent3.putExtra("finace", finace);
			startActivity(intent3);
			break;

		case R.id.text222: {
			if (productVO.getBankTel() == null
					|| productVO.getBankTel().equals("null")) {
				Toast.makeText(this, "暂无联系方式", Toast.LENGTH_LONG).show();
			} else {
				// ACTION_CALL dials at once instead of opening the dialer, which on Android needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + productVO.getBankTel()));
				startActivity(intent);
			}
		}
			break;
		case R.id.linearlayout2: {

			// Seeds the calculator dialog with this product's buy price and profit rate, and with
			// a deadline of 0.
			FinanceModel model = new FinanceModel();
			model.setBuyprice(productVO.getBuyprice());
			model.setProfitrate(productVO.getProfitrate());
			model.setDeadline(0L);
			CounterDialog dialog = new CounterDialog(this, R.style.ShareDialog,
					model);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM); // 底部
			window.setWindowAnimations(R.style.mystyle);

			dialog.show();

			// The dialog is stretched to the full pixel width of the default display after it has
			// been shown.
			WindowManager wm = this.getWindowManager();
			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 宽度为屏幕
			dialog.getWindow().setAttributes(lp);// 设置属性才能生效
		}
			break;

		case R.id.linearlayout3: {

			// Only null and empty are rejected here. The literal "null" is caught after the user confirms, at
			// which point a toast is shown instead of opening the link.
			if (productVO.getDownloadURL() == null || "".equals(productVO.getDownloadURL()))
				Toast.makeText(this, "暂无APP下载", Toast.LENGTH_LONG).show();
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确定下载该APP?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									// Runs when the user confirms. A URL equal to "null" gets a
									// toast here; any other value is parsed as a Uri and opened
									// with ACTION_VIEW.
									public void onClick(DialogInterface dialog,
											int id) {

										if (productVO.getDownloadURL().equals(
												"null"))
											Toast.makeText(
													XiangQingActivity2.this,
													"暂无APP下载",
													Toast.LENGTH_LONG).show();
										else {
											Uri uri = Uri
													.parse(productVO
															.getDownloadURL());
											Intent it = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(it);
										}
									}

								}).setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancelling closes the confirmation without opening
										// anything.
										dialog.cancel();
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
			break;

		default:
			break;
		}

	}
}
