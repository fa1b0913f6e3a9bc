/*
 * Shows a home screen of financial products. On creation it checks the server version, opens a
 * first-start screen on the first launch, requests the top products and builds a three-page banner
 * with dot indicators. FirstWinwow sorts the returned products by their deleted code into one blue
 * card, one red card and up to two gray cards. It then binds the views through initview, fills
 * them in setViewGetMsg and caches the blue product in the keepMsg preferences. A background
 * thread advances the banner every three seconds through viewHandler until onDestroy sets
 * destroyed, and pull-to-refresh requests the products again after a two-second delay on handler.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.mineyinwo.FirstStartNew;
import com.calbedor.newtourongsu.models.Product_WinwowVO;
import com.calbedor.view.DownLoadAPK;
import com.calbedor.view.DownLoadDialog;
import com.calbedor.view.RefreshableView;
import com.calbedor.view.RefreshableView.RefreshListener;
import com.calbedor.view.TasksCompletedView;
import com.calbedor.view.TasksCompletedViewForRed;
import com.umeng.update.UmengUpdateAgent;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity is its own click, page-change and refresh listener. One onClick handles the product
 * cards, onPageSelected repaints the dots and onRefresh starts a reload.
 */
@SuppressLint("SimpleDateFormat")
public class YingwaMoneyActivity extends FragmentActivity implements OnClickListener,
		OnPageChangeListener, RefreshListener {
	//定义页面组件
	private TasksCompletedView mTasksView;
	private TasksCompletedViewForRed viewForRed;
	private TextView title1,source1,pro_Product1,buyprice1,deadline1;
	private TextView title2,source2,pro_Product2,deadline2;
	private TextView title3,source3,pro_Product3,buyprice3,deadline3,velocity3;
	private TextView title4,source4,pro_Product4,buyprice4,deadline4,velocity4;
	private TextView project1,project2;
	private int canBuyMoney;
	private LinearLayout hongse,lanse,huise,huise2;
	private FrameLayout blueF1;
	private RefreshableView mRefreshableView;
	private ScrollView myScroller;
	private Context mContext;
	/**
	 * Products for the blue, red and two gray cards. FirstWinwow assigns them from the server
	 * list, and readFromSp can rebuild the blue one from the cache.
	 */
	Product_WinwowVO lanseWinwowVO,hongseWinwowVO,huiseWinwowVO,huiseWinwowVO2;
	 /**
	  * Raw reply of the last product request. FirstWinwow writes it from its background thread.
	  */
	 String result;
	//广告页所用到的控件
	List<Product_WinwowVO> product_winwowVOs;
	/**
	 * Banner bitmaps. handler1, handler2 and handler3 each store one of them and rebuild the
	 * ImageView list in the order image3, image2, image1.
	 */
	private Bitmap image1,image2,image3;
	LinearLayout viewGroup;
	ViewPager viewpager;
	/**
	 * Banner pages that the adapter serves. Its size also sets the dot count and the point where
	 * auto-scroll wraps.
	 */
	List<View> items;
    ImageView[] dots ;
    ImageView dot;
    ImageView image;
    /**
     * Page index last chosen through a dot click.
     */
    int currentIndex=0;
    Boolean autoScroll=true;
    /**
     * Declared volatile because the auto-scroll thread reads it while onDestroy writes it on the
     * main thread. Once it is true, the loop ends at its next check.
     */
    private volatile boolean destroyed;
    /**
     * Next banner index for auto-scroll. The background thread reads it before each post and steps
     * it in atomicOption.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    /**
     * handler 处理消息
     */
    private Handler handler1=new Handler(){  
		// Stores the bitmap from msg.obj as image3 and rebuilds items from all three bitmap
		// fields. Any slot that has not been set yet holds null.
		public void handleMessage(android.os.Message msg) {
	    	image3=(Bitmap) msg.obj;
	    	final Bitmap[] ads={image3,image2,image1};
	    	items = new ArrayList<View>();
		    for(int i=0;i<3;i++){
		    image=new ImageView(YingwaMoneyActivity.this);
		
		    image.setImageBitmap(ads[i]);
		    items.add(image);
		}	
	};
	};
	
	private Handler handler2=new Handler(){  
		// Works like handler1, except that the bitmap from the message becomes image2.
		public void handleMessage(android.os.Message msg) {
	    	image2=(Bitmap) msg.obj;
	    	final Bitmap[] ads={image3,image2,image1};
	    	items = new ArrayList<View>();
		    for(int i=0;i<3;i++){
		    image=new ImageView(YingwaMoneyActivity.this);
		
		    image.setImageBitmap(ads[i]);
		    items.add(image);
		}
		
	}
	};
	private Handler handler3=new Handler(){  
		// Works like handler1, except that the bitmap from the message becomes image1.
		public void handleMessage(android.os.Message msg) {
	    	image1=(Bitmap) msg.obj;
	    	final Bitmap[] ads={image3,image2,image1};
	    	items = new ArrayList<View>();
	    for(int i=0;i<3;i++){
		    image=new ImageView(YingwaMoneyActivity.this);
		
		    image.setImageBitmap(ads[i]);
		    items.add(image);
		}
	};
	};
	private ImageView image7;
	String bannerUrl1;
	String bannerUrl2;
	String bannerUrl3;
	/**
	 * Created on the main thread, so messages from the auto-scroll thread are handled there.
	 * msg.what carries the page index to show.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinwamoney);
		// The version check starts before sp is assigned. Its reply reaches onPostExecute on the
		// main thread only after onCreate returns, and by then sp is set.
		getSwitchMsg();//获取开关
		mContext = this;
		sp = getApplicationContext().getSharedPreferences("personal", Context.MODE_PRIVATE);
        // newFirsts defaults to true, so the first-start screen opens on the first launch. The
        // flag is stored as false before that screen starts, so later launches skip it.
        newFirstStart =sp.getBoolean("newFirsts", true);
        if(newFirstStart)
    	{
        	 Editor editor=sp.edit();
             editor.putBoolean("newFirsts", false);
             editor.commit();
             newFirstStart =sp.getBoolean("newFirsts", true);
             Intent intent=new Intent(this,FirstStartNew.class);
             startActivity(intent);
    	}
		
		// Returns at once. The product reply arrives later in FirstWinwow.onPostExecute.
		getMsg();
		// On this first call product_winwowVOs is still null, so the gray views and click listeners
		// are not bound yet. FirstWinwow calls initview again once the products have arrived.
		initview();
		initViewPager();
		initDot();
		// The auto-scroll thread only posts messages, so the page change itself happens on the
		// main thread in viewHandler.
		new Thread(new Runnable() {
			
			
			@Override
			public void run() {
				
				// Runs until this activity is destroyed. autoScroll only decides whether a page
				// change is posted, and the 3 s pause sits inside atomicOption, so posts are
				// spaced 3 s apart.
				while (!destroyed) {
					if (autoScroll) {
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			}
		}).start();
		
	}

	
	private void atomicOption() {
		
		atomicInteger.incrementAndGet();
		// Steps the banner index 0, 1, 2 and wraps to 0 on passing the last index.
		if (atomicInteger.get() > items.size() - 1) {
			// Example with three pages: after index 2 is posted, the increment gives 3, which is
			// above 2, and subtracting 3 gives 0. A fixed 3 lands on 0 because every builder shown
			// here fills items with three pages.
			atomicInteger.getAndAdd(-3);
		}
		try {
			// This sleep runs on the auto-scroll thread and sets the 3 s spacing between pages. An
			// interrupt just ends the pause early.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			
		}
	}
	
	
	/**
	 * 请求首页产品列表
	 */
	private void getMsg() {
			// A LinkedHashMap keeps the parameters in insertion order when iterated. num is sent
			// as 5 with the findTopNumberProduct call.
			Map<String, Object> property = new LinkedHashMap<String, Object>();
			property.put("phone", "Android");
			property.put("num", 5);
			new FirstWinwow("findTopNumberProduct", WebProperty.firstWinwow, property).execute();
	}
	/**
	 * 控件实例化
	 */
	private void initview(){
		// Can run more than once. The views outside the null check are looked up again on each
		// call, and each call starts a new countdown thread.
		blueF1=(FrameLayout) findViewById(R.id.blues);
		mRefreshableView = (RefreshableView)findViewById(R.id.refresh_root1);
        mRefreshableView.setRefreshListener(this);//已经加载了这个监听器
		myScroller = (ScrollView) findViewById(R.id.myScrollView);
		mTasksView = (TasksCompletedView) findViewById(R.id.jindu111);
		mTasksView.setMessage("当前进度");
	
		hongse=(LinearLayout) findViewById(R.id.hongseduobiao);
		lanse=(LinearLayout) findViewById(R.id.lansexinxi);
		huise=(LinearLayout) findViewById(R.id.huisejieshu);
		huise2=(LinearLayout) findViewById(R.id.huisejieshu2);
		viewForRed=(TasksCompletedViewForRed) findViewById(R.id.daojishi);//获取进度条
		// The red ring is set full, at 100 of 100, and its text is cleared. ProgressRunable then
		// writes the remaining time into it.
		viewForRed.setProgress(100);
		viewForRed.setmTotalProgress(100);
		viewForRed.setMessage("");
		// The thread counts down from whatever countdownMillis holds when its loop starts. At 0 or
		// below it ends at once.
		new Thread(new ProgressRunable()).start();//进度条线程开启
		//蓝色信息
		title1=(TextView) findViewById(R.id.title111);
		source1=(TextView) findViewById(R.id.source);
		pro_Product1=(TextView) findViewById(R.id.pro_Product);
		buyprice1=(TextView) findViewById(R.id.buyprice);
		deadline1=(TextView) findViewById(R.id.deadline);
		//红色信息
		title2=(TextView) findViewById(R.id.titel2);
		source2=(TextView) findViewById(R.id.source2);
		pro_Product2=(TextView) findViewById(R.id.pro_Product2);
		deadline2=(TextView) findViewById(R.id.deadline2);
	    //灰色信息
		if(product_winwowVOs!=null)
		{
			//绑定控件
			title3=(TextView) findViewById(R.id.title3);
			source3=(TextView) findViewById(R.id.source3);
			pro_Product3=(TextView) findViewById(R.id.pro_Product3);
			buyprice3=(TextView) findViewById(R.id.buyprice3);
			deadline3=(TextView) findViewById(R.id.deadline3);
			velocity3=(TextView) findViewById(R.id.velocity3);
			
			// Views for the second gray card, which setViewGetMsg fills from huiseWinwowVO2.
			title4=(TextView) findViewById(R.id.title4);
			source4=(TextView) findViewById(R.id.source4);
			pro_Product4=(TextView) findViewById(R.id.pro_Product4);
			buyprice4=(TextView) findViewById(R.id.buyprice4);
			deadline4=(TextView) findViewById(R.id.deadline4);
			velocity4=(TextView) findViewById(R.id.velocity4);
			bannerUrl3="http://server.example:8080/ws/images/banner23.png";
			bannerUrl2="http://server.example:8080/ws/images/banner2.png";
			bannerUrl1="http://server.example:8080/ws/images/banner21.png";
			// Card listeners are attached only inside this branch, so the cards respond to clicks
			// only after a product list has arrived.
			setlisten();//开启监听
		}
	}
	/**
	 * 设置首页显示信息
	 */
	private void setView(){
		//设置定时完成进度条
		if(lanseWinwowVO==null)
		{
			// With no blue product, the cached one is rebuilt from keepMsg. readFromSp also gives
			// the red and first gray slots blank objects, so the lines below have objects to read.
			readFromSp();
		}
		// The casts truncate: a saleNow of 12.7 shows as progress 12.
		mTasksView.setProgress((int)lanseWinwowVO.getSaleNow());
		mTasksView.setmTotalProgress((int)lanseWinwowVO.getSalePool());
		title1.setText(""+lanseWinwowVO.getTitel());
		source1.setText(lanseWinwowVO.getSource());
		pro_Product1.setText(lanseWinwowVO.getPro_Product()+"%");
		buyprice1.setText((int)lanseWinwowVO.getBuyprice()+"元起");
		deadline1.setText(""+lanseWinwowVO.getDeadline());
		
		
		//红色信息
		title2.setText(""+hongseWinwowVO.getTitel());
		source2.setText(hongseWinwowVO.getSource());
		pro_Product2.setText(hongseWinwowVO.getPro_Product()+"%");
		deadline2.setText(hongseWinwowVO.getDeadline()+"天内");
		
		title3.setText(""+huiseWinwowVO.getTitel());
		source3.setText("理财项目来源："+huiseWinwowVO.getSource());
		pro_Product3.setText(huiseWinwowVO.getPro_Product()+"%");
		buyprice3.setText((int)huiseWinwowVO.getBuyprice()+"元起");
		deadline3.setText(""+huiseWinwowVO.getDeadline());
		velocity3.setText(""+huiseWinwowVO.getVelocity());
	}
	/**
	 * 设置首页显示信息
	 */
	private void setViewGetMsg(){
		//设置定时完成进度条
		if(lanseWinwowVO==null){
			// Each card is hidden when its product is missing, whereas setView fills the blue, red
			// and first gray cards without such checks.
			blueF1.setVisibility(View.GONE);
		}else{
		mTasksView.setProgress((int)lanseWinwowVO.getSaleNow());
		mTasksView.setmTotalProgress((int)lanseWinwowVO.getSalePool());
		title1.setText(""+lanseWinwowVO.getTitel());
		source1.setText(lanseWinwowVO.getSource());
		pro_Product1.setText(lanseWinwowVO.getPro_Product()+"%");
		buyprice1.setText((int)lanseWinwowVO.getBuyprice()+"元起");
		deadline1.setText(""+lanseWinwowVO.getDeadline());
		}
		
		
		//红色信息
		if(hongseWinwowVO==null){
			hongse.setVisibility(View.GONE);
		}else{
		title2.setText(""+hongseWinwowVO.getTitel());
		source2.setText(hongseWinwowVO.getSource());
		pro_Product2.setText(hongseWinwowVO.getPro_Product()+"%");
		deadline2.setText(hongseWinwowVO.getDeadline()+"天内");
		}
		
		if(huiseWinwowVO==null){
			huise.setVisibility(View.GONE);
		}else{
		title3.setText(""+huiseWinwowVO.getTitel());
		source3.setText("理财项目来源："+huiseWinwowVO.getSource());
		pro_Product3.setText(huiseWinwowVO.getPro_Product()+"%");
		buyprice3.setText((int)huiseWinwowVO.getBuyprice()+"元起");
		deadline3.setText(""+huiseWinwowVO.getDeadline());
		velocity3.setText(""+huiseWinwowVO.getVelocity());
		}
		
		if(huiseWinwowVO2==null){
			huise2.setVisibility(View.GONE);
		}else{
		title4.setText(""+huiseWinwowVO2.getTitel());
		source4.setText("理财项目来源："+huiseWinwowVO2.getSource());
		pro_Product4.setText(huiseWinwowVO2.getPro_Product()+"%");
		buyprice4.setText((int)huiseWinwowVO2.getBuyprice()+"元起");
		deadline4.setText(""+huiseWinwowVO2.getDeadline());
		velocity4.setText(""+huiseWinwowVO2.getVelocity());
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	/*
	 * 设置ViewPager
	 */
	private void initViewPager(){
		// The three banner pages start with local drawables set as view backgrounds.
		int[] ads={R.drawable.lanseyouxi,R.drawable.lvseyinhang,R.drawable.banner2};//图片
		   
		// image2 holds the banner2 bitmap, so handler1 and handler3 include it when they rebuild
		// the list.
		image2 = convertDrawable2BitmapSimple(getResources().getDrawable(R.drawable.banner2));
	
        items = new ArrayList<View>();
		    for(int i=0;i<3;i++){
		      image=new ImageView(YingwaMoneyActivity.this);
              image.setBackgroundResource(ads[i]);
		      items.add(image);
		}
		    
	     items.get(0).setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View arg0) {
			  }
		  });
	         items.get(1).setOnClickListener(new OnClickListener() {
				  
				  @Override
				  public void onClick(View arg0) {
				  }
			  });
	          items.get(2).setOnClickListener(new OnClickListener() {
				  
				  @Override
				  public void onClick(View arg0) {
				  }
			  });
		  viewpager = (ViewPager) findViewById(R.id.viewpager);
		  // The adapter reads items, so items must be built before setAdapter runs and before
		  // initDot sizes the dots from it.
		  viewpager.setAdapter(adapter);
		  viewpager.setOnPageChangeListener(this);
	}
	/*
	 * 设置点滚动
	 */
	private void initDot() {
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		// Creates one dot per page, 10x10 px with 4 px side and 3 px vertical margins. Each dot's
		// tag holds its index, which onClick reads back, and dot 0 starts selected to match page
		// 0.
		dots = new ImageView[items.size()];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
		layoutParams.setMargins(4, 3, 4, 3);
		for (int i = 0; i < items.size(); i++) {
			dot = new ImageView(YingwaMoneyActivity.this);
			dot.setLayoutParams(layoutParams);
			dots[i] = dot;
			dots[i].setTag(i);
			dots[i].setOnClickListener(onClick);
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dotc);
			} else {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}
			viewGroup.addView(dots[i]);
		}
	}
  /*
   * 设置当前试图
   */
	private void setCurView(int position){
		// Indices outside items are ignored; for example, 3 is rejected when there are three
		// pages.
		if (position < 0 || position >= items.size()) {
			return;
		}
		viewpager.setCurrentItem(position);
		currentIndex = position;
	}
	/*
	 * 设置当前的点
	 */
	private void setCurDot(int position){
		// Only marks the new dot as selected. When setCurView changes the page, onPageSelected
		// repaints the other dots.
		if (position < 0 || position > items.size() - 1 ) {
			return;
		}
		dots[position].setBackgroundResource(R.drawable.dotc);
		currentIndex = position;
	}
	/**
	 * 设置监听
	 */
	private void setlisten(){
		lanse.setOnClickListener(this);
		hongse.setOnClickListener(this);
		huise.setOnClickListener(this);
	}
	/*
	 *点击事件 
	 */
	OnClickListener onClick = new OnClickListener() {
		// Runs setCurView before setCurDot, both with the tag index that initDot set.
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	};
	/**
	 * Serves the views in items directly. instantiateItem adds the stored view to the pager and
	 * returns it as the key, so isViewFromObject compares by identity and destroyItem removes that
	 * same view.
	 */
	PagerAdapter adapter = new PagerAdapter() {
		
		@Override
		public int getCount() {	
			return items.size();
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			
			((ViewPager) container).removeView(items.get(position));
		}
		
		@Override public Object instantiateItem(View container, int position){
			((ViewPager) container).addView(items.get(position), 0);
			return items.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
			
		}
		
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The blue card opens the product screen and passes the blue product as an extra. The red
		// card opens a web page in WebViewFor with a fixed title.
		case R.id.lansexinxi:
			Intent intent1=new Intent(YingwaMoneyActivity.this,ManagementForMoney.class);
			intent1.putExtra("lanseMessage", lanseWinwowVO);
			startActivity(intent1);
			break;
		case R.id.hongseduobiao:
			Intent intent2=new Intent(YingwaMoneyActivity.this,WebViewFor.class);
			intent2.putExtra("url", "http://server.example:8080/ws/index.jsp");
			intent2.putExtra("title","敬请期待");
			startActivity(intent2);
				break;	

		}
		
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int index) {
		// Marks dot index as selected and every other dot as unselected. For example, with three
		// dots and index 1, dots 0 and 2 get dotn.
		for(int i=0; i<dots.length; i++){
			dots[index].setBackgroundResource(R.drawable.dotc);
				if(index!=i){
					dots[i].setBackgroundResource(R.drawable.dotn);
				}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}
	
	@Override
	public void onRefresh(RefreshableView view) {
		// The 2 s delay keeps the refresh header visible before handler closes it and reloads.
		handler.sendEmptyMessageDelayed(1, 2000);//发送延时信息
	}
	Handler handler = new Handler(){
	    	public void handleMessage(Message message){
	    		super.handleMessage(message);
	    		// finishRefresh runs before getMsg, so the header closes and the toast shows while
	    		// the new request is still running.
	    		mRefreshableView.finishRefresh();
	    		//获取消息
	    		getMsg();
	    		Toast.makeText(YingwaMoneyActivity.this, "已刷新", Toast.LENGTH_SHORT).show();
	    	}
       }; 
	
	
	
	
	
	
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Stops the auto-scroll thread at its next loop check. A thread in the middle of its sleep
		// ends up to 3 s later.
		destroyed = true;
		super.onDestroy();
	}
	
	/**
	 * 进度条信息：
	 */
	 private long nowTime;
	 /**
	  * Remaining countdown in ms, which ProgressRunable reads and decrements.
	  */
	 long countdownMillis; 
	 private long duobiaoTime;
	 class ProgressRunable implements Runnable
	    {@Override
	        public void run()
	        {


	            // Counts down while countdownMillis is positive. Each pass subtracts 1000
	            // and shows the remainder as HH:mm:ss. With 3000 it shows 2000, 1000 and 0 ms once
	            // a second and then stops; at 0 the loop never starts.
	            while (0 < countdownMillis )
	            {
	                countdownMillis = countdownMillis  - 1000;  
	                // The remainder is turned into a Date on the epoch. SimpleDateFormat applies
	                // the default time zone when it formats the HH field.
	                Date timeLeft = new Date(countdownMillis);  
	                DateFormat df = new SimpleDateFormat(("HH:mm:ss"));  
	                viewForRed.setMessage(""+df.format(timeLeft));
	                try
	                {
	                    Thread.sleep(1000);
	                }
	                catch (Exception e)
	                {
	                    e.printStackTrace();
	                }
	            }

	          
	        }
	    }

	    boolean newFirstStart;
	    private long versionName;
		private DownLoadAPK downLoadAPK;
	    SharedPreferences sp;
	    private void getSwitchMsg() {
	    	downLoadAPK = new DownLoadAPK();
			// The package version with its dots removed, e.g. 1.2.3 becomes 123. VersionTask
			// compares the server version with this number.
			versionName = getPackageVersion();
			Map<String, Object> property = new LinkedHashMap<String, Object>();
			property.put("phone", "Android");
			String version = "0";
	        try {
	        Application application=getApplication();
	    	PackageManager pm = application.getPackageManager();
			// If the name cannot be read, the request sends phoneVersion as 0.
			version = pm.getPackageInfo(application.getPackageName(), 0).versionName;
	        } catch (Exception e) {
	        }
	        property.put("phoneVersion", version);
	        new VersionTask("getVersion", WebProperty.versionUrl, property).execute();

		}
	/**
	 * Background request that returns the server version, a message and a switch flag.
	 */
	class VersionTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public VersionTask(String METHOD_NAME, String URL, Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... params) { 
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply or the text false skips all handling. Otherwise the reply is split on
			// ';' into version, message and flag.
			if(!result.equals("")&&!result.equals("false")){
			String[] info = result.split(";");
	         // Dots are removed before parsing, so a server version of 1.2.4 becomes 124 and is
	         // compared with a local 123 as whole numbers.
	         long version=Long.valueOf(info[0].replace(".", ""));
	         String message=info[1];
	         Editor editor=sp.edit();
	         // Only the exact text YES stores switch as true in the personal preferences; any
	         // other value stores false.
	         if(info[2].equals("YES")){
	         editor.putBoolean("switch", true);
	         }else{
	         editor.putBoolean("switch", false);
	         }
	         editor.commit();
			// A higher server number forces the update prompt. An equal or lower number does
			// nothing.
			if (version > versionName) {
				UmengUpdateAgent.forceUpdate(YingwaMoneyActivity.this);
			}
			}
		}
	}
	private void showDialog(double newversion, double currversion) {
		// Asks before downloading. Only the confirm button opens DownLoadDialog, using the
		// downLoadAPK created in getSwitchMsg; cancel just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("提示").setIcon(R.drawable.ic_launcher)
				.setMessage("银娃有新版本啦, 我要下载")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DownLoadDialog(downLoadAPK, YingwaMoneyActivity.this, R.style.ShareDialog).show();
					}
				}).show();
	}
	
	  public Long getPackageVersion(){
		  String version = "0";
	    	try {
	    	Application application=getApplication();
	    	PackageManager pm = application.getPackageManager();
			version = pm.getPackageInfo(application.getPackageName(), 0).versionName;
	    	} catch (Exception e) {
	        }
	    	// For example, versionName 2.0.1 gives 201. If the name cannot be read, the default
	    	// "0" parses to 0.
	    	return Long.valueOf(version.replace(".", ""));
	    }
	/**
	 * Drawable转Bitmap
	 */

	public static Bitmap convertDrawable2BitmapSimple(Drawable drawable) {
		// Works only for a BitmapDrawable; any other Drawable type throws ClassCastException on
		// this cast.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
	/**
	 * 首页登陆线程
	 *  首页登陆,获取返回值
	 */
	class FirstWinwow extends AsyncTask<String, String, String>{
		
		 private String METHOD_NAME;
		   private String URL;
		   private Map<String, Object> property;
		    public FirstWinwow(String METHOD_NAME, String URL,Map<String, Object> property) {
				this.METHOD_NAME = METHOD_NAME;
				this.URL = URL;
				this.property = property;
			}

		    @Override
		    protected String doInBackground(String... params) {
		    	// Also stores the reply in the activity's result field from the background thread.
		    	result = WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 1);
					return result;
			}

		    @Override
		    protected void onPreExecute() {
		    	super.onPreExecute();
		    }

		    @Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);				
				// The reply false is checked first and shows the login-failed toast. An empty
				// reply shows the network toast instead.
				if(result.equals("false")){
					Toast.makeText(YingwaMoneyActivity.this,"登陆不成功,请检查手机号是否输入正确",Toast.LENGTH_LONG).show();
				}else{
				
					if(result!=null&&!result.equals("")){
						
						List<Product_WinwowVO> product_winwowVOsforHuise=new ArrayList<Product_WinwowVO>();
						
						// Replaces the whole list. This is also what makes product_winwowVOs
						// non-null, so the later initview call binds the gray views.
						product_winwowVOs=Str2Model.strForYinwaList(result);
						for(Product_WinwowVO product_winwowVO:product_winwowVOs){
						   // Each product goes by its deleted code: 1 is blue, 2 is red and 3
						   // joins the gray list, while other codes are dropped. When several
						   // products share code 1 or 2, the last one wins.
						   if(product_winwowVO.getDeleted()==1){
							lanseWinwowVO=product_winwowVO;
						    }else if(product_winwowVO.getDeleted()==2){
						    hongseWinwowVO=product_winwowVO;
						    }else if(product_winwowVO.getDeleted()==3){
						    product_winwowVOsforHuise.add(product_winwowVO);
						   }
						}
						// The last product with deleted 3 becomes huiseWinwowVO and the one before
						// it huiseWinwowVO2; a card without its product is hidden.
						int huiseCount=product_winwowVOsforHuise.size();
						// With gray products A, B and C in reply order, huiseWinwowVO is C and
						// huiseWinwowVO2 is B, and A is not shown.
						huiseWinwowVO=huiseCount>0?product_winwowVOsforHuise.get(huiseCount-1):null;
						huiseWinwowVO2=huiseCount>1?product_winwowVOsforHuise.get(huiseCount-2):null;
						
						// Order matters: initview binds the gray TextViews now that product_winwowVOs
						// is set, setViewGetMsg then writes into them, and only after that is the
						// blue product cached.
						initview();
						setViewGetMsg();
						// Only a received blue product is cached, so an earlier cache stays in
						// place when a reply has no blue product.
						if(lanseWinwowVO!=null){
							writeInSp();
						}
					}else{
						Toast.makeText(YingwaMoneyActivity.this, "网速不给力,请检查网络连接", Toast.LENGTH_LONG).show();
					}
					
				}
			}
	
		
	}
    private void readFromSp(){
    	// Rebuilds the blue product from keepMsg using the same keys as writeInSp. Missing keys
    	// give empty strings or 0.
    	SharedPreferences kepMsg=getSharedPreferences("keepMsg", Context.MODE_PRIVATE);
    	this.lanseWinwowVO = new Product_WinwowVO();
    	this.lanseWinwowVO.setid(kepMsg.getString("id",""));
    	this.lanseWinwowVO.setUid(kepMsg.getString("uid",""));
    	this.lanseWinwowVO.setTitel(kepMsg.getString("titel",""));
    	this.lanseWinwowVO.setSource(kepMsg.getString("source",""));
    	this.lanseWinwowVO.setPro_Product(kepMsg.getFloat("pro_Product", 0));
    	this.lanseWinwowVO.setPro_Bank(kepMsg.getFloat("pro_Bank", 0));
    	this.lanseWinwowVO.setPro_Winwow(kepMsg.getFloat("pro_Winwow", 0));
    	this.lanseWinwowVO.setBuyprice(kepMsg.getFloat("buyprice", 0));
    	this.lanseWinwowVO.setDeadline(kepMsg.getLong("deadline", 0));
    	this.lanseWinwowVO.setVelocity(kepMsg.getString("velocity",""));
    	this.lanseWinwowVO.setSalePool(kepMsg.getFloat("salePool", 0));
    	this.lanseWinwowVO.setSaleNow(kepMsg.getFloat("saleNow", 0));
    	this.lanseWinwowVO.setProductKind(kepMsg.getString("productKind",""));
    	this.lanseWinwowVO.setIsTwice(kepMsg.getString("isTwice",""));
    	this.lanseWinwowVO.setProject(kepMsg.getString("project",""));
    	this.lanseWinwowVO.setSafe(kepMsg.getString("safe",""));
    	this.lanseWinwowVO.setFlexible(kepMsg.getString("flexible",""));
    	this.lanseWinwowVO.setBuylimit(kepMsg.getFloat("buylimit", 0));
    	this.lanseWinwowVO.setAddtime(kepMsg.getString("addtime",""));
    	this.lanseWinwowVO.setDuobiaoTime(kepMsg.getString("duobiaoTime", ""));
    
    	// The red and first gray slots become blank objects rather than null, so setView can read
    	// them. huiseWinwowVO2 is left unchanged.
    	this.hongseWinwowVO = new Product_WinwowVO();
    	this.huiseWinwowVO = new Product_WinwowVO();
    	
    }
    private void writeInSp(){
    	SharedPreferences kepMsg=getSharedPreferences("keepMsg", Context.MODE_PRIVATE);
    	Editor editor = kepMsg.edit();
    	editor.putString("id", lanseWinwowVO.getid());
    	editor.putString("uid", lanseWinwowVO.getUid());
    	editor.putString("titel", lanseWinwowVO.getTitel());
    	editor.putString("source", lanseWinwowVO.getSource());
    	// Numeric fields are cast to float for storage and come back as floats in readFromSp.
    	editor.putFloat("pro_Product", (float) lanseWinwowVO.getPro_Product());
    	editor.putFloat("pro_Bank", (float) lanseWinwowVO.getPro_Bank());
    	editor.putFloat("pro_Winwow", (float)lanseWinwowVO.getPro_Winwow());
    	editor.putFloat("buyprice", (float)lanseWinwowVO.getBuyprice());
    	editor.putLong("deadline", lanseWinwowVO.getDeadline());
    	editor.putString("velocity", lanseWinwowVO.getVelocity());
    	editor.putFloat("salePool", (float) lanseWinwowVO.getSalePool());
    	editor.putFloat("saleNow", (float) lanseWinwowVO.getSaleNow());
    	editor.putString("productKind", lanseWinwowVO.getProductKind());
    	editor.putString("isTwice", lanseWinwowVO.getIsTwice());
    	editor.putString("project", lanseWinwowVO.getProject());
    	editor.putString("safe", lanseWinwowVO.getSafe());
    	editor.putString("flexible", lanseWinwowVO.getFlexible());
    	editor.putFloat("buylimit", (float) lanseWinwowVO.getBuylimit());
    	editor.putString("addtime", lanseWinwowVO.getAddtime());
    	editor.putString("duobiaoTime", lanseWinwowVO.getDuobiaoTime());
    	// commit writes synchronously on the calling thread and returns only after the write
    	// finishes.
    	editor.commit();
    }
}
