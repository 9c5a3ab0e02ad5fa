// Replacement for the app's server (which can't be had): the discover tab. Daily check-in (once a day,
// 10 gold, a draw on every 7th day in a row; Check), the daily tasks computed from what the user did today
// (DailyTask; a finished task pays its reward), the love market (MarketInfo: publish, list with the sex and
// type filters, pages of 10), feedback, and the four ranks (RankUser) computed from the stored data.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.route;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import stubserver.Accounts.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class Discover {

	private static final int CHECK_IN_REWARD = 10;
	private static final int[] DRAWS = {20, 30, 50, 100};
	/** daily tasks: {key, desc, required, reward} */
	private static final String[][] TASKS = {
			{"publish", "发表一条动态", "1", "10"}, {"like", "给照片点赞", "3", "5"}, {"comment", "评论照片", "2", "5"},
			{"favor", "喜欢一位用户", "1", "5"}, {"gift", "赠送一次礼物", "1", "10"}};
	/** the love market's content tags, codes "01".."08" (ReleaseActivity btn_1..btn_8, strings content_01..08) */
	private static final String[] TAGS = {"饭友", "影伴", "逛街搭子", "K歌搭子", "旅伴", "运动搭子", "聊天对象", "游戏队友"};
	private static final int MARKET_PAGE = 10;
	private static final int RANK_SIZE = 50;

	/** user -> {day of the last check-in, days in a row} */
	private static final Map<Integer, Object[]> checkIns = new HashMap<>();
	/** "userNo|day|task" -> times done */
	private static final Map<String, Integer> done = new HashMap<>();
	/** love market posts, newest last */
	private static final List<Map<String, Object>> posts = new ArrayList<>();
	private static final List<String> advice = new ArrayList<>();

	static void register() {
		route("dailyCheckIn/checkIn", true, Discover::checkIn);
		route("dailyCheckIn/hasChecked", true, r -> map("checked", checkedToday(r.me())));
		route("achievement/daily", true, Discover::tasks);
		route("loverRequire/publish", true, Discover::publish);
		route("loverRequire/list", true, Discover::market);
		route("help/advice", true, r -> {
			advice.add(r.me() + ": " + r.need("content"));
			return null;
		});
		route("rank/balance", true, r -> rank("balance", u -> u.balance));
		route("rank/fansCount", true, r -> rank("fansCount", u -> Relations.fans(u.userNo).size()));
		route("rank/phoneTime", true, r -> rank("minutes", u -> u.phoneMinutes));
		route("rank/giftCount", true, r -> rank("giftCount", u -> u.giftCount));
	}

	// ------------------------------------------------------------------ check-in and tasks

	private static boolean checkedToday(int userNo) {
		Object[] c = checkIns.get(userNo);
		return c != null && LocalDate.now().equals(c[0]);
	}

	private static Object checkIn(Req r) {
		if (checkedToday(r.me())) {
			throw new Fail(602);
		}
		Object[] c = checkIns.get(r.me());
		int days = c != null && LocalDate.now().minusDays(1).equals(c[0]) ? (Integer) c[1] + 1 : 1;
		checkIns.put(r.me(), new Object[] {LocalDate.now(), days});
		int draw = days % 7 == 0 ? DRAWS[StubServer.RANDOM.nextInt(DRAWS.length)] : 0;
		Accounts.user(r.me()).balance += CHECK_IN_REWARD + draw;
		return map("checked", true, "rewards", CHECK_IN_REWARD, "draw", draw);
	}

	/** counts one doing of a task today; reaching its required count pays the reward */
	static void did(int userNo, String task) {
		String key = userNo + "|" + LocalDate.now() + "|" + task;
		int n = done.merge(key, 1, Integer::sum);
		for (String[] t : TASKS) {
			if (t[0].equals(task) && n == Integer.parseInt(t[2])) {
				Accounts.user(userNo).balance += Integer.parseInt(t[3]);
			}
		}
	}

	private static Object tasks(Req r) {
		List<Object> out = new ArrayList<>();
		for (String[] t : TASKS) {
			int required = Integer.parseInt(t[2]);
			int n = Math.min(required, done.getOrDefault(r.me() + "|" + LocalDate.now() + "|" + t[0], 0));
			out.add(map("desc", t[1], "achieved", n, "required", required, "isAccomplished", n >= required,
					"reward", Integer.parseInt(t[3])));
		}
		return out;
	}

	// ------------------------------------------------------------------ love market

	/** businessType "1" sell / "2" ask, sex sought, nature, content (tag codes "01,02"), wantToSay */
	private static Object publish(Req r) {
		String type = r.need("businessType");
		if (!type.equals("1") && !type.equals("2")) {
			throw new Fail(601);
		}
		Map<String, Object> p = map("userNo", r.me(), "businessType", type, "sex", r.need("sex"),
				"nature", r.str("nature"), "content", r.need("content"), "wantToSay", r.str("wantToSay"),
				"publishTime", System.currentTimeMillis());
		posts.add(p);
		return null;
	}

	/** MarketInfo list, newest first, filtered by sex and businessType when sent */
	private static Object market(Req r) {
		String sex = r.str("sex"), type = r.str("businessType");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : StubServer.newestFirst(posts)) {
			int no = (Integer) p.get("userNo");
			if ((sex == null || sex.isEmpty() || sex.equals(p.get("sex")))
					&& (type == null || type.isEmpty() || type.equals(p.get("businessType")))
					&& !Relations.blocked(r.me(), no)) {
				list.add(p);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> p : StubServer.page(list, r.page(), MARKET_PAGE)) {
			User u = Accounts.user((Integer) p.get("userNo"));
			Map<String, Object> m = Accounts.base(u);
			m.putAll(p);
			m.put("sex_text", "1".equals(p.get("sex")) ? "男" : "女");
			m.put("nature_text", Accounts.text("nature", (String) p.get("nature")));
			m.put("businessType_text", "1".equals(p.get("businessType")) ? "出售" : "求购");
			m.put("content_text", tags((String) p.get("content")));
			out.add(m);
		}
		return out;
	}

	/** "01,03" -> "饭友,逛街搭子" */
	private static String tags(String codes) {
		List<String> texts = new ArrayList<>();
		for (String c : codes.split(",")) {
			int i = c.matches("\\d+") ? Integer.parseInt(c) : 0;
			if (i >= 1 && i <= TAGS.length) {
				texts.add(TAGS[i - 1]);
			}
		}
		return String.join(",", texts);
	}

	// ------------------------------------------------------------------ ranks

	/** RankUser list of the visible users, highest first, with the one count named `field` */
	private static Object rank(String field, ToDoubleFunction<User> value) {
		List<User> users = new ArrayList<>();
		for (User u : Accounts.users.values()) {
			if (u.visible) {
				users.add(u);
			}
		}
		users.sort(Comparator.comparingDouble((User u) -> -value.applyAsDouble(u)).thenComparingInt(u -> u.userNo));
		List<Object> out = new ArrayList<>();
		for (User u : users.subList(0, Math.min(RANK_SIZE, users.size()))) {
			Map<String, Object> info = Accounts.info(u, 0);
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : new String[] {"userNo", "nickName", "avatarURL", "sex", "sex_text", "age", "constellation",
					"constellation_text", "nature", "nature_text"}) {
				m.put(k, info.get(k));
			}
			double v = value.applyAsDouble(u);
			m.put(field, field.equals("balance") ? (Object) v : (Object) (int) v);
			out.add(m);
		}
		return out;
	}
}
