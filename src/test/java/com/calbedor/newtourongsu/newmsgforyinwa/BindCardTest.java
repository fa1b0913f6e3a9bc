/*
 * Tests binding a bank card and paying with it, screen by screen, against the stub server. Each
 * test starts from a logged-in user with product "101" stored in the "personal" preferences and an
 * amount of 1000 in the payMoney preferences. The screens read these and the values written by
 * earlier steps, such as the name and ID number and the request id, from the preferences, so most
 * screens are built without intents and the order of steps matters. The flow runs from identity
 * check to card form, texted code, success page, payment page and finish. code(PHONE) gives the
 * code the service accepts for the latest request to that phone.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import static com.calbedor.newtourongsu.newmsgforyinwa.YinwaTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.calbedor.newtourongsu.R;
import com.util.WSDL2Str;
import com.util.WebProperty;

@RunWith(RobolectricTestRunner.class)
public class BindCardTest {
	/**
	 * Every card form uses this phone, and the codes are looked up by it.
	 */
	private static final String PHONE = "13600000000";
	private String userid;

	@Before
	public void setUp() throws Exception {
		startServer();
		userid = loggedInUser("13800000003");
		// Product and amount are preset because the card and payment screens read them instead of
		// extras.
		personal().edit().putString("pid_chanping", "101").commit();
		payMoney().edit().putString("jine", "1000").commit();
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** PutBankCard with the bank picked and the card and phone typed. */
	private PutBankCard cardForm(String cardno) {
		// Clicking t11 starts the bank picker; result code 0 with a "bank" extra is what the form
		// takes as a choice.
		PutBankCard p = Robolectric.buildActivity(PutBankCard.class).setup().get();
		p.findViewById(R.id.t11).performClick();
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), 0, new Intent().putExtra("bank", "建设银行"));
		type(p, R.id.t22, cardno);
		type(p, R.id.t33, PHONE);
		// The agreement box must be ticked before OK responds; the form is returned without
		// pressing OK.
		p.findViewById(R.id.checkBox).performClick();
		return p;
	}

	@Test
	public void bindACardThenPayWithIt() throws Exception {
		// A name and a valid 18-digit ID number lead on to the card form.
		SetPersonCheck s = Robolectric.buildActivity(SetPersonCheck.class).setup().get();
		type(s, R.id.firstcheck, "张三");
		type(s, R.id.secondcheck, "110101199003071233");
		s.findViewById(R.id.ok).performClick();
		assertEquals(PutBankCard.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		PutBankCard p = cardForm("6222020000000000000");
		p.findViewById(R.id.ok).performClick();
		assertEquals(SetUserCode.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// The bind request goes to the server in the background; its request id in payMoney shows
		// it was sent.
		waitFor(() -> !payMoney().getString("requestid", "").isEmpty());

		SetUserCode u = Robolectric.buildActivity(SetUserCode.class).setup().get();
		type(u, R.id.textView98, code(PHONE));
		u.findViewById(R.id.ok).performClick();
		// waitForStart returns the intent a screen started, which is fed straight into the next
		// screen.
		SetCheckBankcardSuccess c = Robolectric
				.buildActivity(SetCheckBankcardSuccess.class, waitForStart(u)).setup().get();
		c.findViewById(R.id.button3).performClick();
		Intent paid = waitForStart(c);
		assertTrue(paid.getBooleanExtra("first", false));
		// The card is shown as its first four and last four digits with the middle masked.
		assertEquals("6222 **** **** 0000", paid.getStringExtra("bankCardAndMsg"));

		hadGetBankCard h = Robolectric.buildActivity(hadGetBankCard.class, paid).setup().get();
		// The amount comes from the "jine" preference set in setUp.
		assertEquals("1000元", text(h, R.id.money));
		// the first payment waits for the card's check
		h.findViewById(R.id.ok).performClick();
		// The first click only opens FirstCheckCardDialog and does not pay.
		assertTrue(ShadowDialog.getLatestDialog() instanceof FirstCheckCardDialog);
		// With secondTime set to 0, the next click no longer waits and goes through to SetFinish.
		personal().edit().putLong("secondTime", 0).commit();
		h.findViewById(R.id.ok).performClick();
		assertEquals(SetFinish.class.getName(), waitForStart(h).getComponent().getClassName());
		// The balance is asked straight from the service, which shows that the payment was
		// recorded there.
		assertEquals("4000", WSDL2Str.getRemoteInfo("getCanBuyBalance", WebProperty.yinwaBank,
				props("userid", userid, "pid", "101"), 1));
	}

	@Test
	public void idCardAndBankCardChecks() {
		SetPersonCheck s = Robolectric.buildActivity(SetPersonCheck.class).setup().get();
		// This number differs from the valid one only in its last digit and is refused as invalid.
		type(s, R.id.secondcheck, "110101199003071234");
		s.findViewById(R.id.ok).performClick();
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		// 17 digits fail the length rule before any other check.
		type(s, R.id.secondcheck, "11010119901307123");
		s.findViewById(R.id.ok).performClick();
		assertEquals("身份证号码长度应该为15位或18位", ShadowToast.getTextOfLatestToast());

		// The card ending in 0001 is refused, and the error is set on the field itself, not shown
		// as a toast.
		PutBankCard p = cardForm("6222020000000000001");
		p.findViewById(R.id.ok).performClick();
		assertEquals("请正确输入银行卡号", ((EditText) p.findViewById(R.id.t22)).getError().toString());
		// a cancelled bank pick leaves no bank chosen
		type(p, R.id.t22, "6222020000000000000");
		p.findViewById(R.id.t11).performClick();
		// Result code 1 with no data leaves the bank unchosen, and so does code 0 without the
		// "bank" extra.
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), 1, null);
		p.findViewById(R.id.ok).performClick();
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.t11).performClick();
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), 0, new Intent());
		p.findViewById(R.id.ok).performClick();
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts started the code screen.
		assertEquals(null, shadowOf(p).getNextStartedActivity());

		// OK waits for the agreement, and an amount to buy
		PutBankCard fresh = Robolectric.buildActivity(PutBankCard.class).setup().get();
		// OK stays disabled until the agreement box is ticked.
		assertFalse(fresh.findViewById(R.id.ok).isClickable());
		fresh.findViewById(R.id.checkBox).performClick();
		assertTrue(fresh.findViewById(R.id.ok).isClickable());
		// Without a stored amount, OK is refused even though the card form is complete.
		payMoney().edit().remove("jine").commit();
		p = cardForm("6222020000000000000");
		p.findViewById(R.id.ok).performClick();
		assertEquals("请正确输入购买金额", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void aTextedCodeFillsTheFieldAndIsNotLogged() {
		SetUserCode u = Robolectric.buildActivity(SetUserCode.class).setup().get();
		String body = "您第1笔支付的验证码654321";
		// The body is sent as UCS-2, i.e. UTF-16BE; its 16 characters take 32 bytes, which the
		// header's last byte records.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// an SMS-DELIVER from 1069: no SMSC, sender, PID 0, UCS-2, time stamp, length, text
		byte[] head = { 0, 4, 4, (byte) 0x81, 0x01, (byte) 0x96, 0, 8, 0x62, 0x21, 0x51, 0, 0, 0, 0, (byte) text.length };
		// The PDU is the header followed by the text bytes.
		byte[] pdu = Arrays.copyOf(head, head.length + text.length);
		System.arraycopy(text, 0, pdu, head.length, text.length);
		// The platform delivers the "pdus" extra as an Object array of byte arrays, one per
		// message part.
		u.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		// Idling the main looper delivers the broadcast to the receiver SetUserCode registered.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the six-digit code is taken from the message into the field.
		assertEquals("654321", text(u, R.id.textView98));
		// No log line may contain the full message body.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg != null && item.msg.contains(body));
		}
	}

	@Test
	public void aWrongSmsCodeIsRefusedAndAResentCodeCounts() throws Exception {
		// The name and ID number are written directly, skipping the identity screen.
		payMoney().edit().putString("personName", "张三").putString("IdCard", "110101199003071233").commit();
		PutBankCard p = cardForm("6222020000000000000");
		p.findViewById(R.id.ok).performClick();
		assertEquals(SetUserCode.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> !payMoney().getString("requestid", "").isEmpty());
		SetUserCode u = Robolectric.buildActivity(SetUserCode.class).setup().get();
		String first = code(PHONE);
		// Picks a code that surely differs from the real one.
		type(u, R.id.textView98, first.equals("000000") ? "111111" : "000000");
		u.findViewById(R.id.ok).performClick();
		// the click returns at once; the dialog shows while the service answers
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The service rejects the code, and the user stays on the screen.
		waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

		// "获取验证码" sends a new request; its code is the one to give
		String requestid = payMoney().getString("requestid", "");
		u.findViewById(R.id.get_id).performClick();
		waitFor(() -> !payMoney().getString("requestid", "").equals(requestid));
		// After the new request, code(PHONE) gives the new code, which is accepted.
		type(u, R.id.textView98, code(PHONE));
		u.findViewById(R.id.ok).performClick();
		assertEquals(SetCheckBankcardSuccess.class.getName(), waitForStart(u).getComponent().getClassName());
	}
}
