/*
 * Shows the detail page for one financial product, passed in the "details" extra as a
 * FinanceModel. onCreate reads that extra before init fills the views from it, so the extra must
 * be present. init binds the views and formats the fields with their units. It also animates a
 * circular progress up to the bank mark on a background task, and picks a logo drawable by a name
 * derived from the bank name. All clicks go through the single onClick switch, which opens
 * comments, full contents, a return calculator dialog, the sale-area screen or an external
 * download after confirmation.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiuqiaohua.widget.CircleProgress;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.CompareDB;
import com.util.FinanceDB;
import com.util.UniCodeUtil;

public class XiangQingActivity_TAB extends Activity implements
		OnClickListener {
	private CircleProgress progress77;
	private Button button88;
	private LinearLayout back;
	private ImageView image11111, image22222, image44444,img1;
	private TextView pinglun, 
	text2, text3, text4, text11, text22, text33, text44, text55, text66,
			text111, text222, text22222;
	private FrameLayout layout1111;
	/**
	 * Must be non-null before init runs, since init and every click handler dereference it without
	 * a check.
	 */
	FinanceModel productVO;
	private CompareDB compareDB;
	private FinanceDB financeDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to be called before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing);
		productVO = (FinanceModel) getIntent()
				.getSerializableExtra("details");
		init();
	}

	/**
	 * Views are looked up before any are filled, and listeners are attached only after every field
	 * has its text.
	 */
	private void init() {
		compareDB = new CompareDB(this);
		financeDB=new FinanceDB(this);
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
		image44444 = (ImageView) findViewById(R.id.image44444);
		text22222 = (TextView) findViewById(R.id.text22222);
			
		pinglun.setText(productVO.getCommentNum()+"条评论");
		text2.setText(productVO.getBankName());
		text3.setText(productVO.getTitle());
		text4.setText(productVO.getProfitrate() + "%");
		text11.setText(productVO.getProNum());
		text22.setText(productVO.getDeadline() + "天");
		text33.setText(productVO.getGuarantee());
		text44.setText(productVO.getSalearea());
		// Tapping the sale-area text opens Xiaoshoudiqu with the full area string, for areas too
		// long for this row.
		text44.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiangQingActivity_TAB.this,
						Xiaoshoudiqu.class);
				intent.putExtra("diqu", productVO.getSalearea());
				startActivity(intent);
			}
		});
		// The phone may arrive as the literal text "null", so that string, the empty string and a
		// real null all fall back to the placeholder text.
		if (productVO.getBankTel() != null && !productVO.getBankTel().equals("null") && !productVO.getBankTel().equals("")) {
			text55.setText(productVO.getBankTel());
		} else {
			text55.setText("\u6682\u65e0\u7535\u8bdd");
		}
		text66.setText(productVO.getBuyprice() + "万元人民币起售");
		progress77.setType(0);
		// Counts from 0 up to the bank mark off the UI thread; publishProgress hands each step to
		// onProgressUpdate on the UI thread, which is where the view may be touched.
		new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {
				// The bound is inclusive with a 5 ms pause per step, so a mark of 80 gives 81
				// updates over about 405 ms, ending at exactly 80.
				for (int i = 0; i <= productVO.getBankMark(); i++) {
					publishProgress(i);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				progress77.setmSubCurProgress(values[0]);
			}

		}.execute(0);

		// Only the first 10 characters of each sale time are shown; both strings must be at least
		// that long or subSequence throws StringIndexOutOfBoundsException.
		text111.setText(productVO.getSalestarttime().subSequence(0, 10));
		text222.setText(productVO.getSaleendtime().subSequence(0, 10));
		// The bank name is run through UniCodeUtil and stripped of backslashes, and the result is
		// used as a drawable resource name.
		String code=UniCodeUtil.toUnicodeString(productVO.getBankName()).replace("\\","");
		// getIdentifier returns 0 when no drawable has that name, and setImageResource(0) leaves
		// the image empty.
		img1.setImageResource(getResources().getIdentifier(code,"drawable",getPackageName()));
		back.setOnClickListener(this);
		layout1111.setOnClickListener(this);
		image11111.setOnClickListener(this);
		image22222.setOnClickListener(this);
		image44444.setOnClickListener(this);
		pinglun.setOnClickListener(this);
		button88.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pinglun:
			intent=new Intent(this, CommentActivity.class);
			intent.putExtra("pid", productVO.getUid());
			intent.putExtra("finace", productVO);
			startActivity(intent);
			break;
		case R.id.button88:
			// button88 and image44444 run the same download flow. A null or empty URL is rejected at once,
			// but the literal "null" is only caught after the user confirms.
			if(productVO.getDownloadURL()==null||"".equals(productVO.getDownloadURL())){
				Toast.makeText(this, "暂无APP下载", Toast.LENGTH_LONG).show();
			}else{
			// setCancelable(false) means only Yes or No closes the dialog; Back and outside taps
			// do not.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定下载该APP?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if(productVO.getDownloadURL().equals("null")){
										Toast.makeText(XiangQingActivity_TAB.this, "暂无APP下载", Toast.LENGTH_LONG).show();
									}
									else{
										Uri uri =Uri.parse(productVO.getDownloadURL());
										 // ACTION_VIEW hands the URI to whichever installed app
										 // handles it; startActivity throws
										 // ActivityNotFoundException if none does.
										 Intent it = new Intent(Intent.ACTION_VIEW, uri);
										 startActivity(it);
									}
									
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			}
			break;
		case R.id.layout1111:
			intent = new Intent(this, XiangQingInfoActivity.class);
			intent.putExtra("info", productVO.getContents());
			startActivity(intent);
			break;
		case R.id.image11111:
			// The calculator gets a fresh model carrying only buy price, profit rate and deadline,
			// so nothing it does can change productVO.
			FinanceModel vo = new FinanceModel();
			vo.setBuyprice(productVO.getBuyprice());
			vo.setProfitrate(productVO.getProfitrate());
			vo.setDeadline(productVO.getDeadline());
			final CounterDialog dialog = new CounterDialog(this,R.style.ShareDialog, vo);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			dialog.show();
			
			// This runs after show() so the dialog window's attributes are in place; the width
			// becomes the full display width in pixels, e.g. 1080 on a 1080-wide screen.
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); //为获取屏幕宽、高   
			LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值  
			p.width = d.getWidth(); //宽度设置为屏幕的1.0 (此处决定dialog的宽)
			dialog.getWindow().setAttributes(p); //设置生效 (此处也是决定dialog的宽)
			
			break;
		case R.id.image22222:
			// Same target and extra as the layout1111 case.
			intent = new Intent(this, XiangQingInfoActivity.class);
			intent.putExtra("info", productVO.getContents());
			startActivity(intent);
			break;
		case R.id.image44444:
			if(productVO.getDownloadURL()==null||"".equals(productVO.getDownloadURL())){
				Toast.makeText(this, "暂无APP下载", Toast.LENGTH_LONG).show();
			}else{
			final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("确定下载该APP?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if(productVO.getDownloadURL().equals("null")){
										Toast.makeText(XiangQingActivity_TAB.this, "暂无APP下载", Toast.LENGTH_LONG).show();
									}
									else{
										Uri uri =Uri.parse(productVO.getDownloadURL());
										 Intent it = new Intent(Intent.ACTION_VIEW, uri);
										 startActivity(it);
									}
									
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert2 = builder2.create();
			alert2.show();
			}
			break;

		default:
			break;
		}
	}

}
