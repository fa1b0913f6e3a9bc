/*
 * Runs a five-stage tap-the-tile game in which a countdown thread and per-tile Timer tasks both
 * post to one Handler, which changes all views. Pressing start spends one play, runs a
 * three-second countdown, then shows one of nine tiles. A timer task ends the game unless that
 * tile is tapped first, and the time limit shrinks each stage. After a stage is cleared, a dialog
 * either continues to the next stage or cashes out. Cashing out and failing both send doRobTTQHB
 * with the running amount and reset the screen through initView, which also resets the shared
 * state guan, isWin and timefinish.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.CommonResultDto;
import com.umeng.analytics.MobclickAgent;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 游戏打地鼠
 */
public class GameActivity extends Activity implements View.OnClickListener {
	/**
	 * Countdown images: messages 33, 22 and 11 each show one of them and hide the other two, and
	 * message 44 hides all three.
	 */
	private ImageView daoshu1;// 倒计时
	private ImageView daoshu2;// 倒计时
	private ImageView daoshu3;// 倒计时

	/**
	 * Shows the running amount as text, for example 0.03 after two stages.
	 */
	private TextView getscore;

	/**
	 * Stage indicators, one per stage; setGuan shows at most one of them at a time.
	 */
	private ImageView n1;// 第几关
	private ImageView n2;
	private ImageView n3;
	private ImageView n4;
	private ImageView n5;

	private Button rstart;// 开始按键
	private Button back; // 返回按键
	private Button guize;// 游戏规则
	/**
	 * Every tile hit makes this visible, and dismissing a success dialog hides it again.
	 */
	private Button button10;

	/**
	 * 九宫格中的图片
	 **/
	private Button g1;
	private Button g2;
	private Button g3;
	private Button g4;
	private Button g5;
	private Button g6;
	private Button g7;
	private Button g8;
	private Button g9;

	/**
	 * Stage counter: it is 1 before the first tile, and showView increments it when a tile
	 * appears. While a tile is up, it is therefore one more than the stage being played, so 6
	 * means the fifth stage's tile is on screen.
	 */
	int guan = 1;// 第几关
	SharedPreferences sp;
	private TextView remainTimeText;

	/**
	 * -1 means the remaining-play count has not arrived yet; pressing start in that state fetches
	 * it and then retries the click.
	 */
	private int canPlayTime = -1;
	private String loginId;
	/**
	 * Running amount won in the current game, sent as the amount when cashing out and reported to
	 * analytics.
	 */
	private String getMoney = "0";
	/**
	 * Set by robPeopleMsg on success and sent as robbedUserId; it stays null until such a response
	 * has arrived.
	 */
	private String nextRobbedUserId;
	private String nextRobbedUserName;

	/**
	 * Becomes true once the current tile is settled, either by a hit through lazySet in onImageHit
	 * or by the timeout handler's compareAndSet. showView replaces it with a new false instance
	 * for every tile.
	 */
	AtomicBoolean isWin;
	/**
	 * Set when a timeout ends the game, so that a later tap does nothing in onImageHit; initView
	 * clears it.
	 */
	boolean timefinish;

	DialogForGameSuccess dialog;

	/**
	 * showView creates a new daemon Timer for each tile, so cancel only stops the current tile's
	 * timeout.
	 */
	Timer timer;
	TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		sp = getSharedPreferences("personal", MODE_PRIVATE);

		loginId = getIntent().getStringExtra("loginid");

		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("userid", loginId);
		// Fetches the remaining plays in the background; canPlayTime stays -1 until a success
		// response sets it.
		new getPlayTime("getRemainTimesTTQHB", WebProperty.gameMsg, property).execute();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending tile timeout so that it does not fire after the activity is destroyed.
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Returns the screen to its state before a game: stage 1, no result pending, countdown hidden
	 * and click listeners attached. It runs on create and after every finished game, and it does
	 * not hide tiles; hideImages and the tap handlers do that.
	 */
	private void initView() {
		guan = 1;
		isWin = new AtomicBoolean(false);
		timefinish = false;

		remainTimeText = (TextView) findViewById(R.id.canplayt);// 剩余次数
		getscore = (TextView) findViewById(R.id.getscore);// 得分

		n1 = (ImageView) findViewById(R.id.imageyiguans);
		n2 = (ImageView) findViewById(R.id.imageerguan);
		n3 = (ImageView) findViewById(R.id.imagesanguan);
		n4 = (ImageView) findViewById(R.id.imagesiguan);
		n5 = (ImageView) findViewById(R.id.imagewuguan);
		n1.setVisibility(View.VISIBLE);
		n2.setVisibility(View.INVISIBLE);
		n3.setVisibility(View.INVISIBLE);
		n4.setVisibility(View.INVISIBLE);
		n5.setVisibility(View.INVISIBLE);

		guize = (Button) findViewById(R.id.gameguizes);
		back = (Button) findViewById(R.id.back);
		rstart = (Button) findViewById(R.id.rstart);// 游戏开始

		// 得分dialog
		dialog = new DialogForGameSuccess(GameActivity.this, R.style.Theme_UMDialog, "0.01");

		button10 = (Button) findViewById(R.id.button10);
		button10.setVisibility(View.INVISIBLE);

		daoshu3 = (ImageView) findViewById(R.id.imagedaoshu_3);
		daoshu3.setVisibility(View.INVISIBLE);
		daoshu2 = (ImageView) findViewById(R.id.imagedaoshu_2);
		daoshu2.setVisibility(View.INVISIBLE);
		daoshu1 = (ImageView) findViewById(R.id.imagedaoshu_1);
		daoshu1.setVisibility(View.INVISIBLE);

		g1 = (Button) findViewById(R.id.gw1);
		g2 = (Button) findViewById(R.id.gw2);
		g3 = (Button) findViewById(R.id.gw3);
		g4 = (Button) findViewById(R.id.gw4);
		g5 = (Button) findViewById(R.id.gw5);
		g6 = (Button) findViewById(R.id.gw6);
		g7 = (Button) findViewById(R.id.gw7);
		g8 = (Button) findViewById(R.id.gw8);
		g9 = (Button) findViewById(R.id.gw9);

		guize.setOnClickListener(this);
		back.setOnClickListener(this);
		rstart.setOnClickListener(this);
		g1.setOnClickListener(this);
		g2.setOnClickListener(this);
		g3.setOnClickListener(this);
		g4.setOnClickListener(this);
		g5.setOnClickListener(this);
		g6.setOnClickListener(this);
		g7.setOnClickListener(this);
		g8.setOnClickListener(this);
		g9.setOnClickListener(this);

	}

	/**
	 * Tile number last chosen by message 44.
	 */
	int theplace;

	/**
	 * 显示图片
	 **/
	private void showView(int place) {
		// Only one tile is made visible per call; the others keep their current visibility.
		switch (place) {
		case 1:
			g1.setVisibility(View.VISIBLE);
			break;
		case 2:
			g2.setVisibility(View.VISIBLE);
			break;

		case 3:
			g3.setVisibility(View.VISIBLE);
			break;
		case 4:
			g4.setVisibility(View.VISIBLE);
			break;

		case 5:
			g5.setVisibility(View.VISIBLE);
			break;
		case 6:
			g6.setVisibility(View.VISIBLE);
			break;
		case 7:
			g7.setVisibility(View.VISIBLE);
			break;
		case 8:
			g8.setVisibility(View.VISIBLE);
			break;
		case 9:
			g9.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Resets the tile's result before its timeout is armed.
		isWin = new AtomicBoolean(false);
		// Arms the timeout for the stage now shown and advances guan. The limits are 1500, 1000,
		// 500, 470 and 430 ms for stages 1 to 5, and a guan above 5 arms nothing.
		if (guan == 1) {
			guan++;
			task = new MyTask();
			timer = new Timer(true);
			timer.schedule(task, 1500);
		} else if (guan == 2) {
			guan++;
			task = new MyTask();
			timer = new Timer(true);
			timer.schedule(task, 1000);
		} else if (guan == 3) {
			guan++;
			task = new MyTask();
			timer = new Timer(true);
			timer.schedule(task, 500);
		} else if (guan == 4) {
			guan++;
			task = new MyTask();
			timer = new Timer(true);
			timer.schedule(task, 470);
		} else if (guan == 5) {
			guan++;
			task = new MyTask();
			timer = new Timer(true);
			timer.schedule(task, 430);
		}
	}

	/**
	 * Runs on the Timer's thread, so it only posts message 1. compareAndSet(false, false) succeeds
	 * only while isWin is false, that is, while the tile has not been hit.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {// 规定指定任务的方法
			if (isWin.compareAndSet(false, false)) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 游戏 handler
	 **/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Timeout path. The compareAndSet lets only one of timeout and hit settle a tile: a
			// hit has already set isWin to true, so this fails and the failure is skipped.
			if (msg.what == 1) {
				if (isWin.compareAndSet(false, true)) {
					timer.cancel();
					timefinish = true;
					hideImages();// 隐藏图片
					DialogForGameEnd dialogForGameEnd = new DialogForGameEnd(GameActivity.this, R.style.Theme_UMDialog,
							false);

					// The dialog is shown only while the activity is not finishing, but the
					// dismiss listener is attached either way.
					if (!GameActivity.this.isFinishing()) {
						dialogForGameEnd.show();
						dialogForGameEnd.setCanceledOnTouchOutside(false);
					}
					// 这是当失败dialog结束后
					dialogForGameEnd.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							rstart.setVisibility(View.VISIBLE);

							getscore.setText("0.00");

							// 增加金钱
							Map<String, Object> property = new LinkedHashMap<String, Object>();
							// A failed game still sends doRobTTQHB, with amount 0.
							property.put("robberUserId", loginId);
							property.put("robbedUserId", nextRobbedUserId);
							property.put("amount", "0");
							new rob("doRobTTQHB", WebProperty.gameMsg, property).execute();

							// canPlayTime was already decremented when start was pressed, so this
							// shows the count left after this game.
							remainTimeText.setText("今日可抢次数 " + canPlayTime);// 剩余次数
							/** 友盟 游戏失败事件，并且记录相应的过了几关 **/
							Map<String, String> m = new HashMap<String, String>();
							// guan was incremented when the tile appeared, so guan - 1 is the
							// stage that timed out; failing stage 3 leaves guan at 4 and records
							// Round 3.
							m.put("Round", "" + (guan - 1));
							m.put("money", getMoney);
							MobclickAgent.onEventValue(GameActivity.this, "gameFailed", m, 1);

							initView();// 继续初始化view
						}
					});
				}

			}
			// Countdown steps from gamedaoshu show daoshu1, daoshu2 and daoshu3 one at a time.
			if (msg.what == 11) {
				daoshu1.setVisibility(View.VISIBLE);
				daoshu3.setVisibility(View.INVISIBLE);
				daoshu2.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 22) {
				daoshu2.setVisibility(View.VISIBLE);
				daoshu3.setVisibility(View.INVISIBLE);
				daoshu1.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 33) {
				daoshu3.setVisibility(View.VISIBLE);
				daoshu2.setVisibility(View.INVISIBLE);
				daoshu1.setVisibility(View.INVISIBLE);
				// The stage indicator changes on the first countdown step, before showView
				// advances guan; after stage 1 is cleared, guan is 2 and n2 appears.
				setGuan(guan);
			}
			if (msg.what == 44) {
				daoshu3.setVisibility(View.INVISIBLE);
				daoshu2.setVisibility(View.INVISIBLE);
				daoshu1.setVisibility(View.INVISIBLE);
				// 随机显示一个位置的图片
				Random r = new Random();
				// Picks a tile number from the random value: for example, nextInt 20 gives 20 % 9
				// = 2, so tile 3 is shown.
				theplace = Math.abs(r.nextInt()) % 9 + 1;
				showView(theplace);
			}

			/*** 当抢游戏成功时 ***/
			if (msg.what == 9) {
				// onImageHit posts message 9 for stages 1 to 4. This sleep pauses the handler's
				// thread, the main thread here, for 600 ms before the success dialog appears.
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// guan is the cleared stage plus one. Each case puts that stage's increment in the
				// dialog and stores the running total: 0.01, then +0.02 = 0.03, then +0.03 = 0.06,
				// then +0.04 = 0.10. Analytics gets the cleared stage and the total, for example
				// 2+0.03.
				switch (guan) {
				case 2:
					timer.cancel();
					dialog = new DialogForGameSuccess(GameActivity.this, R.style.Theme_UMDialog, "0.01");
					getMoney = "0.01";
					getscore.setText("" + getMoney);
					/** 友盟 游戏成功事件，并且过了一关 **/
					Map<String, String> m = new HashMap<String, String>();
					m.put("money", "1+" + getMoney);
					MobclickAgent.onEventValue(GameActivity.this, "gameSuccess", m, 1);
					break;
				case 3:
					timer.cancel();
					dialog = new DialogForGameSuccess(GameActivity.this, R.style.Theme_UMDialog, "0.02");
					getscore.setText("0.03");
					getMoney = "0.03";
					Map<String, String> m2 = new HashMap<String, String>();
					m2.put("money", "2+" + getMoney);
					MobclickAgent.onEventValue(GameActivity.this, "gameSuccess", m2, 1);
					break;
				case 4:
					timer.cancel();
					dialog = new DialogForGameSuccess(GameActivity.this, R.style.Theme_UMDialog, "0.03");
					getscore.setText("0.06");
					getMoney = "0.06";
					Map<String, String> m3 = new HashMap<String, String>();
					m3.put("money", "3+" + getMoney);
					MobclickAgent.onEventValue(GameActivity.this, "gameSuccess", m3, 1);
					break;
				case 5:
					timer.cancel();
					dialog = new DialogForGameSuccess(GameActivity.this, R.style.Theme_UMDialog, "0.04");
					getscore.setText("0.10");
					getMoney = "0.1";
					Map<String, String> m4 = new HashMap<String, String>();
					m4.put("money", "4+" + getMoney);
					MobclickAgent.onEventValue(GameActivity.this, "gameSuccess", m4, 1);
					break;
				default:
					break;
				}

				dialog.show();
				dialog.setCanceledOnTouchOutside(false);

				// 这是当成功dialog结束后
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// A true checkNext starts the next stage's countdown without spending a
						// play or reporting. Otherwise the total is reported and the game resets.
						boolean check = sp.getBoolean("checkNext", false);
						if (check) {
							rstart.setVisibility(View.INVISIBLE);
							new Thread(gamedaoshu).start();
						} else {
							rstart.setVisibility(View.VISIBLE);

							Map<String, Object> property = new LinkedHashMap<String, Object>();
							property.put("robberUserId", loginId);
							property.put("robbedUserId", nextRobbedUserId);
							property.put("amount", getMoney);
							new rob("doRobTTQHB", WebProperty.gameMsg, property).execute();

							remainTimeText.setText("今日可抢次数 " + canPlayTime);// 剩余次数

							initView();
						}
						// The flag is set back to false after every dismissal, so each success
						// dialog starts from false.
						button10.setVisibility(View.INVISIBLE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("checkNext", false);
						editor.commit();
					}
				});

			}
		};
	};

	/**
	 * 隐藏九宫格中的图片
	 **/
	private void hideImages() {
		g1.setVisibility(View.INVISIBLE);
		g2.setVisibility(View.INVISIBLE);
		g3.setVisibility(View.INVISIBLE);
		g4.setVisibility(View.INVISIBLE);
		g5.setVisibility(View.INVISIBLE);
		g6.setVisibility(View.INVISIBLE);
		g7.setVisibility(View.INVISIBLE);
		g8.setVisibility(View.INVISIBLE);
		g9.setVisibility(View.INVISIBLE);
	}

	/**
	 * 倒计时动画
	 */
	private Runnable gamedaoshu = new Runnable() {

		@Override
		public void run() {
			// Runs on its own thread: it posts 33, 22 and 11 one second apart, then 44 after the
			// last second, about three seconds in all. All view changes are left to the handler.
			for (int i = 3; i > 0; i--) {
				switch (i) {
				case 3:
					handler.sendEmptyMessage(33);
					break;
				case 2:
					handler.sendEmptyMessage(22);
					break;
				case 1:
					handler.sendEmptyMessage(11);
					break;
				default:
					break;
				}

				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(44);
		}
	};

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void onImageHit() {
		// Called for every tile tap. Setting isWin first makes a pending timeout skip its failure
		// path, so a tap after a timeout changes only button10 and the flag.
		button10.setVisibility(View.VISIBLE);

		isWin.lazySet(true);
		if (!timefinish) {
			// guan 6 means the fifth and last tile was hit. The game ends with 0.15, which is 0.10
			// plus 0.05, with no continue choice, and the amount is reported when the dialog is
			// dismissed.
			if (guan == 6) {
				timer.cancel();
				hideImages();// 隐藏图片

				DialogForGameEnd clearedDialog = new DialogForGameEnd(GameActivity.this, R.style.Theme_UMDialog, true);
				clearedDialog.show();

				getMoney = "0.15";
				getscore.setText("0.15");
				Map<String, String> m2 = new HashMap<String, String>();
				m2.put("money", "5+" + getMoney);
				MobclickAgent.onEventValue(GameActivity.this, "gameSuccess", m2, 1);

				// 这是当整个游戏通关后，结束dialog结束后
				clearedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						rstart.setVisibility(View.VISIBLE);

						Map<String, Object> property = new LinkedHashMap<String, Object>();
						property.put("robberUserId", loginId);
						property.put("robbedUserId", nextRobbedUserId);
						property.put("amount", getMoney);
						new rob("doRobTTQHB", WebProperty.gameMsg, property).execute();

						initView();
					}
				});
			} else
				handler.sendEmptyMessage(9);
		}
	}

	/**
	 * 点击触发事件
	 **/
	@Override
	public void onClick(View v) {
		// Each tile hides itself before scoring, so a hidden tile takes no further taps.
		switch (v.getId()) {
		case R.id.gw2:
			g2.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw1:
			g1.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw3:
			g3.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw6:
			g6.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw4:
			g4.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw5:
			g5.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw8:
			g8.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw7:
			g7.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.gw9:
			g9.setVisibility(View.INVISIBLE);
			onImageHit();
			break;
		case R.id.rstart:
			// The count is not loaded yet, so it is fetched and start is clicked again from
			// onPostExecute. A result other than success sets the count to 0, so the retry shows
			// the used-up message instead of fetching again.
			if (canPlayTime == -1) {
				Map<String, Object> property = new LinkedHashMap<String, Object>();
				property.put("userid", loginId);
				// 不在主线程等待：次数返回后再点一次开始
				new getPlayTime("getRemainTimesTTQHB", WebProperty.gameMsg, property) {
					@Override
					protected void onPostExecute(String jsonString) {
						super.onPostExecute(jsonString);
						CommonResultDto result = Str2Model.newResultDto(jsonString);
						if (result.getResult().equals("success")) {
							canPlayTime = Integer.valueOf(result.getData().get("remainTimes").toString());
						} else
							canPlayTime = 0;
						if (!GameActivity.this.isFinishing())
							onClick(rstart);
					}
				}.execute();
				break;
			}

			if (canPlayTime == 0) {
				Toast.makeText(this, "今天次数已用完，明天再来吧", Toast.LENGTH_SHORT).show();
				break;
			}

			// One play is spent here, when a game starts; continuing to a later stage spends none.
			canPlayTime--;
			rstart.setVisibility(View.INVISIBLE);
			new Thread(gamedaoshu).start();

			Map<String, Object> property = new LinkedHashMap<String, Object>();
			property.put("robberUserId", loginId);
			// Asks for the next user to rob while the countdown runs; the id is stored when the
			// answer arrives.
			new robPeopleMsg("nextAvailableRobbedUser", WebProperty.gameMsg, property).execute();
			break;
		case R.id.gameguizes:
			new DialogForGameguize(GameActivity.this, R.style.Theme_UMDialog).show();
			break;
		case R.id.back:
			// Result code 1 is returned here and for the back key.
			setResult(1);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 设置第几关
	 **/
	private void setGuan(int zheguan) {
		// Shows only the indicator for stage zheguan; 0 hides all of them, and other values change
		// nothing.
		switch (zheguan) {
		case 0:
			n1.setVisibility(View.INVISIBLE);
			n2.setVisibility(View.INVISIBLE);
			n3.setVisibility(View.INVISIBLE);
			n4.setVisibility(View.INVISIBLE);
			n5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			n1.setVisibility(View.VISIBLE);
			n2.setVisibility(View.INVISIBLE);
			n3.setVisibility(View.INVISIBLE);
			n4.setVisibility(View.INVISIBLE);
			n5.setVisibility(View.INVISIBLE);
			break;
		case 2:
			n1.setVisibility(View.INVISIBLE);
			n2.setVisibility(View.VISIBLE);
			n3.setVisibility(View.INVISIBLE);
			n4.setVisibility(View.INVISIBLE);
			n5.setVisibility(View.INVISIBLE);
			break;
		case 3:
			n1.setVisibility(View.INVISIBLE);
			n2.setVisibility(View.INVISIBLE);
			n3.setVisibility(View.VISIBLE);
			n4.setVisibility(View.INVISIBLE);
			n5.setVisibility(View.INVISIBLE);
			break;
		case 4:
			n1.setVisibility(View.INVISIBLE);
			n2.setVisibility(View.INVISIBLE);
			n3.setVisibility(View.INVISIBLE);
			n4.setVisibility(View.VISIBLE);
			n5.setVisibility(View.INVISIBLE);
			break;
		case 5:
			n1.setVisibility(View.INVISIBLE);
			n2.setVisibility(View.INVISIBLE);
			n3.setVisibility(View.INVISIBLE);
			n4.setVisibility(View.INVISIBLE);
			n5.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result 1, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1);
			finish();
		}
		return false;
	}

	/**
	 * Calls getRemainTimesTTQHB. On success it stores remainTimes in canPlayTime and displays it;
	 * on error or failed it toasts the server message; on an empty response it toasts a network
	 * notice.
	 */
	class getPlayTime extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public getPlayTime(String METHOD_NAME, String URL, Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... params) {
			// The remote call runs here, off the main thread; onPostExecute treats an empty string
			// as a network failure.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("".equals(result))
				Toast.makeText(GameActivity.this.getApplicationContext(), "网络连接不给力，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			else {
				CommonResultDto gr = Str2Model.newResultDto(result);
				if (gr.getResult().equals("success")) {
					canPlayTime = Integer.valueOf(gr.getData().get("remainTimes").toString());
					remainTimeText.setText("今日可抢次数 " + canPlayTime);// 剩余次数
				}
				if (gr.getResult().equals("error")) {
					Toast.makeText(GameActivity.this.getApplicationContext(), gr.getErrorMsg(), Toast.LENGTH_SHORT)
							.show();
				}
				if (gr.getResult().equals("failed")) {
					Toast.makeText(GameActivity.this.getApplicationContext(), gr.getErrorMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

	/**
	 * Sends doRobTTQHB with the given amount. A success changes nothing on screen; only error,
	 * failed or empty results show a toast.
	 */
	class rob extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public rob(String METHOD_NAME, String URL, Map<String, Object> property) {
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
			if ("".equals(result))
				Toast.makeText(GameActivity.this.getApplicationContext(), "网络连接不给力，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			else {
				CommonResultDto gr = Str2Model.newResultDto(result);
				if (gr.getResult().equals("success")) {
				}
				if (gr.getResult().equals("error")) {
					Toast.makeText(GameActivity.this.getApplicationContext(), gr.getErrorMsg(), Toast.LENGTH_SHORT)
							.show();
				}
				if (gr.getResult().equals("failed")) {
					Toast.makeText(GameActivity.this.getApplicationContext(), gr.getErrorMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

	/**
	 * Fetches the next user to rob; on success it stores both the name and the id, and the id goes
	 * into the next doRobTTQHB call.
	 */
	class robPeopleMsg extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public robPeopleMsg(String METHOD_NAME, String URL, Map<String, Object> property) {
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
			if ("".equals(result))
				Toast.makeText(GameActivity.this.getApplicationContext(), "数据异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			else {
				CommonResultDto gr = Str2Model.newResultDto(result);
				if (gr.getResult().equals("success")) {
					nextRobbedUserName = gr.getData().get("nextRobbedUserName").toString();
					nextRobbedUserId = gr.getData().get("nextRobbedUserId").toString();
				}
				if (gr.getResult().equals("error")) {
					Toast.makeText(GameActivity.this.getApplicationContext(), gr.getErrorMsg(), Toast.LENGTH_SHORT)
							.show();
				}
				if (gr.getResult().equals("failed")) {
					Toast.makeText(GameActivity.this.getApplicationContext(), gr.getErrorMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
