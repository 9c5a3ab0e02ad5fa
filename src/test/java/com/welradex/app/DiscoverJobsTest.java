/*
 * Robolectric tests drive the discover tab of a logged-in MainActivity into its check-in, daily
 * task, love market, publish and leaderboard screens. They set up state on the server through
 * call(...) with a user's session cookie, then read views, dialogs and toasts. Each screen is
 * reached through open, which selects the SEARCH tab and clicks one of its rows. Lists are read
 * through adapter and row, which build row views from the adapter rather than from laid-out
 * children, so rows off screen can be checked as well. The digits of a fresh phone number from
 * index 7 on tag the nicknames, so one test's rows can be told apart from another's.
 */
package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.activity.mine.SelectDictionaryActivity;
import com.welradex.app.activity.search.DailyTaskActivity;
import com.welradex.app.activity.search.GradeActivity;
import com.welradex.app.activity.search.LoveMarketActivity;
import com.welradex.app.activity.search.ReleaseActivity;
import com.welradex.app.activity.search.SignDayActivity;
import com.welradex.app.bean.MarketInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The discover tab's check-in, daily tasks, love market, publishing a post and leaderboards. */
public class DiscoverJobsTest extends AppTest {

	/** today unchecked, check-in shows the reward that reaches the balance; not offered twice */
	@Test
	public void checkInOncePaysTheReward() throws Exception {
		String phone = newPhone();
		MainActivity main = loggedIn(phone, "签" + phone.substring(7), "1");
		String cookie = session(phone);
		SignDayActivity sign = open(main, R.id.layout_sign, SignDayActivity.class);
		assertEquals("签到", text(sign, R.id.btn_signday));
		click(sign, R.id.btn_signday);
		// The dialog text must match exactly. Its 10 gold is checked again on the server just
		// below, where a balance of 10.0 shows the check-in paid the freshly made account and
		// nothing else did.
		waitFor("reward dialog", () -> "签到成功！获得10金币".equals(dialog()));
		assertEquals("今日已签到", text(sign, R.id.btn_signday));
		// call returns an array whose first element is the JSON reply; the balance sits under
		// body.balance and is compared with zero tolerance.
		assertEquals(10.0, new JSONObject(call("account/balance", null, cookie)[0]).getJSONObject("body")
				.getDouble("balance"), 0);
		// Clicking the gift and draw rows must not bring them up: both rows stay GONE afterwards.
		click(sign, R.id.lin_gift);
		click(sign, R.id.lin_draw);
		assertEquals(View.GONE, sign.findViewById(R.id.lin_gift).getVisibility());
		assertEquals(View.GONE, sign.findViewById(R.id.lin_draw).getVisibility());

		// A second SignDayActivity is opened from the same main screen, so the checked state must
		// come from its own load rather than from the first screen's button. The wait covers that
		// load arriving after the screen opens.
		SignDayActivity again = open(main, R.id.layout_sign, SignDayActivity.class);
		waitFor("checked state", () -> "今日已签到".equals(text(again, R.id.btn_signday)));
	}

	/** the tasks with progress and reward, from what the user did today */
	@Test
	public void dailyTasksShowWhatTheUserDid() throws Exception {
		String phone = newPhone();
		MainActivity main = loggedIn(phone, "务" + phone.substring(7), "2");
		// The second user exists only as a target. Liking it from the logged-in user's session is
		// what should complete the "like one user" task row.
		int other = registerOnServer(newPhone(), "abc123", "被喜欢", "1");
		call("user/likeTa", new JSONObject().put("targetNo", other), session(phone));
		DailyTaskActivity tasks = open(main, R.id.layout_duty_everyday, DailyTaskActivity.class);
		ListView list = (ListView) tasks.findViewById(R.id.listView);
		// Five task rows are expected. Row 3 (zero-based) is the fourth task, as its "4." prefix
		// shows. Row 1 has a goal of 3 that this test never advances, so it reads 0/3 and shows
		// the unfinished label instead of a reward.
		waitFor("tasks", () -> list.getAdapter().getCount() == 5);
		View favor = row(list, 3);
		assertEquals("4.喜欢一位用户", text(favor, R.id.tv_desc));
		assertEquals("1/1", text(favor, R.id.tv_state));
		assertEquals("5金币", text(favor, R.id.tv_reward));
		View like = row(list, 1);
		assertEquals("0/3", text(like, R.id.tv_state));
		assertEquals("未完成", text(like, R.id.tv_reward));
	}

	/** pages of posts, filters, a row opens the poster's page, apply sends the notice */
	@Test
	public void loveMarketPagesFiltersAndApplies() throws Exception {
		// The same tag ends the asker's, the seller's and the viewer's nicknames, so all of this
		// test's rows can be matched by suffix.
		String tag = newPhone().substring(7);
		JSONObject asker = other("问" + tag, "1");
		// One ask post (business type 2) is published before ten sell posts (type 1). With ten
		// rows to a page and the newest first, the ask is the first row of page 2, at index 10, as
		// asserted below.
		post(asker, "2", "2", "01", "05");
		JSONObject seller = other("卖" + tag, "2");
		for (int i = 0; i < 10; i++) {
			post(seller, "1", "1", "02", "01,03");
		}
		LoveMarketActivity market = open(loggedIn(newPhone(), "市" + tag, "1"), R.id.layout_market,
				LoveMarketActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) market.findViewById(R.id.listView);
		// The test relies on a page size of 10: exactly ten rows after the first load.
		waitFor("page 1", () -> adapter(list).getCount() == 10);
		View top = row(list.getRefreshableView(), 0);
		assertEquals("卖" + tag, text(top, R.id.txt_name));
		assertEquals("我想做你的", text(top, R.id.txt_content));
		// The content codes 01,03 appear as their two labels joined by a comma, the same pair
		// publishedPostShowsInMarket checks.
		assertEquals("饭友,逛街搭子", text(top, R.id.txt_detail));

		// Pulling with false asks for the next page; the count must grow past 10 once that page is
		// appended.
		pull(list, false);
		waitFor("page 2", () -> adapter(list).getCount() > 10);
		assertEquals("问" + tag, text(row(list.getRefreshableView(), 10), R.id.txt_name));

		// layout_confirm is clicked around the ask choice to open and then apply the filter. The
		// wait ends only when the asker's post is at the top, and after that every loaded row must
		// have business type 2.
		click(market, R.id.layout_confirm);
		tap(market.findViewById(R.id.btn_ask_to_buy));
		click(market, R.id.layout_confirm);
		waitFor("asks only", () -> ("问" + tag).equals(text(row(list.getRefreshableView(), 0), R.id.txt_name)));
		for (int i = 0; i < adapter(list).getCount(); i++) {
			assertEquals("2", ((MarketInfo) adapter(list).getItem(i)).getBusinessType());
		}
		View ask = row(list.getRefreshableView(), 0);
		assertEquals("我需要一个", text(ask, R.id.txt_content));
		// performClick returns true only when a click listener is set, so the apply control must
		// be wired. The reply is then checked both as a toast and as the last text in the local
		// chat whose id is the asker's userNo.
		assertTrue(ask.findViewById(R.id.layout_apply_talk).performClick());
		waitFor("apply sent", () -> "申请请求已发出，请等待联系。".equals(toast()));
		EMConversation chat = EMChatManager.getInstance().getConversationByType(asker.getString("userNo"),
				EMConversation.EMConversationType.Chat);
		assertTrue(((TextMessageBody) chat.getLastMessage().getBody()).getMessage().startsWith("看到你发布的信息"));

		click(market, R.id.layout_confirm);
		tap(market.findViewById(R.id.btn_typetotal));
		tap(market.findViewById(R.id.btn_boyfrend));
		click(market, R.id.layout_confirm);
		// Only the first character of the top name is compared because any user with the seller
		// prefix will do. Every row must then carry sex 1.
		waitFor("boyfriends sought", () -> adapter(list).getCount() > 0 && "卖".equals(
				text(row(list.getRefreshableView(), 0), R.id.txt_name).substring(0, 1)));
		for (int i = 0; i < adapter(list).getCount(); i++) {
			assertEquals("1", ((MarketInfo) adapter(list).getItem(i)).getSex());
		}
		// Position 1 is passed because the refreshable ListView has a header at position 0, so
		// this is adapter row 0.
		list.getRefreshableView().performItemClick(null, 1, 0);
		HerHomeActivity page = next(HerHomeActivity.class);
		assertEquals(seller.getInt("userNo"), page.getIntent().getIntExtra("userNo", 0));
	}

	/** a post with type, sex, nature, tags and text is published and shows in the market */
	@Test
	public void publishedPostShowsInMarket() throws Exception {
		String phone = newPhone();
		LoveMarketActivity market = open(loggedIn(phone, "发" + phone.substring(7), "1"), R.id.layout_market,
				LoveMarketActivity.class);
		click(market, R.id.img_publish);
		ReleaseActivity release = next(ReleaseActivity.class);
		tap(release.findViewById(R.id.btn_ask_to_buy));
		tap(release.findViewById(R.id.btn_release_grilfriend));
		// The first nature offered for the girlfriend choice reads 温柔型, while for boyfriend in
		// releaseRefusesMissingChoices it reads 宅男, so the picker's entries follow the chosen sex.
		pickFirstNature(release);
		assertEquals("温柔型", text(release, R.id.txt_type));
		tap(release.findViewById(R.id.btn_1));
		tap(release.findViewById(R.id.btn_3));
		type(release, R.id.edt_wanttoSay, "周末有空吗");
		// a quick double tap on "sure" publishes twice, each time with the chosen tags
		View sure = release.findViewById(R.id.layout_confirm);
		sure.performClick();
		sure.performClick();
		// The wait ends once the screen finishes after a successful publish.
		waitFor("published", () -> release.isFinishing());
		assertEquals("发布成功", toast());
		finishRequests(); // the second post too

		PullToRefreshListView list = (PullToRefreshListView) market.findViewById(R.id.listView);
		// Pulling with true refreshes from the top. The wait needs at least two rows and row 1 to
		// be this user's, since the double tap left two of this user's posts at the head of the
		// list.
		pull(list, true);
		waitFor("my post", () -> adapter(list).getCount() > 1
				&& ("发" + phone.substring(7)).equals(((MarketInfo) adapter(list).getItem(1)).getNickName()));
		// Both head posts must carry 01,03 from btn_1 and btn_3, which shows that each tap sent
		// the tags chosen above.
		for (int i = 0; i < 2; i++) {
			assertEquals("01,03", ((MarketInfo) adapter(list).getItem(i)).getContent());
		}
		View mine = row(list.getRefreshableView(), 0);
		assertEquals("我需要一个", text(mine, R.id.txt_content));
		assertEquals("饭友,逛街搭子", text(mine, R.id.txt_detail));
		assertEquals("温柔型", text(mine, R.id.txt_style));
		assertEquals("周末有空吗", text(mine, R.id.txt_wangtosay));
	}

	/** publishing refused: each missing choice in turn, the nature before the sex, a fourth tag */
	@Test
	public void releaseRefusesMissingChoices() throws Exception {
		LoveMarketActivity market = open(loggedIn(newPhone(), "拒绝", "2"), R.id.layout_market,
				LoveMarketActivity.class);
		click(market, R.id.img_publish);
		ReleaseActivity release = next(ReleaseActivity.class);
		// Each confirm click is answered by a dialog naming the first choice still missing, in the
		// order type, sex, nature, tags. The test fills in one choice at a time to walk through
		// that order.
		click(release, R.id.layout_confirm);
		assertEquals("请选择信息类型（求购或出售）", dialog());
		tap(release.findViewById(R.id.btn_sell));
		click(release, R.id.layout_confirm);
		assertEquals("请先选择性别", dialog());
		// Tapping the nature label before a sex is chosen gives the same sex prompt and starts no
		// picker, which the null from getNextStartedActivity confirms.
		click(release, R.id.txt_type);
		assertEquals("请先选择性别", dialog());
		assertNull(shadowOf(release).getNextStartedActivity());
		tap(release.findViewById(R.id.btn_release_boyfriend));
		click(release, R.id.layout_confirm);
		assertEquals("请选择性格类型", dialog());
		pickFirstNature(release);
		assertEquals("宅男", text(release, R.id.txt_type));
		click(release, R.id.layout_confirm);
		assertEquals("请至少选择一项内容", dialog());
		// Three tags are allowed. The fourth tap is refused with a dialog, its box stays
		// unchecked, and the screen stays open because nothing was published.
		tap(release.findViewById(R.id.btn_2));
		tap(release.findViewById(R.id.btn_4));
		tap(release.findViewById(R.id.btn_6));
		tap(release.findViewById(R.id.btn_8));
		assertEquals("最多可选择3个内容", dialog());
		assertFalse(((CheckBox) release.findViewById(R.id.btn_8)).isChecked());
		assertFalse(release.isFinishing());
	}

	/** the four boards list the server's ranking, by swipe or tab; a row opens the user's page */
	@Test
	public void leaderboardsRankFromServerData() throws Exception {
		String phone = newPhone(), nick = "榜" + phone.substring(7);
		MainActivity main = loggedIn(phone, nick, "2");
		int me = user().getUserNo();
		// The fan checks in, presents gift code 2 once, logs a call from 1000 to 1000 + 3 * 60000
		// ms, which is three minutes, and likes the user. The counts array lists what each board
		// must then show for this user, in board order: talk, gift, fans, wealth.
		JSONObject fan = other("粉" + phone.substring(7), "1");
		// The check-in comes first so the fan has gold to spend on the gift.
		call("dailyCheckIn/checkIn", null, fan.getString("cookie"));
		call("gift/present", new JSONObject().put("receiverNo", me).put("gifts",
				new JSONArray().put(new JSONObject().put("giftCode", "2").put("count", 1))), fan.getString("cookie"));
		call("communicate/hangup", new JSONObject().put("targetNo", me).put("beginTime", "1000")
				.put("endTime", String.valueOf(1000 + 3 * 60000)), fan.getString("cookie"));
		call("user/likeTa", new JSONObject().put("targetNo", me), fan.getString("cookie"));

		GradeActivity grade = open(main, R.id.layout_grade, GradeActivity.class);
		ViewPager pager = (ViewPager) grade.findViewById(R.id.grade_pager);
		String[] counts = {"3分钟", "1个", "1人", "5.0金币"};
		for (int board = 0; board < 4; board++) {
			// Board 0 is shown on open. Board 1 is reached by a leftward drag of 80% of the pager
			// width, starting at 90% across. Boards 2 and 3 are reached by their tabs, so both
			// ways of switching are tested.
			if (board == 1) {
				drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, -pager.getWidth() * 0.8f, 0);
			} else if (board > 1) {
				click(grade, board == 2 ? R.id.tv_fans : R.id.tv_wealth);
			}
			assertEquals(board, pager.getCurrentItem());
			// shown picks the page whose left edge equals the current index times the pager width,
			// so the list read belongs to the visible board and not to a neighbour the pager
			// keeps.
			PullToRefreshListView list = (PullToRefreshListView) shown(pager).findViewById(R.id.listView);
			waitFor("board " + board, () -> find(list, nick) >= 0);
			// find turns the nickname into its adapter row, whose count text must equal the
			// board's entry in counts.
			assertEquals(counts[board], text(row(list.getRefreshableView(), find(list, nick)), R.id.txt_count));
		}
		PullToRefreshListView wealth = (PullToRefreshListView) shown(pager).findViewById(R.id.listView);
		// One is added to the adapter index to step past the list header when clicking the wealth
		// row.
		wealth.getRefreshableView().performItemClick(null, find(wealth, nick) + 1, 0);
		assertEquals(me, next(HerHomeActivity.class).getIntent().getIntExtra("userNo", 0));
	}

	/** a board's pull to refresh ends also when the rank request fails (the password changed on another phone) */
	@Test
	public void leaderboardRefreshEndsWhenItFails() throws Exception {
		String phone = newPhone();
		GradeActivity grade = open(loggedIn(phone, "刷" + phone.substring(7), "1"), R.id.layout_grade, GradeActivity.class);
		// The password changes after the screen has opened, so every rank request the loop
		// triggers fails.
		passwordChangedElsewhere(phone);
		ViewPager pager = (ViewPager) grade.findViewById(R.id.grade_pager);
		int[] tabs = {R.id.tv_speak, R.id.tv_gift, R.id.tv_fans, R.id.tv_wealth};
		for (int board = 0; board < 4; board++) {
			click(grade, tabs[board]);
			PullToRefreshListView list = (PullToRefreshListView) shown(pager).findViewById(R.id.listView);
			pull(list, true);
			// The wait is for all requests to finish, not for rows, since a failed request brings
			// none; the refresh indicator must still have stopped.
			waitFor("board " + board + "'s reply", AppTest::requestsDone);
			assertFalse("board " + board, list.isRefreshing());
		}
	}

	// ------------------------------------------------------------------ helpers

	/** the discover tab of the main screen, then one of its rows */
	private static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
		// The tab is selected before the row click because the row ids belong to the discover
		// tab's view.
		tab(main, MainActivity.SEARCH);
		click(main, row);
		return next(screen);
	}

	/**
	 * Publishes straight to the server with the user's cookie and an empty wantToSay, and fails
	 * the test unless the status is 200, so the market tests start from known posts.
	 */
	private static void post(JSONObject user, String type, String sex, String nature, String content) throws Exception {
		JSONObject reply = new JSONObject(call("loverRequire/publish", new JSONObject().put("businessType", type)
				.put("sex", sex).put("nature", nature).put("content", content).put("wantToSay", ""),
				user.getString("cookie"))[0]);
		assertEquals(200, reply.getInt("status"));
	}

	/** taps the nature label, confirms the picker's first entry and hands its result back */
	private static void pickFirstNature(ReleaseActivity release) {
		// result passes the picker's outcome back to release so that txt_type can show the chosen
		// nature.
		click(release, R.id.txt_type);
		SelectDictionaryActivity select = next(SelectDictionaryActivity.class);
		click(select, R.id.btn_comfirm);
		result(release, select);
	}

	/** the adapter's rows, without the list's header */
	private static ListAdapter adapter(PullToRefreshListView list) {
		// The cast needs the ListView's adapter to be a HeaderViewListAdapter, as it is once the
		// list has a header. Indices returned from here are adapter rows, one less than list
		// positions.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** row i of the adapter as the list shows it */
	private static View row(ListView list, int i) {
		// Lists without a header are read directly. getView with a null convertView builds a fresh
		// row, so no row needs to be laid out on screen.
		ListAdapter a = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		return a.getView(i, null, list);
	}

	/**
	 * Returns the adapter index of the first row whose name matches, or -1 when none does, which
	 * the leaderboard waits treat as "not loaded yet".
	 */
	private static int find(PullToRefreshListView list, String nick) {
		for (int i = 0; i < adapter(list).getCount(); i++) {
			if (nick.equals(text(row(list.getRefreshableView(), i), R.id.txt_name))) {
				return i;
			}
		}
		return -1;
	}

	/** the page the pager shows */
	private static View shown(ViewPager pager) {
		// The main looper is idled first so pending layout and page changes have settled before
		// the children's positions are compared.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Only a child at the current page's offset that also holds a listView counts. If none
			// qualifies, an AssertionError ends the test.
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth() && child.findViewById(R.id.listView) != null) {
				return child;
			}
		}
		throw new AssertionError("no page shown");
	}
}
