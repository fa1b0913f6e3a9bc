/*
 * Shows the details of one product passed in as a serialized ProductVO under the "details" extra.
 * onCreate restores that object and then calls init. init binds the object's fields to views,
 * marks the compare and favourite labels from two local databases, animates the circular score
 * from a background task and makes this activity the click listener for its controls. The single
 * onClick switch dispatches on view id: it opens comments, details or a dialog built from price,
 * rate and term, stores the product for comparison, or asks before opening a download link.
 * productVO is shared by all of these steps and must be set before init runs.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiuqiaohua.widget.CircleProgress;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ProductVO;
import com.util.CompareDB;
import com.util.FinanceDB;
import com.util.UniCodeUtil;

public class XiangQingActivity extends Activity implements View.OnClickListener {
	private ImageView img1;
	private FinanceDB financeDB;
	private TextView text2;// 销售主体
	private TextView text3;
	private CompareDB compareDB;
	private TextView text4;
	private TextView text11;
	private TextView text22;
	private TextView text33;
	private TextView text44;
	private TextView text55;
	private TextView text66;
	TextView chanpinmingzi;
	private CircleProgress progress77;
	private Button button88;// 下载按钮
	private TextView pinglun;
	private ImageView image11111;
	private ImageView image22222;// 查看资料
	private ImageView image33333;
	private ImageView image44444;
	private TextView text11111;
	private TextView text22222;// 收藏
	private FrameLayout layout1111;
	private TextView text111;
	private TextView text222;// 到期时间
	/**
	 * Set once in onCreate from the intent and read by init and every click handler; without a
	 * "details" extra it stays null and init fails on its first use.
	 */
	ProductVO productVO;
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds content, which is why
		// this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing);
		// 接收Intent传过来的详细信息
		productVO = (ProductVO) getIntent().getSerializableExtra("details");
		init();
	}

	private void init() {
		compareDB = new CompareDB(this);
		financeDB = new FinanceDB(this);
		chanpinmingzi = (TextView) findViewById(R.id.chanpinmessage);
		back = (LinearLayout) findViewById(R.id.back);
		pinglun = (TextView) findViewById(R.id.pinglun);
		img1 = (ImageView) findViewById(R.id.img1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text11 = (TextView) findViewById(R.id.text11);
		text22 = (TextView) findViewById(R.id.text22);
		text33 = (TextView) findViewById(R.id.text33);
		text44 = (TextView) findViewById(R.id.text44);
		text55 = (TextView) findViewById(R.id.text55);
		text66 = (TextView) findViewById(R.id.text66);
		progress77 = (CircleProgress) findViewById(R.id.progress77);
		button88 = (Button) findViewById(R.id.button88);
		text111 = (TextView) findViewById(R.id.text111);
		text222 = (TextView) findViewById(R.id.text222);
		layout1111 = (FrameLayout) findViewById(R.id.layout1111);
		image11111 = (ImageView) findViewById(R.id.image11111);

		image22222 = (ImageView) findViewById(R.id.image22222);
		image33333 = (ImageView) findViewById(R.id.image33333);
		image44444 = (ImageView) findViewById(R.id.image44444);
		text22222 = (TextView) findViewById(R.id.text22222);
		text11111 = (TextView) findViewById(R.id.text11111);
		// The labels keep their layout text unless the matching database already reports this
		// product.
		if (compareDB.queryIsExsite2(productVO)) {
			text11111.setText("已加入");
		}
		if (financeDB.queryIsExsite2(productVO)) {
			text22222.setText("已收藏");
		}
		// Each value is concatenated with its unit, so a deadline of 90 shows as "90天".
		pinglun.setText(productVO.getCommentNum() + "条评论");
		text2.setText(productVO.getBankName());
		text3.setText(productVO.getTitle());
		text4.setText(productVO.getProfitrate() + "%");
		text11.setText(productVO.getProNum());
		text22.setText(productVO.getDeadline() + "天");
		text33.setText(productVO.getGuarantee());
		text44.setText(productVO.getSalearea());
		// valueOf("MARQUEE") resolves the same constant as TruncateAt.MARQUEE; with a single line,
		// a long sale area is not wrapped, and tapping it passes the whole string to Xiaoshoudiqu
		// under "diqu".
		text44.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		text44.setSingleLine(true);
		text44.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(XiangQingActivity.this, Xiaoshoudiqu.class);
				intent.putExtra("diqu", productVO.getSalearea());
				startActivity(intent);
			}
		});
		// 电话为空时显示提示文字
		if (productVO.getBankTel() == null || productVO.getBankTel().equals("null")
				|| productVO.getBankTel().equals("")) {

			text55.setText("暂无电话");
		} else {
			text55.setText(productVO.getBankTel());
		}

		// With a buyprice of 5 and a currency kind of 人民币, this reads "5万元人民币起售".
		text66.setText(productVO.getBuyprice() + "万元" + productVO.getCurrencykind() + "起售");
		// 圆形进度条对应数据
		progress77.setType(0);
		// 进度条逐步增长到 bankMark
		new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				// Publishes every value from 0 to bankMark inclusive with a 5 ms pause, so a mark
				// of 80 gives 81 updates over about 0.4 s; onProgressUpdate applies them on the UI
				// thread, where progress77 may be changed.
				for (int i = 0; i <= productVO.getBankMark();i++) {
					publishProgress(i);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// No result is used, because the ring is set entirely by the progress updates; the
				// 0 passed to execute is never read.
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) { // 更新UI
				super.onProgressUpdate(values);
				progress77.setmSubCurProgress(values[0]);
			}

		}.execute(0);
		// Keeps the first ten characters of each sale time, which is the date part of a
		// "yyyy-MM-dd HH:mm:ss" string; a string shorter than ten characters throws.
		text111.setText(productVO.getSalestarttime().subSequence(0, 10));
		text222.setText(productVO.getSaleendtime().subSequence(0, 10));
		// The logo is the drawable whose name equals the bank name's UniCodeUtil form with
		// backslashes removed; getIdentifier returns 0 when no drawable has that name.
		String name = UniCodeUtil.toUnicodeString(productVO.getBankName()).replace("\\","");
		int imgId = getResources().getIdentifier(name, "drawable", getPackageName());// 用图片名字
		img1.setImageResource(imgId);
		// All of these views share the onClick below, which tells them apart by id.
		back.setOnClickListener(this);
		layout1111.setOnClickListener(this);
		image11111.setOnClickListener(this);
		image22222.setOnClickListener(this);
		image33333.setOnClickListener(this);
		image44444.setOnClickListener(this);
		pinglun.setOnClickListener(this);
		button88.setOnClickListener(this);
		chanpinmingzi.setText(productVO.getPublisher() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pinglun:
			Intent intent3 = new Intent(this, CommentActivity.class);
			// CommentActivity gets the product id under "pid".
			intent3.putExtra("pid", productVO.getUid());
			// and shows a comment's product, its bank and mark, under "finace"
			FinanceModel finace = new FinanceModel();
			finace.bankName = productVO.getBankName();
			finace.bankMark = productVO.getBankMark();
			intent3.putExtra("finace", finace);
			startActivity(intent3);
			break;
		case R.id.button88:
			// Only null and empty are checked before the dialog; the "null" string is caught after the user
			// confirms.
			if (productVO.getDownloadURL() == null || "".equals(productVO.getDownloadURL())) {
				Toast.makeText(XiangQingActivity.this, "暂无APP下载", Toast.LENGTH_LONG).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(XiangQingActivity.this);
				builder.setMessage("确定下载该APP?").setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (productVO.getDownloadURL().equals("null")) {
									Toast.makeText(XiangQingActivity.this, "暂无APP下载", Toast.LENGTH_LONG).show();
								} else {
									// An ACTION_VIEW intent leaves opening the link to whichever
									// installed app handles that URI.
									Uri uri = Uri.parse(productVO.getDownloadURL());
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it);
								}
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertr = builder.create();
				alertr.show();
			}
			break;
		case R.id.image33333:
			// 对比: stored once (proNum, as queryIsExsite2 looks it up)
			if (!compareDB.queryIsExsite2(productVO)) {
				compareDB.insertValue2(productVO);
			}
			// The label is set whether or not the insert ran, so a repeated tap changes nothing
			// visible.
			text11111.setText("已加入");
			break;
		case R.id.layout1111:
			// Same target and extra as the image22222 case, so both views open the product's
			// contents text.
			Intent intent = new Intent(this, XiangQingInfoActivity.class);
			intent.putExtra("info", productVO.getContents());
			startActivity(intent);
			break;
		case R.id.image11111:
			// Only price, rate and term are copied into the model handed to CounterDialog.
			FinanceModel financeModel = new FinanceModel();
			financeModel.setBuyprice(productVO.getBuyprice());
			financeModel.setProfitrate(productVO.getProfitrate());
			financeModel.setDeadline(productVO.getDeadline());
			CounterDialog dialog = new CounterDialog(this, R.style.ShareDialog, financeModel);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// 获得窗口属性
			WindowManager.LayoutParams lp = window.getAttributes();
			WindowManager m = getWindowManager();
			// 窗口的宽度，根据屏幕的比例来设定
			Display d = m.getDefaultDisplay();
			// These attributes are set before show: the dialog spans the full display width and
			// 65% of its height, for example 1248 px on a 1920 px tall screen, and is anchored to
			// the bottom with the mystyle animations.
			lp.width = d.getWidth();
			// 窗口高度，根据屏幕的比例来设定
			lp.height = (int) (d.getHeight() * 0.65);
			// 设置窗口对其方式
			lp.gravity = Gravity.BOTTOM;
			// 设置窗口属性
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.mystyle);
			dialog.show();

			WindowManager windowManager = getWindowManager();
			windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
			dialog.getWindow().setAttributes(lp2);

			break;

		case R.id.image22222:
			Intent intent1 = new Intent(this, XiangQingInfoActivity.class);
			intent1.putExtra("info", productVO.getContents());
			startActivity(intent1);
			break;
		case R.id.image44444:
			// Same flow as button88: a toast when the URL is null or empty, otherwise a dialog the
			// back key cannot dismiss, which opens the link on Yes unless the URL is the string
			// "null".
			if (productVO.getDownloadURL() == null || "".equals(productVO.getDownloadURL())) {
				Toast.makeText(XiangQingActivity.this, "暂无APP下载", Toast.LENGTH_LONG).show();
			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(XiangQingActivity.this);
				builder1.setMessage("确定下载该APP?").setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (productVO.getDownloadURL().equals("null")) {
									Toast.makeText(XiangQingActivity.this, "暂无APP下载", Toast.LENGTH_LONG).show();
								} else {
									Uri uri = Uri.parse(productVO.getDownloadURL());
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it);
								}
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertr1 = builder1.create();
				alertr1.show();
			}
			break;
		}
	}
	

}
