/*
 * Drives the shake-to-recommend screen. A test accelerometer is registered before each test, two
 * opposite readings are sent to count as a shake, and the main looper is idled until either the
 * list or the error view shows. The filters live in the static TouYiTouSettings, which the screen
 * reads again on every shake, so a test can change them between shakes; the @After method restores
 * them for later tests, and the server state is reset before each test.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.ProductVO;
import com.calbedor.newtourongsu.models.TouYiTouSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import server.CommentFixture;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TouYiTouActivityTest {
	/**
	 * Shadow of the system sensor manager, used to push readings to whatever listeners the
	 * activity registered.
	 */
	private ShadowSensorManager sensors;
	private Sensor accelerometer;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(manager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
	}

	@After
	public void defaultSettings() {
		// Restores every filter these tests change, because the settings are static and outlive a
		// single test.
		TouYiTouSettings.setYinhang_power("1");
		TouYiTouSettings.setYinhang("X全部银行");
		TouYiTouSettings.setJijin("0");
		TouYiTouSettings.setQixian("0");
		TouYiTouSettings.setDiqu("杭州");
		TouYiTouSettings.setBaobao_power("1");
		TouYiTouSettings.setBaobao_yinhang("X全部银行");
		TouYiTouSettings.setBaobao_paixu("按收益率排序");
		TouYiTouSettings.setNetbaobao_power("1");
		TouYiTouSettings.setNetbaobao_paixu("按收益率排序");
	}

	/**
	 * The last value sent on every axis. It starts at 0 and flips between 60 and 0, so each move
	 * is a jump of 60 on all three axes.
	 */
	private float value;

	/** Moves the phone to the other side, 100 ms after the last move. */
	private void move() throws InterruptedException {
		Thread.sleep(100);
		value = 60 - value;
		sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { value, value, value }).build());
	}

	/** Shakes the phone and waits for the answer: view3 (the list) or view2 (the error text). */
	private void shake(TouYiTouActivity a) throws InterruptedException {
		move();
		move();
		// Waits at most 100 rounds of 50 ms, about 5 s. If neither view appears, it returns
		// without failing, so the assertions that follow report the problem.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (a.findViewById(R.id.view3).getVisibility() == View.VISIBLE
					|| a.findViewById(R.id.view2).getVisibility() == View.VISIBLE) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/**
	 * The items are the adapter's ProductVO rows, read without building any views.
	 */
	private static ProductVO row(ListView list, int position) {
		return (ProductVO) list.getItemAtPosition(position);
	}

	@Test
	public void shakeListsTheProductsOfTheSettingsAndOpensTheirPages() throws Exception {
		TouYiTouActivity a = Robolectric.buildActivity(TouYiTouActivity.class).setup().get();
		shake(a);
		ListView list = (ListView) a.findViewById(R.id.touyitou_list);
		// the bank products sold in 杭州 (or everywhere), highest yield first, then both bank babies and
		// both internet babies
		int n = list.getCount();
		assertEquals(4, row(list, n - 1).getProductkind().intValue());
		assertEquals(4, row(list, n - 2).getProductkind().intValue());
		assertEquals(2, row(list, n - 3).getProductkind().intValue());
		assertEquals(2, row(list, n - 4).getProductkind().intValue());
		for (int i = 0; i < n - 4; i++) {
			assertEquals(1, row(list, i).getProductkind().intValue());
			assertTrue(row(list, i).getSalearea().equals("杭州") || row(list, i).getSalearea().equals("全国"));
			assertTrue(i == 0 || row(list, i - 1).getProfitrate() >= row(list, i).getProfitrate());
		}
		// More than five rows means at least two bank rows, so the sort check compares at least
		// one pair.
		assertTrue(n > 5);

		// A bank row opens XiangQingActivity with its ProductVO under "details", while the last
		// row, of kind 4, opens XiangQingActivity2.
		list.performItemClick(null, 0, 0);
		Intent bank = shadowOf(a).getNextStartedActivity();
		assertEquals(XiangQingActivity.class.getName(), bank.getComponent().getClassName());
		assertEquals(row(list, 0).getProNum(), ((ProductVO) bank.getSerializableExtra("details")).getProNum());
		list.performItemClick(null, n - 1, n - 1);
		assertEquals(XiangQingActivity2.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shakeFollowsTheSettingsSent() throws Exception {
		// With bank products and internet babies switched off, only bank babies are left, filtered
		// to one bank written in the comma-ended form; a single row matches.
		TouYiTouSettings.setYinhang_power("0");
		TouYiTouSettings.setNetbaobao_power("0");
		TouYiTouSettings.setBaobao_yinhang("招商银行,");
		TouYiTouActivity a = Robolectric.buildActivity(TouYiTouActivity.class).setup().get();
		shake(a);
		ListView list = (ListView) a.findViewById(R.id.touyitou_list);
		assertEquals(1, list.getCount());
		assertEquals("招商银行", row(list, 0).getBankName());

		// bank products only, from 国有银行 and 招商银行 (as the settings screen joins them), sold in 上海
		// (or everywhere); the amount (index 1: up to 5万) leaves two; with the term too (index 6: over
		// 365 days) none is left
		TouYiTouSettings.setYinhang_power("1");
		TouYiTouSettings.setBaobao_power("0");
		TouYiTouSettings.setYinhang("国有银行招商银行,");
		TouYiTouSettings.setDiqu("上海");
		shake(a);
		assertEquals(3, list.getCount());
		assertEquals("P0003", row(list, 0).getProNum());
		TouYiTouSettings.setJijin("1");
		shake(a);
		assertEquals(2, list.getCount());
		assertEquals("P0619", row(list, 0).getProNum());
		TouYiTouSettings.setQixian("6");
		shake(a);
		// An empty answer is shown as the error view with its failure text, not as an empty list.
		assertEquals(View.VISIBLE, a.findViewById(R.id.view2).getVisibility());
		assertEquals("加载失败，请重试", ((TextView) a.findViewById(R.id.loading_text)).getText().toString());
	}

	@Test
	public void aProductPageCountsTheCommentsHeldForIt() throws Exception {
		TouYiTouActivity a = Robolectric.buildActivity(TouYiTouActivity.class).setup().get();
		shake(a);
		ListView list = (ListView) a.findViewById(R.id.touyitou_list);
		// The comment is posted to the uid of the first product after one shake. A second shake
		// then reloads the rows before the page is opened from row 0, and that page must count the
		// one comment.
		CommentTestSupport.postComment(CommentFixture.addUser("小钱"), row(list, 0).getUid(), "收益稳定");
		shake(a);
		list.performItemClick(null, 0, 0);
		XiangQingActivity page = Robolectric.buildActivity(XiangQingActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		assertEquals("1条评论", ((TextView) page.findViewById(R.id.pinglun)).getText().toString());
	}
}
