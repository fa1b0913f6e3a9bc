/*
 * Lets the user type feedback and send it to a remote service, and toggles a picture popup when
 * the image is tapped. Non-blank text is wrapped in a FeedBackModel, turned into JSON and sent by
 * FeedBackTask under the "addUserTicklingVO" method; the reply decides between a failure toast and
 * a success toast that also clears the input. The popup is built on its first show and then
 * reused, and it closes on a touch inside it, on a touch outside it, or on another image tap.
 */
package com.calbedor.newtourongsu.more;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.FeedBackModel;
import com.util.Model2Json;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeedBackActivity extends Activity implements View.OnClickListener{

	private EditText problemContent;
	private Button problemSend;
	private LinearLayout problemBack;
	private ImageView problem_img;
	/**
	 * Set when the image tap opens the popup and cleared when it closes it; the tap asks the popup
	 * itself whether it shows, as a touch on or outside it also closes it.
	 */
	private boolean isClick;
	/**
	 * Created lazily by showPopupWindow and kept for the activity's life, so later shows reuse the
	 * same view and size.
	 */
	private PopupWindow popupWindow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		findViews();
	}
	
	private void findViews(){
		problemBack = (LinearLayout) findViewById(R.id.problem_back);
		problemSend = (Button) findViewById(R.id.problem_send);
		problemContent = (EditText) findViewById(R.id.problem_content);
		problem_img = (ImageView) findViewById(R.id.problem_img);
		problemBack.setOnClickListener(this);
		problemSend.setOnClickListener(this);
		problem_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.problem_img:
			// A null popup means it was never built, and showPopupWindow handles that case.
			if(popupWindow == null || !popupWindow.isShowing()){
				showPopupWindow();
				isClick = true ;				
			}else{
				closePopupWindow();
				isClick = false ;
			}
			break;
		
		case R.id.problem_back:
			this.finish();
			break;
			
		case R.id.problem_send:			
			// Trimmed only to reject blank input; the text that is sent is read again, untrimmed.
			String str = problemContent.getText().toString().trim();
			if(str.length()==0){
				Toast.makeText(this, "没有可反馈的内容", Toast.LENGTH_LONG).show();
				// Returns before any request, so whitespace-only feedback never reaches the
				// service.
				return ;
			}
			addWebProperty();
			break;

		default:
			break;
		}
	}
	
	private void showPopupWindow(){
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popup_window_layout, null);
			DisplayMetrics dm = new DisplayMetrics(); 
			FeedBackActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			int screenWidth = dm.widthPixels; 
			int screenHeight = dm.heightPixels; 
			// The size follows the screen, e.g. a 1080 by 1920 pixel display gives a 980 by 1580
			// popup.
			popupWindow = new PopupWindow(view,screenWidth-100, screenHeight-340);
			// Any touch on the popup's content closes it; returning false leaves the event to
			// other handlers.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return false;
				}
			});
		}
		// Shown centred vertically over the activity's root view.
		popupWindow.showAtLocation((View) findViewById(R.id.act_feedback), Gravity.CENTER_VERTICAL, 0, 0);
		popupWindow.setFocusable(true);
		// A background together with outside-touchable lets a tap outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popupWindow.setOutsideTouchable(true);
		// Applies the focus and touch settings that were made after the popup was already showing.
		popupWindow.update();
	}
	
	private void closePopupWindow(){
		// Guards against a close before the popup has ever been created.
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}

	private void addWebProperty(){
		FeedBackModel feedBackModel = new FeedBackModel();
		// Sends the raw text, including any surrounding spaces.
		feedBackModel.contents = problemContent.getText().toString();
		
		String modelJson = Model2Json.model2Json(feedBackModel);
		
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		// The service receives the model as one JSON string under this single key.
		property.put("userTicklingVO", modelJson);
		new FeedBackTask("addUserTicklingVO", WebProperty.feedurl, property).execute();
	}
	
	class FeedBackTask extends AsyncTask<String, String, String>{

		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;
		
		public FeedBackTask(String METHOD_NAME, String URL, Map<String, Object> property) {
			super();
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}
		
		@Override
		protected String doInBackground(String... params) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 0);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply and "false" both count as failure, and the text is kept so the user
			// can send it again.
			if (result.equals("")) {
				Toast.makeText(FeedBackActivity.this, "网络不稳定，发表失败",
						Toast.LENGTH_LONG).show();
			} else if (result.equals("false")) {
				Toast.makeText(FeedBackActivity.this, "网络不稳定，发表失败",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FeedBackActivity.this, "已经发表成功,感谢您的使用", Toast.LENGTH_LONG).show();
				// With the input cleared, another tap on send is rejected as empty until new text
				// is typed.
				problemContent.setText("");
			}
		}
	}
}
