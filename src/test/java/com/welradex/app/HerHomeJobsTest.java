/*
 * Robolectric tests of another user's profile page and the screens it opens: album, gifts,
 * adoption, report, blacklist, chat and call. Each test registers users on the server and sets up
 * data with post(...) using their session cookies. It then reaches HerHomeActivity through
 * openPage, which searches the user's number from the contacts tab and waits until the page shows
 * that number. Results are checked on the page's views, in toasts and dialogs, in the local chat
 * store through chatWith, and on the server through further replies.
 */
package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.VoiceCallActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.home.AdoptHerActivity;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.activity.home.HerPhotoActivity;
import com.welradex.app.activity.home.ReportActivity;
import com.welradex.app.activity.linkman.ILikeActivity;
import com.welradex.app.activity.linkman.SearchFriendsActivity;
import com.welradex.app.activity.linkman.SendGiftActivity;
import com.welradex.app.activity.mine.BigImageActivity;
import com.welradex.app.activity.mine.BlackListActivity;
import com.welradex.app.activity.mine.PhotoActivity;
import com.welradex.app.activity.mine.RechargeActivity;
import com.welradex.app.activity.mine.SettingActivity;
import com.welradex.app.bean.PhotoData;
import com.welradex.app.util.ShareUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Another user's page (HerHomeActivity) and what it opens. */
public class HerHomeJobsTest extends AppTest {

	private static JSONObject post(String path, JSONObject body, String cookie) throws Exception {
		// call returns an array; its first element is parsed as the JSON reply.
		return new JSONObject(call(path, body, cookie)[0]);
	}

	private static void present(String cookie, int to, String giftCode, int count) throws Exception {
		JSONObject gift = new JSONObject().put("giftCode", giftCode).put("count", count);
		// gifts is sent as the string form of a one-element JSON array rather than as a nested
		// array, and the reply status must be 200.
		JSONObject p = new JSONObject().put("receiverNo", to).put("gifts", new JSONArray().put(gift).toString());
		assertEquals(200, post("gift/present", p, cookie).getInt("status"));
	}

	/** others earn gold the server's ways (check-in 10, a post 10, the gift task 10) and give it to userNo */
	private static void giveGold(int userNo, int givers) throws Exception {
		// Each giver is a fresh user who earns gold, then presents gifts 4 and 3 to userNo.
		// adoptQueenOrInviteOther uses four givers, which is enough for the 7-day plan but not for
		// the one-month plan at 300 gold.
		for (int i = 0; i < givers; i++) {
			String c = other("路人" + i, "1").getString("cookie");
			post("dailyCheckIn/checkIn", new JSONObject(), c);
			post("photo/publish", new JSONObject().put("emotion", "你好"), c);
			present(c, userNo, "4", 1);
			present(c, userNo, "3", 1);
		}
	}

	/** from the contacts tab's "add friends": the user's number is searched, which opens the user's page */
	private static HerHomeActivity openPage(MainActivity main, int userNo) {
		// The page is found by number, so the test does not depend on which lists the user appears
		// in. The wait on txt_userNo lets the profile load finish before callers read other
		// fields.
		tab(main, MainActivity.LINKENMAN);
		click(main, R.id.layout_confirm);
		SearchFriendsActivity search = next(SearchFriendsActivity.class);
		type(search, R.id.et_friends, String.valueOf(userNo));
		click(search, R.id.btn_confrim);
		HerHomeActivity page = next(HerHomeActivity.class);
		waitFor("profile", () -> text(page, R.id.txt_userNo).equals(String.valueOf(userNo)));
		return page;
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	/** the shown row of a list whose text view `id` shows `text` */
	private static View row(ListView list, int id, String text) {
		// found is a one-element array so the lambda can set it. Only the getChildCount children
		// already laid out are scanned, so off-screen rows are never matched; when several rows
		// match, the last one wins.
		View[] found = new View[1];
		waitFor("row " + text, () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = (TextView) list.getChildAt(i).findViewById(id);
				if (t != null && text.equals(t.getText().toString())) {
					found[0] = list.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static List<EMMessage> chatWith(int userNo) {
		// The user's number as a string is the conversation id, the same value chatAndCall finds
		// as the userId extra of ChatActivity.
		return EMChatManager.getInstance().getConversationByType(String.valueOf(userNo),
				com.easemob.chat.EMConversation.EMConversationType.Chat).getAllMessages();
	}

	private static String body(EMMessage m) {
		return ((TextMessageBody) m.getBody()).getMessage();
	}

	/** waits for the "too little balance" dialog and taps its confirm or cancel */
	private static void balanceDialog(boolean confirm) {
		// answer then taps confirm or cancel. giftRefusedOffersRecharge confirms to reach
		// recharge, and adoptQueenOrInviteOther cancels to stay on the plans.
		waitFor("the dialog", () -> "账号余额不足，请先进行充值.".equals(dialog()));
		answer(confirm);
	}

	/** profile, recent photos, big avatar; one's own page hides adopt, bottom bar and "more" */
	@Test
	public void profileShowsAndAvatarOpensBigImage() throws Exception {
		String qPhone = newPhone();
		int queen = queen(qPhone, "小红");
		String q = session(qPhone);
		// The date of birth 1995-05-01 is what the star sign shown in txt_xingzuo comes from.
		post("user/info/update", new JSONObject().put("signature", "爱笑的女孩").put("hobit", "旅行")
				.put("dob", "1995-05-01"), q);
		post("photo/publish", new JSONObject().put("photoURL", "http://localhost:" + PORT + "/files/gift_2.png"), q);
		String fan = newPhone();
		registerOnServer(fan, "abc123", "粉丝", "1");
		// A separate user adds her as a contact, which is what makes txt_love_me read 1.
		post("friendship/contacts/add", new JSONObject().put("targetNo", queen), session(fan));

		MainActivity main = loggedIn(newPhone(), "阿明", "1");
		HerHomeActivity page = openPage(main, queen);
		assertEquals("小红", text(page, R.id.txt_name));
		assertTrue(shown(page, R.id.img_crown));
		assertEquals("领养她", text(page, R.id.btn_adopt));
		assertEquals("1", text(page, R.id.txt_love_me));
		assertEquals("爱笑的女孩", text(page, R.id.txt_love_declaration));
		assertEquals("旅行", text(page, R.id.txt_hobit));
		assertEquals("金牛座", text(page, R.id.txt_xingzuo));
		// One photo was published, so the recent-photo strip holds a single child once it loads.
		waitFor("recent photo", () -> ((ViewGroup) page.findViewById(R.id.layout_icon)).getChildCount() == 1);
		assertTrue(shown(page, R.id.layout_bottom));
		click(page, R.id.img_photo);
		BigImageActivity big = next(BigImageActivity.class);
		assertEquals("小红", big.getIntent().getStringExtra("nickName"));

		// user() gives the logged-in user's number. isShown also checks the ancestors, so views
		// hidden through a parent count as not shown.
		HerHomeActivity own = openPage(main, user().getUserNo());
		assertEquals("阿明", text(own, R.id.txt_name));
		assertFalse(shown(own, R.id.btn_adopt));
		assertFalse(shown(own, R.id.layout_bottom));
		assertFalse(shown(own, R.id.layout_confirm));
	}

	/** her page when the session has ended on the server: the app logs in again and repeats each load it refused */
	@Test
	public void profileShowsAfterTheSessionEnds() throws Exception {
		int her = registerOnServer(newPhone(), "abc123", "小青", "2");
		MainActivity main = loggedIn(newPhone(), "阿强", "1");
		tab(main, MainActivity.LINKENMAN);
		click(main, R.id.layout_confirm);
		SearchFriendsActivity search = next(SearchFriendsActivity.class);
		type(search, R.id.et_friends, String.valueOf(her));
		click(search, R.id.btn_confrim);
		// The search reply is awaited before logging out, so only the page's later loads meet the
		// ended session. The cookie comes from the app's stored preferences, so it is the app's
		// own session that ends.
		waitFor("the search", AppTest::requestsDone);
		call("user/logout", new JSONObject(), ShareUtils.getSharedStringData(main, "Cookie"));
		HerHomeActivity page = next(HerHomeActivity.class);
		waitFor("profile", () -> text(page, R.id.txt_name).equals("小青"));
	}

	/** back closes "more" first, then the page; a key the page doesn't use (volume) goes on to the system */
	@Test
	public void backClosesMoreThenPageOtherKeysPassOn() throws Exception {
		int b = registerOnServer(newPhone(), "abc123", "大伟", "1");
		HerHomeActivity page = openPage(loggedIn(newPhone(), "小美", "2"), b);
		// dispatchKeyEvent returns false when no one handles the key, so the page must leave
		// volume keys to the system.
		assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		click(page, R.id.layout_confirm);
		// With more open, the first back is consumed and only closes the panel; the second back
		// finishes the page.
		assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(shown(page, R.id.layout_more));
		assertFalse(page.isFinishing());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	/** "more" on a page whose profile did not come (the password changed on another phone) opens the menu */
	@Test
	public void moreWithoutProfileOpensMenu() throws Exception {
		queen(newPhone(), "女王");
		String phone = newPhone();
		MainActivity main = loggedIn(phone, "阿明", "1");
		// The main screen's current pager holds a list of queens. More than two items are awaited
		// so that a row sits at position 1, past the header.
		ListView queens = ((PullToRefreshListView) main.getCurrentPager().getView().findViewById(R.id.listView))
				.getRefreshableView();
		waitFor("queens", () -> queens.getCount() > 2);
		// The password changes after the list has loaded and before the row click, so the page's
		// profile load is refused, yet more must still open.
		passwordChangedElsewhere(phone);
		shadowOf(queens).performItemClick(1);
		HerHomeActivity page = next(HerHomeActivity.class);
		click(page, R.id.layout_confirm);
		assertTrue(shown(page, R.id.layout_more));
	}

	/** the contacts tab, loaded anew (it loads each time it is selected) */
	private static ListView contacts(MainActivity main) {
		// Switching to MESSAGE and back makes the contacts tab selected anew, which starts its
		// load; the progress bar hiding marks the end of that load.
		tab(main, MainActivity.MESSAGE);
		tab(main, MainActivity.LINKENMAN);
		ListView list = (ListView) main.getCurrentPager().getView().findViewById(R.id.listView);
		waitFor("contacts", () -> !main.findViewById(R.id.progressBar).isShown());
		return list;
	}

	/** like makes a contact and sends the chat notice; "cancel like" in "more" undoes it */
	@Test
	public void likeAndUnlike() throws Exception {
		String bPhone = newPhone();
		int b = registerOnServer(bPhone, "abc123", "大伟", "1");
		MainActivity main = loggedIn(newPhone(), "小美", "2");
		HerHomeActivity page = openPage(main, b);
		click(page, R.id.layout_love_first);
		waitFor("liked", () -> "已加入我喜欢的".equals(toast()));
		assertEquals("1", text(page, R.id.txt_love_me));
		// The like adds a chat message flagged is_notification and addressed to her number, the
		// first in that conversation.
		EMMessage notice = chatWith(b).get(0);
		assertTrue(notice.getBooleanAttribute("is_notification", false));
		assertEquals(String.valueOf(b), notice.getTo());
		row(contacts(main), R.id.txt_name, "大伟");
		click(main, R.id.layout_i_like);
		row((ListView) next(ILikeActivity.class).findViewById(R.id.listView), R.id.txt_name, "大伟");
		// The liked user's own session reads the server's fan list, whose first entry must be the
		// liker.
		JSONArray fans = post("friendship/contacts/myFans", null, session(bPhone)).getJSONArray("body");
		assertEquals((int) user().getUserNo(), fans.getJSONObject(0).getInt("userNo"));

		click(page, R.id.layout_confirm);
		assertTrue(shown(page, R.id.btn_cancel_like));
		click(page, R.id.btn_cancel_like);
		// The wait ends when the like count drops back to 0. The contacts list and the server's
		// fan list must then be empty as well.
		waitFor("unliked", () -> "0".equals(text(page, R.id.txt_love_me)));
		assertFalse(shown(page, R.id.layout_more));
		assertEquals(0, contacts(main).getAdapter().getCount());
		assertEquals(0, post("friendship/contacts/myFans", null, session(bPhone)).getJSONArray("body").length());
	}

	/** a queen is adopted on the chosen plan (a dearer plan than the balance is refused); others are invited */
	@Test
	public void adoptQueenOrInviteOther() throws Exception {
		int queen = queen(newPhone(), "女王");
		int other = registerOnServer(newPhone(), "abc123", "阿强", "1");
		MainActivity main = loggedIn(newPhone(), "阿明", "1");
		giveGold(user().getUserNo(), 4);
		HerHomeActivity page = openPage(main, queen);
		click(page, R.id.btn_adopt);
		AdoptHerActivity adopt = next(AdoptHerActivity.class);
		ListView plans = (ListView) adopt.findViewById(R.id.listView);
		View month = row(plans, R.id.rb_one, "1个月");
		// The one-month plan costs 300 gold, more than the balance, so confirming it brings the
		// balance dialog, which is cancelled. The 7-day plan is then chosen and goes through.
		assertTrue(text(month, R.id.txt_cone).contains("300金币"));
		tap(month.findViewById(R.id.rb_one));
		click(adopt, R.id.layout_confirm);
		balanceDialog(false);
		tap(row(plans, R.id.rb_one, "7天").findViewById(R.id.rb_one));
		click(adopt, R.id.layout_confirm);
		waitFor("adopted", () -> adopt.isFinishing());
		assertEquals("领养成功", toast());
		// A new page for the same queen now offers to continue the adoption instead of adopting.
		assertEquals("继续领养", text(openPage(main, queen), R.id.btn_adopt));

		HerHomeActivity her = openPage(main, other);
		// For a user who is not a queen, the adopt button sends an invitation instead: one chat
		// text that carries the inviter's nickname.
		assertEquals("让他追我", text(her, R.id.btn_adopt));
		click(her, R.id.btn_adopt);
		waitFor("invite sent", () -> chatWith(other).size() == 1);
		assertEquals("HI~~,我是阿明，邀请你来追我，快来和我聊聊吧~", body(chatWith(other).get(0)));
	}

	/** her album comes in pages of 9; a row opens the viewer at that photo */
	@Test
	public void albumPagesAndRowOpensViewer() throws Exception {
		String bPhone = newPhone();
		int b = registerOnServer(bPhone, "abc123", "小丽", "2");
		String c = session(bPhone);
		String url = "http://localhost:" + PORT + "/files/gift_2.png?n=";
		// Each of the ten photos gets its own query string, so their URLs differ, and its caption
		// gives its number.
		for (int i = 1; i <= 10; i++) {
			post("photo/publish", new JSONObject().put("photoURL", url + i).put("emotion", "第" + i + "张"), c);
		}
		MainActivity main = loggedIn(newPhone(), "阿明", "1");
		HerHomeActivity page = openPage(main, b);
		click(page, R.id.layout_photo);
		HerPhotoActivity album = next(HerPhotoActivity.class);
		assertEquals("小丽的相册", text(album, R.id.title));
		PullToRefreshListView refresh = (PullToRefreshListView) album.findViewById(R.id.listView);
		ListView list = refresh.getRefreshableView();
		// The adapter count includes two items besides the photos, so 2 + 9 is a first page of
		// nine photos, and 2 + 10 means the second page added the tenth.
		waitFor("page 1", () -> list.getAdapter().getCount() == 2 + 9);
		pull(refresh, false);
		waitFor("page 2", () -> list.getAdapter().getCount() == 2 + 10);
		View second = row(list, R.id.txt_emotion, "第2张");
		// The click must start the viewer with all ten photos and a position that points at photo
		// 2's URL. peekNextStartedActivity reads the intent without taking it, so next can still
		// consume it as PhotoActivity.
		assertTrue(list.performItemClick(second, list.getPositionForView(second), 0));
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		@SuppressWarnings("unchecked")
		List<PhotoData> photos = (List<PhotoData>) viewer.getSerializableExtra("photoDatas");
		assertEquals(url + 2, photos.get(viewer.getIntExtra("position", -1)).getPhotoUrl());
		assertEquals(10, photos.size());
		next(PhotoActivity.class);
	}

	/** a photo she removed leaves her album when it is pulled down anew */
	@Test
	public void albumRefreshDropsRemovedPhoto() throws Exception {
		String bPhone = newPhone();
		int b = registerOnServer(bPhone, "abc123", "小丽", "2");
		String c = session(bPhone);
		// The publish reply gives the new photo's id, which is used to remove it while the album
		// is open.
		int id = post("photo/publish", new JSONObject().put("emotion", "只此一张"), c).getJSONObject("body").getInt("photoId");
		click(openPage(loggedIn(newPhone(), "阿明", "1"), b), R.id.layout_photo);
		PullToRefreshListView refresh = (PullToRefreshListView) next(HerPhotoActivity.class).findViewById(R.id.listView);
		// Read right after the album opens: one photo plus the two extra items.
		assertEquals(2 + 1, refresh.getRefreshableView().getAdapter().getCount());
		post("photo/remove", new JSONObject().put("photoId", id), c);
		pull(refresh, true);
		waitFor("page 1 anew", AppTest::requestsDone);
		// Only the two extra items remain after the refresh, so the removed photo was dropped
		// rather than kept from the earlier page.
		assertEquals(2, refresh.getRefreshableView().getAdapter().getCount());
	}

	private static SendGiftActivity giftScreen(MainActivity main, int to) {
		click(openPage(main, to), R.id.layout_send_gift);
		return next(SendGiftActivity.class);
	}

	/** the chosen count of a gift is sent and the gift message goes to the chat with the receiver */
	@Test
	public void sendGift() throws Exception {
		String phone = newPhone();
		int b = registerOnServer(newPhone(), "abc123", "小丽", "2");
		MainActivity main = loggedIn(phone, "阿明", "1");
		// The check-in gives the sender the gold that pays for the roses.
		post("dailyCheckIn/checkIn", new JSONObject(), session(phone));
		SendGiftActivity gifts = giftScreen(main, b);
		View rose = row((ListView) gifts.findViewById(R.id.listView), R.id.txt_title, "玫瑰");
		// One tap on add brings the count to 2 and the price to 10 gold. The sent message
		// therefore reads the gift name, count and price joined by &, and the server's giftCount
		// for her becomes 2.
		tap(rose.findViewById(R.id.img_add));
		assertEquals("10金币", text(rose, R.id.txt_money));
		tap(rose.findViewById(R.id.btn_send));
		waitFor("sent", () -> "赠送成功".equals(toast()));
		EMMessage gift = chatWith(b).get(0);
		assertEquals("玫瑰&2&10", body(gift));
		assertTrue(gift.getBooleanAttribute("is_gift", false));
		// Her home info is read with the sender's session; giftCount must equal the count sent.
		assertEquals(2, post("user/info/home?userNo=" + b, null, session(phone)).getJSONObject("body").getInt("giftCount"));
	}

	/** too little balance: a new user's gift is refused (603) and the app offers RechargeActivity */
	@Test
	public void giftRefusedOffersRecharge() throws Exception {
		int b = registerOnServer(newPhone(), "abc123", "小丽", "2");
		MainActivity main = loggedIn(newPhone(), "阿明", "1");
		SendGiftActivity gifts = giftScreen(main, b);
		// A new user has no gold, so sending the lollipop brings the balance dialog. Confirming it
		// opens RechargeActivity, and no gift message reaches the chat.
		tap(row((ListView) gifts.findViewById(R.id.listView), R.id.txt_title, "棒棒糖").findViewById(R.id.btn_send));
		balanceDialog(true);
		next(RechargeActivity.class);
		assertTrue(chatWith(b).isEmpty());
	}

	/** report with a chosen reason and text; "add to blacklist" in "more" lists the user in BlackListActivity */
	@Test
	public void reportAndBlacklist() throws Exception {
		String phone = newPhone();
		int b = registerOnServer(newPhone(), "abc123", "骗子", "1");
		MainActivity main = loggedIn(phone, "小美", "2");
		HerHomeActivity page = openPage(main, b);
		click(page, R.id.layout_confirm);
		click(page, R.id.btn_report_user);
		ReportActivity report = next(ReportActivity.class);
		RadioGroup reasons = (RadioGroup) report.findViewById(R.id.rg);
		// The child at index 2 of the group is tapped; the checked button's text, read back
		// through the group, must be the advertising reason.
		tap(reasons.getChildAt(2));
		assertEquals("广告骚扰", ((RadioButton) reasons.findViewById(reasons.getCheckedRadioButtonId())).getText());
		type(report, R.id.edt_supple, "总发广告");
		click(report, R.id.layout_confirm);
		waitFor("reported", () -> report.isFinishing());
		assertEquals("举报成功", toast());
		// complaintCount comes back as a string and must be "1" after a single report.
		assertEquals("1", post("user/info/home?userNo=" + b, null, session(phone)).getJSONObject("body").getString("complaintCount"));

		click(page, R.id.layout_confirm);
		click(page, R.id.btn_add_blacklist);
		waitFor("blacklisted", () -> "加入黑名单成功".equals(toast()));
		assertFalse(shown(page, R.id.layout_more));
		tab(main, MainActivity.MINE);
		click(main, R.id.layout_set);
		click(next(SettingActivity.class), R.id.txt_blacklist);
		row((ListView) next(BlackListActivity.class).findViewById(R.id.listView), R.id.txt_name, "骗子");
	}

	/** chat and call from the page; the call only while the chat is connected */
	@Test
	public void chatAndCall() throws Exception {
		int b = registerOnServer(newPhone(), "abc123", "大伟", "1");
		HerHomeActivity page = openPage(loggedIn(newPhone(), "小美", "2"), b);
		// The chat and call screens receive her number under userId and username.
		click(page, R.id.layout_talk_love);
		assertEquals(String.valueOf(b), next(ChatActivity.class).getIntent().getStringExtra("userId"));
		click(page, R.id.layout_speak_love);
		assertEquals(String.valueOf(b), next(VoiceCallActivity.class).getIntent().getStringExtra("username"));

		// Once the chat client is logged out, the call button only shows a toast and starts no
		// activity.
		EMChatManager.getInstance().logout();
		click(page, R.id.layout_speak_love);
		assertEquals("无法连接服务器，请检查网络", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
