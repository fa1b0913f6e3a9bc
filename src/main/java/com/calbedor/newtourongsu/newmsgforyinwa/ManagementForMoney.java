/*
 * Shows one product, passed in the intent extra "lanseMessage", and lets a logged-in user start a
 * purchase of it. onCreate calls initView, which fills the labels and progress view from the
 * product and wires the buttons. onResume re-reads login state from the "personal" preferences and
 * runs canBuymsg, which stores the purchasable balance in canBuyMoney and the buy-limit label. The
 * buy button checks the typed amount against that balance and then runs SetCode, whose reply
 * decides which screen opens next. State passes between screens through preferences: product id,
 * login id, the "switch" flag and the "hadfinish" flag.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.Product_WinwowVO;
import com.calbedor.newtourongsu.signup.LoginActivity;
import com.calbedor.view.TasksCompletedView;
import com.util.StringUtil;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class ManagementForMoney extends Activity {
	private TextView project,safe,flexible,title;
	private Button buy;
	private LinearLayout pay;
	/**
	 * Copy of the "switch" preference, read once in initView; it decides whether the payment
	 * section is shown.
	 */
	boolean switchs;
	private TextView deadline,buylimit,pro_Bank;
	private EditText jine;
	Product_WinwowVO product_winwowVO;
	private LinearLayout back;
	/**
	 * Written by canBuymsg on its background thread; onPostExecute uses its own parameter, not
	 * this field.
	 */
	String result;
	SharedPreferences sp;
	boolean isLogin;
	ProgressDialog dialog;
	FrameLayout anquande,xiangmu;
	TasksCompletedView myView;
	TextView canBayMoney,jisuan;//canBayMoney是可购买余额，jisuan打开收益计算对话框
	/**
	 * Product id, sent to hadGetBankCard as "pid" after a successful SetCode reply.
	 */
	String chanpingID;
      
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.moneysearch);
	        initView();
	    }
	  /**
	   * The product extra must be present, since its getters run before any view is usable. The
	   * buy listener reads jine, which is assigned further down; this works because a click can
	   * only come after initView has returned.
	   */
	  private void initView(){
		  xiangmu=(FrameLayout)findViewById(R.id.xiangmu);
		  anquande=(FrameLayout)findViewById(R.id.yidinganquan);
		  canBayMoney=(TextView)findViewById(R.id.canbuymsg);
		  jisuan=(TextView)findViewById(R.id.count);
		  // One dialog shared by the buy listener and SetCode.onPostExecute, each of which
		  // dismisses it; setCancelable(false) stops the user from closing it with Back.
		  dialog=new ProgressDialog(ManagementForMoney.this);
		  dialog.setMessage("正在获取数据");
		  dialog.setCancelable(false);
		  product_winwowVO=(Product_WinwowVO)getIntent().getSerializableExtra("lanseMessage");
		  xiangmu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1=new Intent(ManagementForMoney.this,XiangmuMsg.class);
				intent1.putExtra("lanseMessage", product_winwowVO);
				startActivity(intent1);
				
			}
		});
		 anquande.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ManagementForMoney.this,AnquanMsg.class);
				intent.putExtra("lanseMessage", product_winwowVO);
				startActivity(intent);
			}
		});
		 myView=(TasksCompletedView)findViewById(R.id.jindu);
		 // Total and current sale are cast to int before they reach the progress view.
		 myView.setmTotalProgress((int)product_winwowVO.getSalePool());
		 myView.setProgress((int)product_winwowVO.getSaleNow());
		 myView.setMessage("当前进度");
        title=(TextView)findViewById(R.id.titleformoney);
        pro_Bank=(TextView)findViewById(R.id.pro_Bank);
        deadline=(TextView)findViewById(R.id.deadline);
        buylimit=(TextView)findViewById(R.id.buylimit);
        project=(TextView)findViewById(R.id.project);
        safe=(TextView)findViewById(R.id.safe);
        flexible=(TextView)findViewById(R.id.flexible);
        title.setText(product_winwowVO.getTitel()+"");
        pro_Bank.setText(product_winwowVO.getPro_Product()+"%");
        deadline.setText(product_winwowVO.getDeadline()+"天");
        // Placeholder limit, shown until canBuymsg receives a balance and puts it here.
        buylimit.setText("10000元");
        project.setText(product_winwowVO.getProject()+"");
        safe.setText(product_winwowVO.getSafe()+"");
        flexible.setText(product_winwowVO.getFlexible()+"");
 
        // commit() writes synchronously, so "pid_chanping" is already stored when any later screen
        // reads the "personal" file.
        sp=getApplicationContext().getSharedPreferences("personal", MODE_PRIVATE);
  	  SharedPreferences.Editor editor=sp.edit();
  	  chanpingID=product_winwowVO.getid();
  	  editor.putString("pid_chanping", product_winwowVO.getid());
  	  editor.commit();
      pay=(LinearLayout)findViewById(R.id.linforpay);
 	  switchs=sp.getBoolean("switch", false);
 	  if(switchs){
 		  pay.setVisibility(View.VISIBLE);
 	  }else{
 		// INVISIBLE, not GONE, so the hidden payment section still takes its space in the layout.
 		pay.setVisibility(View.INVISIBLE);
 	  }
         buy=(Button)findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		  	  dialog.show();
		  	
		  	  // Login state is read again at click time, so a login made after the screen opened
		  	  // is seen.
		  	  isLogin=sp.getBoolean("isLogin", false);
		  		if(jine.getText().toString().equals("")){
		  			Toast.makeText(ManagementForMoney.this, "请正确输入购买金额", Toast.LENGTH_SHORT).show();
		  			dialog.dismiss();
		  		}else{
		  			if(isLogin){
		  				dialog.dismiss();
		  				boolean inputRight=true;
		  			
		  					// Digits only, and few enough for Integer.valueOf below.
		  					if(StringUtil.isNumeric(jine.getText().toString())&&jine.getText().length()<10){
		  						//是数字 可以继续
		  					inputRight=true;
		  					}else{
		  						inputRight=false;
		  						dialog.dismiss();
		  						Toast.makeText(ManagementForMoney.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
		  					}
		  				
		  				
		  				if(!inputRight){
		  					
		  				}else{
		  					// Stays 0 unless every check passes; only then is it compared with
		  					// canBuyMoney.
		  					int inMoney=0;
		  					// Checks run in order: empty, digits only, above zero,
		  					// multiple of 100, at most 10000, within the purchasable balance. For
		  					// example, 2500 passes the first five, 250 fails the multiple-of-100
		  					// check, and 12000 fails the 10000 cap.
		  					if(Integer.valueOf(jine.getText().toString())<=0){//0元不能购买（必须是100的倍数）
		  						Toast.makeText(ManagementForMoney.this, "请正确输入购买金额", Toast.LENGTH_SHORT).show();
		  					}else
		  			if(Integer.valueOf(jine.getText().toString())%100!=0){
		  				Toast.makeText(ManagementForMoney.this, "购买金额必须是100的倍数", Toast.LENGTH_SHORT).show();
		  			}else{
		  				
		  				if(Integer.valueOf(jine.getText().toString())>10000){//超过10000不能购买
		  					Toast.makeText(ManagementForMoney.this, "购买金额上限10000元", Toast.LENGTH_SHORT).show();
		  				}else{
		  					inMoney=Integer.valueOf(jine.getText().toString());
		  			       // canBuyMoney is 0 until a balance arrives. With a balance of 3000, an
		  			       // entry of 2500 passes, while 3500 shows the balance toast.
		  			       if((canBuyMoney-inMoney)<0){
		  			    	Toast.makeText(ManagementForMoney.this, "您当前可购买余额为"+canBuyMoney, Toast.LENGTH_SHORT).show();
		  			       }else{
		  			    	  // Only the user id is sent; SetCode.onPostExecute saves the amount
		  			    	  // locally.
		  			    	  Map<String, Object> property=new LinkedHashMap<>();
				      		  property.put("userid", sp.getString("loginId", ""));
							  new SetCode("getCardsRecord", WebProperty.yinwaBank, property).execute();
							
		  			       }
		  					
		  				}
		  				
		  			}	
		  				}
		  				
		  				}else{
		  				Toast.makeText(ManagementForMoney.this, "您尚未登录，请先登入", Toast.LENGTH_SHORT).show();
		  				Intent i=new Intent(ManagementForMoney.this,LoginActivity.class);
		  				startActivity(i); 
		  				dialog.dismiss();
		  			}
		  				
		  			}
		  		
		  		
			}
		});
        back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
         jine=(EditText)findViewById(R.id.jine);
         jine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus empties the field, so any earlier amount is lost when the user
				// taps back into it.
				if(hasFocus){
					jine.setText("");
				}else{
					// the placeholder is a hint, so a typed amount stays
					jine.setHint("购买金额 ≥100");
				}
			}
		});
         // The first hint uses the product's buy price; after the field loses focus, the fixed
         // "≥100" hint replaces it.
         jine.setHint("购买金额 ≥"+(int)product_winwowVO.getBuyprice());
         // Clears focus so the hint is visible and the field is not yet cleared by the focus
         // listener.
         jine.clearFocus();
         jisuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The calculator gets the text in the field ("" means its default amount).
				 CounterDialogForYinwa dialog = new CounterDialogForYinwa(ManagementForMoney.this, R.style.ShareDialog,product_winwowVO,jine.getText().toString());
				 // The dialog slides in from the bottom with the mystyle animation.
				 Window window = dialog.getWindow();  
		            window.setGravity(Gravity.BOTTOM); 
		            window.setWindowAnimations(R.style.mystyle); 
		            dialog.show();
		            WindowManager m = getWindowManager();  
		            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
		            // The width is set after show() and overrides the layout's own width with the
		            // full display width.
		            p.width = d.getWidth();    //宽度设置为屏幕  
		            dialog.getWindow().setAttributes(p);  
			}
		});
      
	  }
	  
      
      /**
       * finish() only schedules closing the screen, so the code after it still runs and may start
       * the balance request.
       */
      protected void onResume() {
  		super.onResume();
  		boolean hadfinish=sp.getBoolean("hadfinish", false);
  		if(hadfinish){
  			finish();
  		}
  		// The balance is fetched on every resume, so it also refreshes after the user returns from
  		// login or payment screens.
  		isLogin=sp.getBoolean("isLogin",false);
  		if(isLogin){
  			Map<String, Object> property1=new LinkedHashMap<>();
  			property1.put("userid", sp.getString("loginId", ""));
  			property1.put("pid", product_winwowVO.getid());
  			new canBuymsg("getCanBuyBalance", WebProperty.yinwaBank, property1).execute();
  		}
  	
      }
      /**
       * Purchasable balance read by the buy check; it stays 0 until canBuymsg parses a reply.
       */
      int canBuyMoney;
   
      /**
       * Calls a named remote method through WSDL2Str in doInBackground, off the main thread, and
       * handles the reply in onPostExecute on the UI thread. The caller sets METHOD_NAME, URL and
       * the ordered parameters.
       */
      class SetCode extends AsyncTask<String, String, String>{
	    	private String METHOD_NAME;
        private String URL;
        private Map<String, Object> property;

		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
			
		}

	public SetCode(String METHOD_NAME, String URL,Map<String, Object> property) {
			this.METHOD_NAME=METHOD_NAME;
			this.URL=URL;
			this.property=property;
		}

		@Override
		protected String doInBackground(String... params) {
			// The trailing 1 is passed through unchanged to WSDL2Str.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			  dialog.dismiss();
			// A reply of "false" sends the user to SetPersonCheck; a reply without ';' ("" when the
			// call failed) is a network error; any other reply is read as "bindId;card info".
			if(result.equals("false")){
				Intent i=new Intent(ManagementForMoney.this,SetPersonCheck.class);
				startActivity(i);
			}else if(!result.contains(";")){
				Toast.makeText(ManagementForMoney.this, "网速不给力,请检查网络连接", Toast.LENGTH_SHORT).show();
			}else{
					// For example, "12;card" gives bindId "12" and bankCardAndMsg "card".
					String [] str=result.split(";");
					Intent intent1=new Intent(ManagementForMoney.this,hadGetBankCard.class);
					intent1.putExtra("bindId",str[0]);
					intent1.putExtra("bankCardAndMsg",str[1]);
					intent1.putExtra("userid", sp.getString("loginId", ""));
					intent1.putExtra("pid", chanpingID);
					startActivity(intent1);
					
			}
			// The entered amount is saved to "payMoney" under "jine" on every branch, after the
			// next screen has been started.
			SharedPreferences sharedPreferences=getSharedPreferences("payMoney", MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putString("jine", jine.getText().toString());
			editor.commit();
		}
	    }
      /**
       * Fetches the balance the user can still spend on this product, sending userid and pid in
       * that order.
       */
      class canBuymsg extends AsyncTask<String, String, String>{
    	  private String METHOD_NAME;
         private String URL;
         private Map<String, Object> property;

		public canBuymsg(String METHOD_NAME, String URL, Map<String, Object> property) {

			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... params) {
			// The reply is kept in the outer result field as well as returned to onPostExecute.
			result=WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,1);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null, "false" and "" leave canBuyMoney and the label as they were. Any other reply
			// is parsed as an integer, so "3000" sets canBuyMoney to 3000 and shows "3000元".
			if(result!=null&&!result.equals("false")&&!result.equals("")){
				canBuyMoney=Integer.valueOf(result);
				buylimit.setText(result+"元");
			
			}
		}
      }
      
      
}
