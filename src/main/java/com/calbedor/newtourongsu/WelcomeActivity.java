/*
 * Full-screen welcome screen that plays a video bundled as a raw resource and lays control
 * overlays on top of it. initViews loads the video, attaches a hidden MediaController and prepares
 * a fade-out animation. onClick handles start, skip, close, replay and "use", and "use" opens
 * FinanceGroupActivity and finishes this screen. A tap on the video toggles between pause and
 * resume through isonclick, and both onCompletion and close bring back the start layout.
 */
package com.calbedor.newtourongsu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.view.CustomVideoView;

/**
 * 欢迎页面
 * 
 * 
 */
public class WelcomeActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, View.OnTouchListener,
		Animation.AnimationListener {

	private Button playbtn;
	private ImageView closebtn;
	private ImageView jumpbtn;
	private CustomVideoView videoView;
	private MediaController mediaController;
	private FrameLayout videolayout;
	/**
	 * True means the next tap on the video pauses it, and false means it resumes.
	 */
	private boolean isonclick = true;
	private FrameLayout showLayout;
	private RelativeLayout playlayout;
	private TextView pausebtn;
	private LinearLayout startlayout;
	private LinearLayout replaybtn;
	private Button usebtn;
	private Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_welcome);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		videoView = (CustomVideoView) findViewById(R.id.videoview);
		videoView.setOnTouchListener(this);
		showLayout = (FrameLayout) findViewById(R.id.showlayout);
		pausebtn = (TextView) findViewById(R.id.pausebtn);
		playbtn = (Button) findViewById(R.id.startbtn);
		closebtn = (ImageView) findViewById(R.id.closebtn);
		jumpbtn = (ImageView) findViewById(R.id.jumpbtn);
		replaybtn = (LinearLayout) findViewById(R.id.replaybtn);
		usebtn = (Button) findViewById(R.id.usebtn);
		jumpbtn.setOnClickListener(this);
		playbtn.setOnClickListener(this);
		closebtn.setOnClickListener(this);
		replaybtn.setOnClickListener(this);
		usebtn.setOnClickListener(this);
		playlayout = (RelativeLayout) findViewById(R.id.playlayout);
		videolayout = (FrameLayout) findViewById(R.id.videolayout);
		startlayout = (LinearLayout) findViewById(R.id.startlayout);
		mediaController = new MediaController(this);
		Uri uri = Uri.parse("android.resource://" + getPackageName()
				+ "/" + R.raw.launch_movie); // 视频路径
		videoView.setVideoURI(uri);
		videoView.setOnCompletionListener(this);
		// No on-screen controls are shown; pausing and resuming are done in onTouch instead.
		mediaController.setVisibility(View.INVISIBLE);
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		// onAnimationEnd hides playlayout once the fade-out ends, because the animation alone does
		// not change its visibility.
		animation.setAnimationListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.replaybtn:
			closebtn.setVisibility(View.GONE);
			showLayout.setVisibility(View.GONE);
			pausebtn.setVisibility(View.GONE);
			// Playback restarts from 0, so the toggle is reset so that the next tap pauses.
			isonclick = true;
			videoView.seekTo(0);
			videolayout.setVisibility(View.VISIBLE);
			videoView.start();
			break;
		case R.id.usebtn:
			Intent intent = new Intent(this, FinanceGroupActivity.class);
			startActivity(intent);
			finish();
			// The custom transition is applied right after startActivity and finish so it replaces
			// the default one.
			overridePendingTransition(R.anim.push_left_in, R.anim.left_out);
			break;

		case R.id.startbtn:
			showLayout.setVisibility(View.GONE);
			videolayout.setVisibility(View.VISIBLE);
			videoView.start();
			break;

		case R.id.jumpbtn:
			showLayout.setVisibility(View.VISIBLE);
			videolayout.setVisibility(View.GONE);
			startlayout.setVisibility(View.VISIBLE);
			// Fades playlayout out, and the listener then sets it to GONE.
			playlayout.startAnimation(animation);
			break;

		case R.id.closebtn:
			closebtn.setVisibility(View.VISIBLE);
			videoView.pause();
			showLayout.setVisibility(View.VISIBLE);
			playlayout.setVisibility(View.GONE);
			videolayout.setVisibility(View.GONE);
			startlayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		videolayout.setVisibility(View.GONE);
		showLayout.setVisibility(View.VISIBLE);
		playlayout.setVisibility(View.GONE);
		startlayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			
			// The action is chosen only on ACTION_UP, so one tap pauses or resumes exactly once.
			if (isonclick) {
				pausebtn.setVisibility(View.VISIBLE);
				closebtn.setVisibility(View.VISIBLE);
				videoView.pause();
			} else {
				pausebtn.setVisibility(View.GONE);
				closebtn.setVisibility(View.GONE);
				videoView.start();
			}
			isonclick = isonclick ? false : true;
			break;
		}
		// Returning true consumes each event, including ACTION_DOWN, so the following ACTION_UP is
		// still delivered to this listener.
		return true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		playlayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
