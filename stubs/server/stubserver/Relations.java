// Replacement for the app's server (which can't be had): relations between users. Liking a user (which
// makes a contact: friendship/contacts/add or user/likeTa) and undoing it, the contacts and the two like
// lists (LinkMan), the blacklist (BlackData), invitations, complaints, and adopting a queen with its prices
// (AdoptPrice).
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.newestFirst;
import static stubserver.StubServer.route;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Accounts.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class Relations {

	/** user -> the users he likes, in the order liked */
	private static final Map<Integer, Set<Integer>> favors = new HashMap<>();
	/** user -> the users he blacklisted */
	private static final Map<Integer, Set<Integer>> blacks = new HashMap<>();
	/** queen -> {adopter, adopted until (epoch millis)} */
	private static final Map<Integer, long[]> adoptions = new HashMap<>();
	/** adoption plans: {months, days, price in gold} */
	private static final int[][] PRICES = {{0, 7, 100}, {1, 0, 300}, {3, 0, 800}, {6, 0, 1500}};

	static void register() {
		route("friendship/contacts/add", true, Relations::favor);
		route("user/likeTa", true, Relations::favor);
		route("user/unlikeTa", true, Relations::unfavor);
		route("friendship/contacts/delete", true, Relations::unfavor);
		route("friendship/contacts", true, Relations::contacts);
		route("friendship/contacts/myFavors", true, r -> linkMen(newestFirst(set(favors, r.me())), r.me()));
		route("friendship/contacts/myFans", true, r -> linkMen(fans(r.me()), r.me()));
		route("blacklist/add", true, Relations::black);
		route("blacklist/all", true, Relations::blacks);
		route("blacklist/remove", true, Relations::unblack);
		route("notice/invite", true, Relations::invite);
		route("user/complaint", true, Relations::complaint);
		route("adopt/price", false, r -> prices());
		route("user/adopt", true, Relations::adopt);
	}

	private static Set<Integer> set(Map<Integer, Set<Integer>> m, int userNo) {
		return m.computeIfAbsent(userNo, k -> new LinkedHashSet<>());
	}

	static boolean likes(int who, int whom) {
		return set(favors, who).contains(whom);
	}

	/** the users who like `userNo` */
	static List<Integer> fans(int userNo) {
		List<Integer> l = new ArrayList<>();
		favors.forEach((who, set) -> {
			if (set.contains(userNo)) {
				l.add(who);
			}
		});
		return l;
	}

	/** a blacklist between the two, either way */
	static boolean blocked(int a, int b) {
		return set(blacks, a).contains(b) || set(blacks, b).contains(a);
	}

	static boolean adopting(int adopter, int queen) {
		long[] a = adoptions.get(queen);
		return a != null && a[0] == adopter && a[1] > System.currentTimeMillis();
	}

	/** another existing user than me, who has not blacklisted me */
	static User other(Req r, String key) {
		User t = Accounts.user(r.needInt(key));
		if (t.userNo == r.me() || set(blacks, t.userNo).contains(r.me())) {
			throw new Fail(307);
		}
		return t;
	}

	// ------------------------------------------------------------------ likes and contacts

	private static Object favor(Req r) {
		User t = other(r, "targetNo");
		if (!set(favors, r.me()).add(t.userNo)) {
			throw new Fail(602);
		}
		Discover.did(r.me(), "favor");
		return map("likeCount", fans(t.userNo).size());
	}

	private static Object unfavor(Req r) {
		int t = r.needInt("targetNo");
		if (!set(favors, r.me()).remove(t)) {
			throw new Fail(600);
		}
		return map("likeCount", fans(t).size());
	}

	/** the contacts: whom I like, then who likes me, without blacklisted ones */
	private static Object contacts(Req r) {
		Set<Integer> all = new LinkedHashSet<>(newestFirst(set(favors, r.me())));
		all.addAll(fans(r.me()));
		return linkMen(new ArrayList<>(all), r.me());
	}

	/** LinkMan list; type: 1 I like him, 2 he likes me, 3 both */
	private static Object linkMen(List<Integer> nos, int me) {
		List<Object> out = new ArrayList<>();
		for (int no : nos) {
			User u = Accounts.users.get(no);
			if (u == null || blocked(me, no)) {
				continue;
			}
			Map<String, Object> m = Accounts.info(u, me);
			m.put("signatue", u.signature);
			m.put("relation", m.get("relationship"));
			m.put("relation_text", m.get("relationship_text"));
			m.put("type", (likes(me, no) ? 1 : 0) + (likes(no, me) ? 2 : 0));
			out.add(m);
		}
		return out;
	}

	// ------------------------------------------------------------------ blacklist

	private static Object black(Req r) {
		User t = Accounts.user(r.needInt("targetNo"));
		if (t.userNo == r.me()) {
			throw new Fail(307);
		}
		if (!set(blacks, r.me()).add(t.userNo)) {
			throw new Fail(602);
		}
		return null;
	}

	/** BlackData list (BaseUser fields) */
	private static Object blacks(Req r) {
		List<Object> out = new ArrayList<>();
		for (int no : newestFirst(set(blacks, r.me()))) {
			out.add(Accounts.base(Accounts.user(no)));
		}
		return out;
	}

	private static Object unblack(Req r) {
		if (!set(blacks, r.me()).remove(r.needInt("targetNo"))) {
			throw new Fail(600);
		}
		return null;
	}

	// ------------------------------------------------------------------ invite, complaint

	/** the invitation text that the app sends as a chat message: {message} */
	private static Object invite(Req r) {
		other(r, "targetNo");
		User me = Accounts.user(r.me());
		return map("message", "HI~~,我是" + me.nickName + "，邀请你来追我，快来和我聊聊吧~");
	}

	private static Object complaint(Req r) {
		User t = Accounts.user(r.needInt("targetNo"));
		if (t.userNo == r.me()) {
			throw new Fail(307);
		}
		r.need("reason");
		t.complaintCount++;
		return null;
	}

	// ------------------------------------------------------------------ adoption

	private static Object prices() {
		List<Object> out = new ArrayList<>();
		for (int[] p : PRICES) {
			out.add(map("months", p[0] > 0 ? p[0] : null, "days", p[1] > 0 ? p[1] : null, "price", p[2]));
		}
		return out;
	}

	/**
	 * Adopts a queen for the plan (adoptMonths or adoptDays), paid from the balance (603 when too low);
	 * the same adopter extends it. 502: she is adopted by someone else; 501: I am adopting another queen.
	 */
	private static Object adopt(Req r) {
		User t = other(r, "targetNo");
		if (t.level != Accounts.QUEEN) {
			throw new Fail(307);
		}
		Integer months = r.integer("adoptMonths"), days = r.integer("adoptDays");
		int[] plan = null;
		for (int[] p : PRICES) {
			if ((months != null && p[0] == months) || (months == null && days != null && p[1] == days)) {
				plan = p;
			}
		}
		if (plan == null) {
			throw new Fail(601);
		}
		long now = System.currentTimeMillis();
		long[] a = adoptions.get(t.userNo);
		if (a != null && a[1] > now && a[0] != r.me()) {
			throw new Fail(502);
		}
		for (Map.Entry<Integer, long[]> e : adoptions.entrySet()) {
			if (e.getKey() != t.userNo && e.getValue()[0] == r.me() && e.getValue()[1] > now) {
				throw new Fail(501);
			}
		}
		String what = plan[0] > 0 ? plan[0] + "个月" : plan[1] + "天";
		Money.spend(r.me(), plan[2], "领养" + t.nickName + what, t.avatarURL);
		long from = a != null && a[1] > now ? a[1] : now;
		var start = Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault());
		long until = (plan[0] > 0 ? start.plusMonths(plan[0]) : start.plusDays(plan[1])).toInstant().toEpochMilli();
		adoptions.put(t.userNo, new long[] {r.me(), until});
		return map("until", until);
	}
}
