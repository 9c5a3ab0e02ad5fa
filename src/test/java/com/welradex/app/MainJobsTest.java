/*
 * Robolectric tests of the main screen and the screens its five tabs open, built on the AppTest
 * helpers. Each test first creates users, likes, posts and messages on the test server through
 * call, registerOnServer, queen or other, then logs in, switches tabs and checks views, toasts,
 * dialogs and the intents the app starts. Replies from the server arrive asynchronously, so checks
 * on loaded data go through waitFor. The private helpers at the end build rows straight from the
 * adapters, find a user's position and read started intents. started consumes the recorded intents
 * one at a time, so every click that starts a screen has to be followed by its own started call,
 * in the same order.
 */
package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.VoiceCallActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.activity.home.MoreLoverActivity;
import com.welradex.app.activity.linkman.FriendDynamicActivity;
import com.welradex.app.activity.linkman.ILikeActivity;
import com.welradex.app.activity.linkman.LikeMeActivity;
import com.welradex.app.activity.linkman.SearchFriendsActivity;
import com.welradex.app.activity.mine.CommentActivity;
import com.welradex.app.activity.mine.PhotoActivity;
import com.welradex.app.activity.mine.UpdateUserInfoActivity;
import com.welradex.app.activity.search.DailyTaskActivity;
import com.welradex.app.activity.search.GradeActivity;
import com.welradex.app.activity.search.LoveMarketActivity;
import com.welradex.app.activity.search.SignDayActivity;
import com.welradex.app.bean.BaseUser;
import com.welradex.app.bean.PhotoData;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.util.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** the main screen and its five tabs */
public class MainJobsTest extends AppTest {

	/** the main screen: five tabs, the title follows the tab, "add friends" only on contacts, back twice exits */
	@Test
	public void tabsSetTitleAndBackTwiceExits() throws Exception {
		MainActivity main = loggedIn(newPhone(), "主页", "1");
		// The titles are in tab order 0 to 4; only the contacts tab, MainActivity.LINKENMAN, shows
		// the confirm layout, which is what the check inside the loop compares.
		String[] titles = {"消息", "联系人", "首页", "发现", "我"};
		ViewGroup indicator = (ViewGroup) main.findViewById(R.id.indicator);
		assertEquals(5, indicator.getChildCount());
		// Before any tab is switched the title is the one at index 2, so the main screen opens on
		// that tab.
		assertEquals("首页", text(main, R.id.title));
		for (int i = 0; i < 5; i++) {
			tab(main, i);
			assertEquals(titles[i], text(main, R.id.title));
			assertEquals(i == MainActivity.LINKENMAN, main.findViewById(R.id.layout_confirm).getVisibility() == View.VISIBLE);
		}
		// The first back press only shows the toast and leaves the activity running; the second
		// one starts the exit.
		back(main);
		assertEquals("再按一次退出触恋", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.tv_toast)).getText().toString());
		assertFalse(main.isFinishing());
		back(main);
		// the app finishes its screens and ends the process 100 ms later
		SecurityManager before = System.getSecurityManager();
		// This manager allows every permission but turns System.exit into a SecurityException that
		// carries the status, so the JVM running the tests survives the app's exit call and the
		// status can be checked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Idling the main looper for 150 ms runs the exit posted 100 ms after the back press;
			// if no exception arrives, the AssertionError below is not caught by the
			// SecurityException handler and fails the test.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
			throw new AssertionError("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored even when an assertion fails, so later tests run
			// without the exit trap.
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}

	/** the conversations, newest first, with the other user's nickname and the last message; a row opens the chat */
	@Test
	public void messagesListConversationsAndOpenChat() throws Exception {
		int older = registerOnServer(newPhone(), "abc123", "早来的", "2");
		int newer = registerOnServer(newPhone(), "abc123", "晚来的", "2");
		MainActivity main = loggedIn(newPhone(), "收信人", "1");
		say(older, "你好");
		// The short pause makes the second message strictly later than the first, so the
		// newest-first order of the list is fixed.
		Thread.sleep(5);
		say(newer, "在吗");
		tab(main, MainActivity.MESSAGE);
		ListView list = (ListView) main.getCurrentPager().getView().findViewById(R.id.listView);
		// rowText returns null while a row does not exist yet, so this condition stays false until
		// both conversations and their nicknames have loaded.
		waitFor("nicknames", () -> "晚来的".equals(rowText(list, 0, R.id.txt_name))
				&& "早来的".equals(rowText(list, 1, R.id.txt_name)));
		assertEquals("在吗", rowText(list, 0, R.id.txt_content));
		assertEquals("你好", rowText(list, 1, R.id.txt_content));
		// Row 0 is the newest conversation, so the chat must open with the later sender; the chat
		// takes the user number as a string.
		shadowOf(list).performItemClick(0);
		assertEquals(String.valueOf(newer), started(ChatActivity.class).getStringExtra("userId"));
	}

	/** the contacts open their pages; the entries on top; add friends finds a user by nickname */
	@Test
	public void contactsAndAddFriends() throws Exception {
		String phone = newPhone();
		// The nickname ends with the tail of the phone from index 7 on, so the search by nickname
		// below finds only this user.
		String nick = "恋人" + phone.substring(7);
		int fan = registerOnServer(phone, "abc123", nick, "2");
		MainActivity main = loggedIn(newPhone(), "被喜欢的", "1");
		// The fan likes the logged-in user through the server with the fan's own session, which
		// makes the fan the single contact expected below.
		call("user/likeTa", new JSONObject().put("targetNo", user().getUserNo()), session(phone));
		tab(main, MainActivity.LINKENMAN);
		assertEquals("添加好友", text(main, R.id.confirm));
		ListView list = (ListView) main.getCurrentPager().getView().findViewById(R.id.listView);
		waitFor("the contact", () -> list.getAdapter().getCount() == 1);
		assertEquals(nick, rowText(list, 0, R.id.txt_name));
		shadowOf(list).performItemClick(0);
		assertEquals(fan, started(HerHomeActivity.class).getIntExtra("userNo", 0));
		// The row is built fresh from the adapter; performClick returns true only when a click
		// listener is set, so each assertTrue also checks that the button is wired.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(row.findViewById(R.id.layout_talkLove).performClick());
		assertEquals(String.valueOf(fan), started(ChatActivity.class).getStringExtra("userId"));
		assertTrue(row.findViewById(R.id.layout_speakLove).performClick());
		assertEquals(String.valueOf(fan), started(VoiceCallActivity.class).getStringExtra("username"));
		View page = main.getCurrentPager().getView();
		assertTrue(page.findViewById(R.id.layout_like_me).performClick());
		started(LikeMeActivity.class);
		assertTrue(page.findViewById(R.id.layout_i_like).performClick());
		started(ILikeActivity.class);
		assertTrue(page.findViewById(R.id.layout_dynamic).performClick());
		started(FriendDynamicActivity.class);

		// The confirm layout shown on the contacts tab opens the friend search.
		click(main, R.id.layout_confirm);
		SearchFriendsActivity search = next(SearchFriendsActivity.class);
		type(search, R.id.et_friends, nick);
		click(search, R.id.btn_confrim);
		assertEquals(fan, next(HerHomeActivity.class).getIntent().getIntExtra("userNo", 0));
		// The phone is appended so the nickname cannot match any user, and the search must answer
		// with the "not found" toast.
		type(search, R.id.et_friends, "没有这个人" + phone);
		click(search, R.id.btn_confrim);
		waitFor("the message", () -> "该好友不存在".equals(toast()));
	}

	/** the posts of the users one likes, 9 a page, more by pulling up; a row of page 2 opens the viewer at its photo */
	@Test
	public void friendPostsPagesAndOpenAPhoto() throws Exception {
		String herPhone = newPhone(), phone = newPhone();
		int her = registerOnServer(herPhone, "abc123", "发照片的", "2");
		// Ten posts f1 to f10, published by one user, with photo URLs served by the test server.
		for (int i = 1; i <= 10; i++) {
			call("photo/publish", new JSONObject().put("emotion", "f" + i)
					.put("photoURL", "http://localhost:" + PORT + "/files/f" + i + ".jpg"), session(herPhone));
		}
		MainActivity main = loggedIn(phone, "看动态", "1");
		call("user/likeTa", new JSONObject().put("targetNo", her), session(phone));
		tab(main, MainActivity.LINKENMAN);
		assertTrue(main.getCurrentPager().getView().findViewById(R.id.layout_dynamic).performClick());
		PullToRefreshListView pull = (PullToRefreshListView) next(FriendDynamicActivity.class).findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		// The list count includes two positions besides the posts, so 2 + 9 means the first page
		// holds nine posts; the pull up must add the tenth.
		waitFor("page one", () -> list.getCount() == 2 + 9);
		pull(pull, false);
		waitFor("page two", () -> list.getCount() == 2 + 10);
		// Position 10 is the tenth and last post; the child index is the position minus the first
		// visible position, because only visible rows exist as children.
		list.performItemClick(list.getChildAt(10 - list.getFirstVisiblePosition()), 10, 10);
		View page = page((ViewPager) next(PhotoActivity.class).findViewById(R.id.photo_pager), "10/10");
		page.findViewById(R.id.img_msg).performClick();
		CommentActivity post = next(CommentActivity.class);
		// The tenth row is expected to be the post f1, the first one published, so the list shows
		// the newest posts first.
		waitFor("its post", () -> text(post, R.id.txt_emotion).equals("f1"));
	}

	/** the crowned users ten a page with their count, more by pulling up, page one again by pulling down;
	 * a row opens her page, chat and call from the row; the profile tip and "more" */
	@Test
	public void homeListsQueensByPages() throws Exception {
		// Eleven queens guarantee more than one page of ten; queens left by other tests may add to
		// this, so the total is read from the server.
		for (int i = 0; i < 11; i++) {
			queen(newPhone(), "女王" + i);
		}
		String phone = newPhone();
		MainActivity main = loggedIn(phone, "看首页", "1");
		// The server's own first page gives the total count for the header text and the user
		// expected at the top of the list.
		JSONObject body = new JSONObject(call("lover/queens?page=1&limit=10", null, session(phone))[0]).getJSONObject("body");
		int count = body.getInt("count");
		View page = main.getCurrentPager().getView();
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		waitFor("page one", () -> list.getCount() == 2 + 10);
		assertEquals("共" + count + "位好友", text(page, R.id.txt_friends));
		pull(pull, false);
		// Page two adds at most ten more rows; with a count of 11 the list holds 2 + 11 = 13
		// positions.
		waitFor("page two", () -> list.getCount() == 2 + Math.min(20, count));
		pull(pull, true);
		waitFor("page one again", () -> list.getCount() == 2 + 10);
		// Position 1 holds the first user, because position 0 is not a user row.
		int first = ((UserInfo) list.getItemAtPosition(1)).getUserNo();
		assertEquals(body.getJSONArray("records").getJSONObject(0).getInt("userNo"), first);
		shadowOf(list).performItemClick(1);
		assertEquals(first, started(HerHomeActivity.class).getIntExtra("userNo", 0));
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(row.findViewById(R.id.layout_talkLove).performClick());
		assertEquals(String.valueOf(first), started(ChatActivity.class).getStringExtra("userId"));
		assertTrue(row.findViewById(R.id.layout_speakLove).performClick());
		assertEquals(String.valueOf(first), started(VoiceCallActivity.class).getStringExtra("username"));

		View tip = page.findViewById(R.id.tv_tip_perfect);
		// The profile tip becomes visible only after the app has loaded the user; clicking it
		// opens the profile editor with the logged-in user and the home flag set.
		waitFor("the profile tip", () -> tip.getVisibility() == View.VISIBLE);
		assertTrue(tip.performClick());
		Intent edit = started(UpdateUserInfoActivity.class);
		assertEquals(user().getUserNo(), ((UserInfo) edit.getSerializableExtra("userInfo")).getUserNo());
		assertTrue(edit.getBooleanExtra("home", false));
		click(main, R.id.layout_more);
		started(MoreLoverActivity.class);
	}

	/** a row that showed a user's avatar, bound again to a user with none, shows the default head
	 * (the home list, the contacts, their posts, more lovers, the love market) */
	@Test
	public void reusedRowsShowNoOtherUsersAvatar() throws Exception {
		String phone = newPhone();
		int me = registerOnServer(phone, "abc123", "换行", "1");
		JSONObject fan = other("粉丝", "1");
		int[] no = new int[2]; // with an avatar, without
		// Two queens: the first gets an avatar served by the test server and the second gets an
		// empty one. Each likes the logged-in user and publishes a post and a love-market request,
		// and both the logged-in user and the fan like her, so she appears in every list checked
		// below.
		for (int i = 0; i < 2; i++) {
			String herPhone = newPhone();
			no[i] = queen(herPhone, "头像" + i);
			String her = session(herPhone);
			call("user/info/update", new JSONObject().put("avatarURL", i == 0 ? "http://localhost:" + PORT + "/files/gift_2.png" : ""), her);
			call("user/likeTa", new JSONObject().put("targetNo", me), her);
			call("photo/publish", new JSONObject().put("emotion", "e" + i).put("photoURL", ""), her);
			call("loverRequire/publish", new JSONObject().put("businessType", "1").put("sex", "2").put("nature", "01")
					.put("content", "01").put("wantToSay", ""), her);
			call("user/likeTa", new JSONObject().put("targetNo", no[i]), session(phone));
			call("user/likeTa", new JSONObject().put("targetNo", no[i]), fan.getString("cookie"));
		}
		MainActivity main = logIn(phone);
		// The home tab is the first page after logging in, and its list holds the queens.
		assertDefaultHead(main.getCurrentPager().getView().findViewById(R.id.listView), no);
		tab(main, MainActivity.LINKENMAN);
		View contacts = main.getCurrentPager().getView();
		assertDefaultHead(contacts.findViewById(R.id.listView), no);
		assertTrue(contacts.findViewById(R.id.layout_dynamic).performClick());
		assertDefaultHead(next(FriendDynamicActivity.class).findViewById(R.id.listView), no);
		click(main, R.id.layout_more);
		assertDefaultHead(next(MoreLoverActivity.class).findViewById(R.id.listView), no);
		tab(main, MainActivity.SEARCH);
		click(main, R.id.layout_market);
		assertDefaultHead(next(LoveMarketActivity.class).findViewById(R.id.listView), no);
	}

	/** "more" filters by sex and by the city the location reports, as a list or a grid; none found, none shown */
	@Test
	public void moreLoversFilterBySexAndSameCity() throws Exception {
		int girlHere = resident("2", "653100");
		int girlAway = resident("2", "650200");
		// The location is expected to report this city during the test; the property is cleared in
		// finally so other tests get no such location.
		System.setProperty("clzx.cityCode", "109");
		try {
			MainActivity main = loggedIn(newPhone(), "找同城", "1");
			click(main, R.id.layout_more);
			MoreLoverActivity more = next(MoreLoverActivity.class);
			ListView list = ((PullToRefreshListView) more.findViewById(R.id.listView)).getRefreshableView();
			waitFor("everyone", () -> shown(list).containsAll(Arrays.asList(girlHere, girlAway)));
			// The first search only opens the filters; the choice of sex and city takes effect
			// when the second call closes them.
			search(more);
			more.findViewById(R.id.radio_gril).performClick();
			more.findViewById(R.id.radio_city_wide).performClick();
			search(more);
			// Only the woman whose city matches the reported location remains after the female and
			// same-city filters.
			assertEquals(Arrays.asList(girlHere), shown(list));
			assertEquals("触不到的恋人(女,同城)", text(more, R.id.title));
			search(more);
			more.findViewById(R.id.radio_grid).performClick();
			search(more);
			GridView grid = (GridView) more.findViewById(R.id.gridView);
			assertEquals(View.VISIBLE, grid.getVisibility());
			assertEquals(Arrays.asList(girlHere), shown(grid));
			// Switching to the male filter leaves no one, and the grid must then show no items at
			// all.
			search(more);
			more.findViewById(R.id.radio_boy).performClick();
			search(more);
			assertEquals(0, grid.getCount());
		} finally {
			System.clearProperty("clzx.cityCode");
		}
	}

	/** the pull to refresh of "more" ends also when the search fails (the password changed on another phone) */
	@Test
	public void moreLoversRefreshEndsWhenItFails() throws Exception {
		String phone = newPhone();
		click(loggedIn(phone, "刷新", "1"), R.id.layout_more);
		PullToRefreshListView list = (PullToRefreshListView) next(MoreLoverActivity.class).findViewById(R.id.listView);
		// The session of this phone stops being valid, so the refresh that follows fails on the
		// server.
		passwordChangedElsewhere(phone);
		pull(list, true);
		// Waiting only for the reply, not for a visible change, checks that a failed search still
		// ends the refresh.
		waitFor("the reply", AppTest::requestsDone);
		assertFalse(list.isRefreshing());
	}

	/** the discover rows open the love market, check-in, daily tasks and leaderboards */
	@Test
	public void discoverRowsOpenTheirScreens() throws Exception {
		MainActivity main = loggedIn(newPhone(), "去发现", "1");
		tab(main, MainActivity.SEARCH);
		click(main, R.id.layout_market);
		started(LoveMarketActivity.class);
		click(main, R.id.layout_sign);
		started(SignDayActivity.class);
		click(main, R.id.layout_duty_everyday);
		started(DailyTaskActivity.class);
		click(main, R.id.layout_grade);
		started(GradeActivity.class);
	}

	/** the own header; apply to be a queen once; share the invitation */
	@Test
	public void mineShowsHeaderAppliesAndShares() throws Exception {
		String phone = newPhone();
		MainActivity main = loggedIn(phone, "我自己", "2");
		int me = user().getUserNo();
		tab(main, MainActivity.MINE);
		View page = main.getCurrentPager().getView();
		assertEquals("我自己", text(page, R.id.txt_name));
		assertEquals("触恋号:" + me, text(page, R.id.txt_code));
		// A user who is not a queen shows no crown.
		assertEquals(View.GONE, page.findViewById(R.id.img_crown).getVisibility());
		click(main, R.id.layout_apply);
		assertEquals("确定申请成为女王吗？", dialog());
		answer(true);
		waitFor("the answer", () -> "申请已提交，请等待审核".equals(dialog()));
		// Applying leaves the level at 0; the request only waits for approval, so a second attempt
		// gets the already applied message.
		assertEquals(0, new JSONObject(call("user/baseInfo?userNo=" + me, null, session(phone))[0]).getJSONObject("body")
				.getInt("level"));
		click(main, R.id.layout_apply);
		assertEquals("您已经提交过申请，请耐心等待审核", dialog());

		click(main, R.id.layout_share);
		// The share dialog's message embeds the user number as the invitation code.
		String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertEquals("触恋在线,使用我的邀请码" + me + "注册,寻找触不到的恋人,赶快来试试!", text);
	}

	/** the me tab brought back by the system after the app's process ended (no user logged in yet):
	 * share does nothing */
	@Test
	public void shareWithNoUserDoesNothing() {
		// The activity is built directly with the me page in its intent and nobody logged in, as
		// after the process was restarted by the system.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(UIUtils.TAG_PAGE, MainActivity.MINE)).setup().get();
		click(main, R.id.layout_share);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** a queen wears the crown, and asking to be one only tells her that she is */
	@Test
	public void queenIsToldSheIsOne() throws Exception {
		String phone = newPhone();
		queen(phone, "女王本人");
		MainActivity main = logIn(phone);
		tab(main, MainActivity.MINE);
		// A user made a queen sees the crown on her own header.
		assertEquals(View.VISIBLE, main.getCurrentPager().getView().findViewById(R.id.img_crown).getVisibility());
		click(main, R.id.layout_apply);
		assertEquals("您已经是女王了", dialog());
	}

	// ------------------------------------------------------------------ helpers

	/** the action bar's button of MoreLoverActivity (opens or closes the filters), until the search is answered */
	private static void search(Activity activity) {
		// The confirm button both opens and closes the filters, so callers pair these calls.
		click(activity, R.id.layout_confirm);
		// The search is taken as answered once the progress bar is no longer visible.
		waitFor("the search", () -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
	}

	private static void back(Activity activity) {
		// Both halves of one press are sent, so the activity reacts whether it handles back on key
		// down or on key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String rowText(ListView list, int position, int id) {
		// A position past the end gives null rather than an exception, so waitFor conditions built
		// on it just stay false.
		if (list.getAdapter().getCount() <= position) {
			return null;
		}
		// Each call builds a new row with no view to reuse, so it reflects the adapter's current
		// data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** the list's row of user no[0] once her avatar has loaded, bound again to user no[1], who has none:
	 * it shows the default head */
	private static void assertDefaultHead(View listView, int[] no) {
		// A pull-to-refresh list is unwrapped to its inner ListView; any other view must already
		// be a ListView.
		ListView list = listView instanceof PullToRefreshListView ? ((PullToRefreshListView) listView).getRefreshableView()
				: (ListView) listView;
		View row = list.getAdapter().getView(at(list, no[0]), null, list);
		ImageView photo = (ImageView) row.findViewById(R.id.img_photo);
		// The avatar counts as loaded only when the image is a bitmap decoded from a stream,
		// meaning the downloaded picture rather than a drawable resource.
		waitFor("her avatar", () -> photo.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromStream() != null);
		// The same row is passed back as the view to reuse, now for the user without an avatar; it
		// must fall back to head_default_78.
		list.getAdapter().getView(at(list, no[1]), row, list);
		assertEquals(R.drawable.head_default_78, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	/** the list position of the user's row (or of her post) */
	private static int at(ListView list, int userNo) {
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			// Lists of users match by the user and lists of posts by the post's author, so one
			// helper serves every list.
			if (o instanceof BaseUser && userNo == ((BaseUser) o).getUserNo()
					|| o instanceof PhotoData && userNo == ((PhotoData) o).getUserNo()) {
				return i;
			}
		}
		// A missing user fails the test instead of returning an invalid position.
		throw new AssertionError("no row of " + userNo);
	}

	/** the next screen the app starts, of this class, without opening it */
	private static Intent started(Class<? extends Activity> expected) {
		// Each call removes one intent from the recorded queue, so calls must come in the order
		// the app starts its screens.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** the users an adapter view shows */
	private static List<Integer> shown(AdapterView<?> view) {
		List<Integer> nos = new ArrayList<>();
		for (int i = 0; i < view.getCount(); i++) {
			// Positions holding anything other than a user, such as the slots besides the rows,
			// are skipped.
			if (view.getItemAtPosition(i) instanceof UserInfo) {
				nos.add(((UserInfo) view.getItemAtPosition(i)).getUserNo());
			}
		}
		return nos;
	}

	/** a user of that sex who lives in that city */
	private static int resident(String sex, String city) throws Exception {
		JSONObject user = other("城里人", sex);
		// The new user's session cookie is used to set her city on the server, and her number is
		// returned for comparisons.
		call("user/info/update", new JSONObject().put("city", city), user.getString("cookie"));
		return user.getInt("userNo");
	}

	/** a message in the chat with this user, as the chat SDK keeps it */
	private static void say(int userNo, String text) {
		// The message is built as sent, addressed to the user's number, and added straight to that
		// user's chat conversation, so the messages tab lists it without any server round trip.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(String.valueOf(userNo));
		EMChatManager.getInstance().getConversationByType(String.valueOf(userNo), EMConversation.EMConversationType.Chat)
				.addMessage(message);
	}
}
