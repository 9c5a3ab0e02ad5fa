/*
 * Robolectric tests for the "mine" screens: settings, account security, blacklist, message alerts,
 * feedback, about, wallet, withdrawal and recharge. Each test logs in a fresh phone number with
 * `loggedIn`, moves between screens with `click` and `next`, and waits with `waitFor` because
 * server replies arrive asynchronously. Server state is prepared and checked directly through
 * `call` and `status`. Those calls send either the cookie the app stored (`appCookie`) or the
 * cookie of a second user made by `other`. `giftsFromOther` and `present` build a gold balance on
 * the server, so wallet and withdrawal screens have something to show.
 */
package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.login.LoginActivity;
import com.welradex.app.activity.login.SplashActivity;
import com.welradex.app.activity.mine.AboutActivity;
import com.welradex.app.activity.mine.AccoutSafeActivity;
import com.welradex.app.activity.mine.BlackListActivity;
import com.welradex.app.activity.mine.ChangePwdActivity;
import com.welradex.app.activity.mine.DepositActivity;
import com.welradex.app.activity.mine.FeedBackActivity;
import com.welradex.app.activity.mine.MessageWarnActivity;
import com.welradex.app.activity.mine.RechargeActivity;
import com.welradex.app.activity.mine.SettingActivity;
import com.welradex.app.activity.mine.WealthActivity;
import com.welradex.app.activity.register.RegisterProtocolActivity;
import com.welradex.app.util.ShareUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** settings, account security, blacklist, message alerts, feedback, about, wallet, withdraw, recharge */
public class MineJobsTest extends AppTest {

	/** the app's session cookie */
	private static String appCookie() {
		// Read from shared preferences under "Cookie", so it only reflects a session after login;
		// `settingsHideProfileAndLogout` keeps this value past logout to prove the server rejects
		// it.
		return ShareUtils.getSharedStringData(RuntimeEnvironment.getApplication(), "Cookie");
	}

	/** the status of one server call */
	private static int status(String path, JSONObject body, String cookie) throws Exception {
		// `call` returns the response body as its first element; a body that is not JSON, or has
		// no "status", throws `JSONException` and fails the test.
		return new JSONObject(call(path, body, cookie)[0]).getInt("status");
	}

	/** a new user gives `to` 24 gold as twelve lollipops (check-in, like and gift rewards pay for them) */
	private static void giftsFromOther(int to) throws Exception {
		// The giver's own check-in and like come first because, as the comment above says, their
		// rewards pay for the gifts; the presents would fail without them. 7 + 5 = 12 lollipops
		// give the receiver 24 gold, so each lollipop is worth 2.
		String cookie = other("送礼人", "1").getString("cookie");
		assertEquals(200, status("dailyCheckIn/checkIn", null, cookie));
		assertEquals(200, status("user/likeTa", new JSONObject().put("targetNo", to), cookie));
		present(cookie, to, 7);
		present(cookie, to, 5);
	}

	private static void present(String cookie, int to, int lollipops) throws Exception {
		// One entry per lollipop, each with count 1, rather than a single entry with a count;
		// passing 0 sends an empty array.
		JSONArray gifts = new JSONArray();
		for (int i = 0; i < lollipops; i++) {
			gifts.put(new JSONObject().put("giftCode", "1").put("count", 1));
		}
		// The gifts array is sent as a JSON string inside the body, not as a nested array.
		assertEquals(200, status("gift/present", new JSONObject().put("receiverNo", to).put("gifts", gifts.toString()), cookie));
	}

	private static SettingActivity settings(MainActivity main) {
		// Each call opens a new `SettingActivity`; the tests rely on this to check that state read
		// back on reopening comes from storage, not from the old screen.
		click(main, R.id.layout_set);
		return next(SettingActivity.class);
	}

	/** user number; hiding is kept on the server and takes the user out of the lists; logout */
	@Test
	public void settingsHideProfileAndLogout() throws Exception {
		MainActivity main = loggedIn(newPhone(), "设置甲", "2");
		int me = user().getUserNo();
		SettingActivity setting = settings(main);
		assertEquals(String.valueOf(me), text(setting, R.id.txt_code));
		// (the server answers in turn: the screen's visibility question is answered before these calls)
		String watcher = other("旁观者", "1").getString("cookie");
		// The match includes the trailing comma so that user 12 is not found inside
		// `"userNo":123,`. The search uses sex=2 because this user registered as sex "2".
		assertTrue(call("user/search/list?sex=2", null, watcher)[0].contains("\"userNo\":" + me + ","));
		click(setting, R.id.ctv_hide);
		CheckedTextView hide = (CheckedTextView) setting.findViewById(R.id.ctv_hide);
		// The checkbox flips only after the server answers, so the test polls instead of asserting
		// right after the click.
		waitFor("hidden", hide::isChecked);
		assertFalse(call("user/search/list?sex=2", null, watcher)[0].contains("\"userNo\":" + me + ","));
		// A fresh screen must read "hidden" back from the server, which shows the flag was stored
		// and not just toggled locally.
		SettingActivity again = settings(main);
		waitFor("hidden on reopening", ((CheckedTextView) again.findViewById(R.id.ctv_hide))::isChecked);

		// Captured before logout so the old session can be tried afterwards; after logout the
		// server answers 401 to it.
		String cookie = appCookie();
		assertTrue(EMChatManager.getInstance().isConnected());
		click(again, R.id.btn_exit);
		// Confirms the exit dialog; only then does the chat connection drop and login open.
		answer(true);
		next(LoginActivity.class);
		assertFalse(EMChatManager.getInstance().isConnected());
		assertEquals("", ShareUtils.getSharedStringData(again, "password"));
		assertEquals(401, status("user/visible", null, cookie));
	}

	/** bound phone; the new password needs the old one and two equal entries, then logs in */
	@Test
	public void changePassword() throws Exception {
		String phone = newPhone();
		MainActivity main = loggedIn(phone, "安全乙", "1");
		click(settings(main), R.id.txt_account_safe);
		AccoutSafeActivity safe = next(AccoutSafeActivity.class);
		assertEquals(safe.getString(R.string.bind), text(safe, R.id.txt_isBind));
		click(safe, R.id.txt_reset_pwd);
		ChangePwdActivity change = next(ChangePwdActivity.class);
		type(change, R.id.et_oldpwd, "abc123");
		type(change, R.id.et_newpwd, "xyz789");
		// The mismatched repeat is refused first, while the old password is still right, so that
		// message is tested on its own.
		type(change, R.id.et_repeatpwd, "xyz780");
		refused(change, "两次输入的密码不一致");
		type(change, R.id.et_oldpwd, "abc124");
		type(change, R.id.et_repeatpwd, "xyz789");
		// The repeat now matches and only the old password is wrong.
		refused(change, "密码错误");
		// A refused change keeps the screen open; only success finishes it.
		assertFalse(change.isFinishing());
		type(change, R.id.et_oldpwd, "abc123");
		click(change, R.id.layout_confirm);
		waitFor("changed", change::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals("xyz789", ShareUtils.getSharedStringData(change, "password"));
		assertEquals(200, status("user/logon", new JSONObject().put("phoneNo", phone).put("password", "xyz789"), null));
		// 303 for the old password confirms the server really replaced it.
		assertEquals(303, status("user/logon", new JSONObject().put("phoneNo", phone).put("password", "abc123"), null));
	}

	/** the blacklist lists the blocked users; remove asks, then the row goes */
	@Test
	public void blacklistRemove() throws Exception {
		MainActivity main = loggedIn(newPhone(), "黑名单丙", "2");
		int a = other("拉黑一", "1").getInt("userNo"), b = other("拉黑二", "1").getInt("userNo");
		assertEquals(200, status("blacklist/add", new JSONObject().put("targetNo", a), appCookie()));
		assertEquals(200, status("blacklist/add", new JSONObject().put("targetNo", b), appCookie()));
		click(settings(main), R.id.txt_blacklist);
		BlackListActivity list = next(BlackListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// Rows arrive asynchronously from the server, so the test waits for both blocked users.
		waitFor("the list", () -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(0, null, lv);
		// The user added second comes first, so the list is newest first.
		assertEquals("拉黑二", text(row, R.id.txt_name));
		row.findViewById(R.id.btn_remove).performClick();
		answer(false);
		// Cancelling the confirmation leaves both rows.
		assertEquals(2, lv.getAdapter().getCount());
		row.findViewById(R.id.btn_remove).performClick();
		answer(true);
		waitFor("row removed", () -> lv.getAdapter().getCount() == 1);
		assertEquals("拉黑一", text(lv.getAdapter().getView(0, null, lv), R.id.txt_name));
		// The server list no longer holds b, so the removal reached the server, not just the
		// adapter.
		assertFalse(call("blacklist/all", null, appCookie())[0].contains("\"userNo\":" + b + ","));
	}

	/** the switches read back the same on reopening */
	@Test
	public void messageAlertsKept() throws Exception {
		MainActivity main = loggedIn(newPhone(), "提醒丁", "1");
		SettingActivity setting = settings(main);
		click(setting, R.id.txt_message_warn);
		MessageWarnActivity warn = next(MessageWarnActivity.class);
		int[] ids = {R.id.ctv_pushNotification, R.id.ctv_speaker, R.id.ctv_stranger_msg, R.id.ctv_market_update};
		boolean[] before = new boolean[ids.length];
		// Each switch's state is recorded before it is flipped, so the check below holds whatever
		// the defaults are.
		for (int i = 0; i < ids.length; i++) {
			before[i] = ((CheckedTextView) warn.findViewById(ids[i])).isChecked();
			click(warn, ids[i]);
		}
		// The voice option shows only while push notifications are on: if push was on before, the
		// click turned it off and the option is GONE.
		assertEquals(before[0] ? View.GONE : View.VISIBLE, warn.findViewById(R.id.ctv_voice).getVisibility());
		// Opened from the still-open settings screen, so the new screen has to read the switches
		// from storage.
		click(setting, R.id.txt_message_warn);
		MessageWarnActivity again = next(MessageWarnActivity.class);
		for (int i = 0; i < ids.length; i++) {
			assertEquals(!before[i], ((CheckedTextView) again.findViewById(ids[i])).isChecked());
		}
		// The stranger-message switch is stored in preferences under "isStrangerNews".
		assertEquals(!before[2], ShareUtils.getSharedBooleanData(again, "isStrangerNews"));
	}

	/** the counter, an empty text refused, a text sent */
	@Test
	public void feedback() throws Exception {
		MainActivity main = loggedIn(newPhone(), "反馈戊", "2");
		click(main, R.id.layout_feedback);
		FeedBackActivity fb = next(FeedBackActivity.class);
		// Text of only spaces counts as empty.
		type(fb, R.id.txt_content, "  ");
		refused(fb, fb.getString(R.string.feedback_null_tip));
		type(fb, R.id.txt_content, "希望多些活动");
		// The counter shows characters typed out of 140; the six characters give "6/140".
		assertEquals("6/140", text(fb, R.id.txt_count_tip));
		click(fb, R.id.layout_confirm);
		// Success appears as a dialog, not a toast; confirming it finishes the screen.
		waitFor("sent", () -> fb.getString(R.string.commit_success).equals(dialog()));
		answer(true);
		assertTrue(fb.isFinishing());
	}

	/** the welcome pages again (a tap returns) and the agreement */
	@Test
	public void aboutWelcomeAndAgreement() throws Exception {
		MainActivity main = loggedIn(newPhone(), "关于己", "1");
		click(main, R.id.layout_about);
		AboutActivity about = next(AboutActivity.class);
		click(about, R.id.txt_welcome);
		SplashActivity splash = next(SplashActivity.class);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
		// The welcome pager has three pages.
		assertEquals(3, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		// Opened from About, a tap closes the welcome pages without starting any other screen,
		// which the null check below confirms.
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(about, R.id.txt_userAgreement);
		RegisterProtocolActivity protocol = next(RegisterProtocolActivity.class);
		assertEquals(protocol.getString(R.string.register_protocol_title), text(protocol, R.id.title));
	}

	private static int rows(ListView lv) {
		// The adapter also counts header and footer views, so they are subtracted; for example 12
		// adapter items with one header and one footer give 10 data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String rowText(ListView lv, int row, int id) {
		// Data row 0 sits after the headers, so the header count is added to reach its adapter
		// position.
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** balance, received gifts ten a page with pull up for more, spending, withdraw button */
	@Test
	public void wallet() throws Exception {
		MainActivity main = loggedIn(newPhone(), "钱包庚", "2");
		int me = user().getUserNo();
		// The user now has 24 gold.
		giftsFromOther(me);
		JSONObject friend = other("收礼人", "1");
		JSONArray one = new JSONArray().put(new JSONObject().put("giftCode", "2").put("count", 1));
		// The user spends on one rose (giftCode "2"), which gives the single spending row checked
		// below.
		assertEquals(200, status("gift/present", new JSONObject().put("receiverNo", friend.getInt("userNo")).put("gifts", one.toString()), appCookie()));
		click(main, R.id.layout_wallet);
		WealthActivity wealth = next(WealthActivity.class);
		// 24 received, 5 spent, 10 for the day's first gift
		waitFor("balance", () -> "29金币".equals(text(wealth, R.id.txt_wealthNum)));
		PullToRefreshListView ptr = (PullToRefreshListView) wealth.findViewById(R.id.listView);
		ListView lv = ptr.getRefreshableView();
		// The adapter is null until the first load, so that is checked before counting rows; the
		// first page holds ten of the twelve lollipop gifts.
		waitFor("received gifts", () -> lv.getAdapter() != null && rows(lv) == 10);
		// The first row is a received gift from the giver made in `giftsFromOther`.
		assertEquals("送礼人赠送的棒棒糖x1", rowText(lv, 0, R.id.txt_title));
		// Pulling from the end loads the next page, bringing the rows to all 12.
		pull(ptr, false);
		waitFor("the next page", () -> rows(lv) == 12);
		((RadioButton) wealth.findViewById(R.id.btn_detail)).setChecked(true);
		waitFor("spending", () -> rows(lv) == 1);
		assertEquals("赠送收礼人玫瑰x1", rowText(lv, 0, R.id.txt_title));
		assertEquals("5.0", rowText(lv, 0, R.id.txt_money));
		click(wealth, R.id.tv_confirm);
		DepositActivity deposit = next(DepositActivity.class);
		// The balance shown is passed on to the withdrawal screen as the "gold" extra.
		assertEquals(29.0, deposit.getIntent().getDoubleExtra("gold", 0), 0);
	}

	private static double balance(String cookie) throws Exception {
		// Reads body.balance straight from the server, independent of what the screens show.
		return new JSONObject(call("account/balance", null, cookie)[0]).getJSONObject("body").getDouble("balance");
	}

	/** below 100 no confirm; empty fields and too much refused; a withdrawal lowers the balance */
	@Test
	public void withdraw() throws Exception {
		MainActivity main = loggedIn(newPhone(), "提现辛", "2");
		click(main, R.id.layout_wallet);
		WealthActivity poor = next(WealthActivity.class);
		waitFor("balance", () -> "0金币".equals(text(poor, R.id.txt_wealthNum)));
		click(poor, R.id.tv_confirm);
		// With 0 gold, below 100, the withdrawal screen hides its confirm button.
		assertEquals(View.GONE, next(DepositActivity.class).findViewById(R.id.layout_confirm).getVisibility());
		// Five rounds of 24 gold make 120, enough to withdraw.
		for (int i = 0; i < 5; i++) {
			giftsFromOther(user().getUserNo());
		}
		click(main, R.id.layout_wallet);
		WealthActivity wealth = next(WealthActivity.class);
		waitFor("balance", () -> "120金币".equals(text(wealth, R.id.txt_wealthNum)));
		click(wealth, R.id.tv_confirm);
		DepositActivity deposit = next(DepositActivity.class);
		assertEquals(deposit.getString(R.string.available_balance, "12", 120.0), text(deposit, R.id.txt_availeBalance));
		type(deposit, R.id.et_account, "");
		type(deposit, R.id.et_depositMoney, "100");
		// An empty account is refused even though the amount is valid.
		refused(deposit, "请输入收款方支付宝账号");
		type(deposit, R.id.et_account, "pay@example.com");
		type(deposit, R.id.et_depositMoney, "");
		refused(deposit, "请输入提现金币");
		type(deposit, R.id.et_depositMoney, "130");
		// 130 is more than the 120 held, so it is refused.
		refused(deposit, "金币不足");
		type(deposit, R.id.et_depositMoney, "100");
		click(deposit, R.id.layout_confirm);
		waitFor("withdrawn", () -> deposit.getString(R.string.deposit_success_tip).equals(dialog()));
		answer(false);
		assertTrue(deposit.isFinishing());
		// 120 - 100 leaves 20 on the server.
		assertEquals(20.0, balance(appCookie()), 0);
		// The payee account is remembered in preferences for the next withdrawal.
		assertEquals("pay@example.com", ShareUtils.getSharedStringData(deposit, "account"));
	}

	/** the amount refused when empty or zero; an order paid with the stand-in fails, the balance stays */
	@Test
	public void rechargeUnpaid() throws Exception {
		MainActivity main = loggedIn(newPhone(), "充值壬", "1");
		// The check-in reward gives the balance of 10 that must survive the failed payment.
		assertEquals(200, status("dailyCheckIn/checkIn", null, appCookie()));
		click(main, R.id.layout_doller);
		RechargeActivity recharge = next(RechargeActivity.class);
		// The amount field stays hidden until a payment method is chosen.
		assertEquals(View.GONE, recharge.findViewById(R.id.layout_recharge).getVisibility());
		click(recharge, R.id.layout_alipay);
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.layout_recharge).getVisibility());
		type(recharge, R.id.et_recharge, "");
		click(recharge, R.id.btn_recharge);
		assertEquals("请输入充值金额", toast());
		type(recharge, R.id.et_recharge, "0");
		click(recharge, R.id.btn_recharge);
		// Zero is refused with its own message, separate from the empty case.
		assertEquals("充值金额必须大于0", toast());
		type(recharge, R.id.et_recharge, "50");
		click(recharge, R.id.btn_recharge);
		waitFor("payment answered", () -> "充值失败".equals(toast()));
		assertFalse(recharge.isFinishing());
		// The failed payment leaves the 10 gold from the check-in untouched.
		assertEquals(10.0, balance(appCookie()), 0);
	}
}
