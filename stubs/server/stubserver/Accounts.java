// Replacement for the app's server (which can't be had): accounts. Phone check, validation codes (the text
// message that carries one is a line "<phone> <code>" added to the file of the setting clzx.sms), sign-up
// (also as a queen), logon/logout with the session, passwords, profiles (detail, home, base info, update),
// search by number or nickname, the user lists by sex and city, the queens list, visibility, queen apply;
// and the profile views (the fields of the app's beans BaseUser/User/UserInfo/LinkMan) the other groups use.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.route;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class Accounts {

	/** Constants.LEVEL (0): the app shows the crown and the adopt button for this level, so 0 is a queen */
	static final short QUEEN = 0;
	static final short ORDINARY = 1;
	private static final long CODE_LIFE = 10 * 60 * 1000L;

	static final class User {
		int userNo;
		String phoneNo, password, nickName, avatarURL, sex;
		short level = ORDINARY;
		Long dob, lastLogonTime;
		String city, nature, loveState, preference, hobit, signature;
		boolean visible = true;
		double balance;
		int phoneMinutes, complaintCount, giftCount;
	}

	static final Map<Integer, User> users = new LinkedHashMap<>();
	private static final Map<String, User> byPhone = new HashMap<>();
	/** phone -> {code, time made} */
	private static final Map<String, Object[]> codes = new HashMap<>();
	private static int nextNo = 10001;

	static void register() {
		route("user/checkPhoneNo", false, r -> byPhone.containsKey(r.need("phoneNo")));
		route("user/validationCode", false, Accounts::validationCode);
		route("user/register", false, r -> signUp(r, ORDINARY));
		route("lover/queens/register", false, r -> signUp(r, QUEEN));
		route("user/logon", false, Accounts::logon);
		route("user/logout", false, Accounts::logout);
		route("user/password/forget", false, Accounts::forget);
		route("user/password/reset", true, Accounts::reset);
		route("user/info/detail", true, r -> info(user(r.needInt("userNo")), r.me()));
		route("user/info/home", true, r -> info(user(r.needInt("userNo")), r.me()));
		route("user/baseInfo", true, r -> base(user(r.needInt("userNo"))));
		route("user/info/update", true, Accounts::update);
		route("user/search", true, Accounts::search);
		route("user/search/list", true, Accounts::found);
		route("user/search/grid", true, r -> StubServer.page(found(r), r.page(), r.limit()));
		route("lover/queens", true, Accounts::queens);
		route("user/visible", true, r -> map("visible", user(r.me()).visible));
		route("user/setVisible", true, Accounts::setVisible);
		route("user/queen/apply", true, Accounts::applyQueen);
	}

	static User user(int userNo) {
		User u = users.get(userNo);
		if (u == null) {
			throw new Fail(302);
		}
		return u;
	}

	// ------------------------------------------------------------------ sign-up and login

	private static Object validationCode(Req r) {
		String phone = r.need("phoneNo");
		String code = String.format("%06d", StubServer.RANDOM.nextInt(1000000));
		codes.put(phone, new Object[] {code, System.currentTimeMillis()});
		sms(phone, code);
		r.newSession(0);
		return null;
	}

	/** the text message to the phone: a line of the file that the setting clzx.sms names (default target/sms.txt) */
	private static void sms(String phone, String code) {
		try {
			Path outbox = Path.of(System.getProperty("clzx.sms", "target/sms.txt"));
			Files.createDirectories(outbox.toAbsolutePath().getParent());
			Files.writeString(outbox, phone + " " + code + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** the code made for this phone, right and not older than CODE_LIFE, used up; else 306 */
	private static void useCode(String phone, String code) {
		Object[] c = codes.get(phone);
		if (c == null || !c[0].equals(code) || System.currentTimeMillis() - (Long) c[1] > CODE_LIFE) {
			throw new Fail(306);
		}
		codes.remove(phone);
	}

	private static Object signUp(Req r, short level) {
		String phone = r.need("phoneNo");
		if (byPhone.containsKey(phone)) {
			throw new Fail(301);
		}
		String password = r.need("password");
		String nickName = r.need("nickName");
		String sex = r.need("sex");
		if (!sex.equals("1") && !sex.equals("2")) {
			throw new Fail(601);
		}
		Long dob = parseDay(r.str("dob"));
		useCode(phone, r.str("validationCode"));
		User u = new User();
		u.userNo = nextNo++;
		u.phoneNo = phone;
		u.password = password;
		u.nickName = nickName;
		u.sex = sex;
		u.dob = dob;
		u.avatarURL = r.str("avatarURL");
		u.level = level;
		users.put(u.userNo, u);
		byPhone.put(phone, u);
		return base(u);
	}

	private static Object logon(Req r) {
		User u = byPhone.get(r.need("phoneNo"));
		if (u == null) {
			throw new Fail(302);
		}
		if (!u.password.equals(r.str("password"))) {
			throw new Fail(303);
		}
		u.lastLogonTime = System.currentTimeMillis();
		r.newSession(u.userNo);
		Map<String, Object> m = base(u);
		m.put("phoneNo", u.phoneNo);
		return m;
	}

	private static Object logout(Req r) {
		if (r.user != null) {
			StubServer.endSessions(r.user);
		}
		return null;
	}

	private static Object forget(Req r) {
		User u = byPhone.get(r.need("phoneNo"));
		if (u == null) {
			throw new Fail(302);
		}
		String password = r.need("newPassword");
		useCode(u.phoneNo, r.str("validationCode"));
		u.password = password;
		StubServer.endSessions(u.userNo);
		return true;
	}

	private static Object reset(Req r) {
		User u = user(r.me());
		String phone = r.str("phoneNo");
		if (phone != null && !phone.equals(u.phoneNo)) {
			throw new Fail(305);
		}
		if (!u.password.equals(r.str("originalPassword"))) {
			throw new Fail(303);
		}
		u.password = r.need("newPassword");
		return true;
	}

	// ------------------------------------------------------------------ profile

	private static Object update(Req r) {
		User u = user(r.me());
		Integer no = r.integer("userNo");
		if (no != null && no != u.userNo) {
			throw new Fail(305);
		}
		String nick = r.str("nickName");
		if (nick != null && !nick.isEmpty()) {
			u.nickName = nick;
		}
		String sex = r.str("sex");
		if ("1".equals(sex) || "2".equals(sex)) {
			u.sex = sex;
		}
		String dob = r.str("dob");
		if (dob != null && !dob.isEmpty()) {
			u.dob = parseDay(dob);
		}
		if (r.p.has("avatarURL")) u.avatarURL = r.str("avatarURL");
		if (r.p.has("city")) u.city = r.str("city");
		if (r.p.has("nature")) u.nature = r.str("nature");
		if (r.p.has("loveState")) u.loveState = r.str("loveState");
		if (r.p.has("preference")) u.preference = r.str("preference");
		if (r.p.has("hobit")) u.hobit = r.str("hobit");
		if (r.p.has("signature")) u.signature = r.str("signature");
		return info(u, u.userNo);
	}

	private static Object setVisible(Req r) {
		User u = user(r.me());
		String v = r.need("visible");
		u.visible = Boolean.parseBoolean(v);
		return map("visible", u.visible);
	}

	private static Object applyQueen(Req r) {
		User u = user(r.me());
		if (u.level == QUEEN) {
			throw new Fail(602);
		}
		u.level = QUEEN;
		return base(u);
	}

	// ------------------------------------------------------------------ search and lists

	/** by user number, else by nickname (exact first, then containing); no body when none */
	private static Object search(Req r) {
		String q = r.need("param").trim();
		User found = null;
		if (q.matches("\\d{1,9}")) {
			found = users.get(Integer.parseInt(q));
		}
		if (found == null) {
			found = users.values().stream().filter(u -> q.equals(u.nickName)).findFirst()
					.orElseGet(() -> users.values().stream().filter(u -> u.nickName.contains(q)).findFirst().orElse(null));
		}
		return found == null ? null : info(found, r.me());
	}

	/** the users others may see: visible, not me, no blacklist between us */
	private static List<User> shown(int me) {
		return users.values().stream()
				.filter(u -> u.visible && u.userNo != me && !Relations.blocked(me, u.userNo))
				.collect(Collectors.toList());
	}

	/** user/search/list: filtered by sex and city, newest first */
	private static List<Map<String, Object>> found(Req r) {
		String sex = r.str("sex"), city = r.str("city");
		List<User> list = shown(r.me()).stream()
				.filter(u -> sex == null || sex.isEmpty() || sex.equals(u.sex))
				.filter(u -> city == null || city.isEmpty() || city.equals(u.city))
				.sorted(Comparator.comparingInt((User u) -> u.userNo).reversed())
				.collect(Collectors.toList());
		return infos(list, r.me());
	}

	/** lover/queens: {count, records} — the queens, most liked first, a page of `limit` (10 when missing) */
	private static Object queens(Req r) {
		List<User> list = shown(r.me()).stream().filter(u -> u.level == QUEEN)
				.sorted(Comparator.comparingInt((User u) -> -Relations.fans(u.userNo).size()).thenComparingInt(u -> u.userNo))
				.collect(Collectors.toList());
		List<User> page = StubServer.page(list, r.page(), r.limit());
		return map("count", list.size(), "records", infos(page, r.me()));
	}

	static List<Map<String, Object>> infos(List<User> list, int viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (User u : list) {
			out.add(info(u, viewer));
		}
		return out;
	}

	// ------------------------------------------------------------------ views

	/** BaseUser: userNo, nickName, avatarURL, sex, level */
	static Map<String, Object> base(User u) {
		return map("userNo", u.userNo, "nickName", u.nickName, "avatarURL", u.avatarURL, "sex", u.sex, "level", u.level);
	}

	/** UserInfo (also read as LinkMan, Friend): the profile as `viewer` sees it */
	static Map<String, Object> info(User u, int viewer) {
		Map<String, Object> m = base(u);
		m.put("sex_text", "1".equals(u.sex) ? "男" : "2".equals(u.sex) ? "女" : "");
		if (u.dob != null) {
			LocalDate d = Instant.ofEpochMilli(u.dob).atZone(ZoneId.systemDefault()).toLocalDate();
			m.put("dob", u.dob);
			m.put("age", Period.between(d, LocalDate.now()).getYears());
			String code = constellation(d);
			m.put("constellation", code);
			m.put("constellation_text", text("constellation", code));
		}
		m.put("nature", u.nature);
		m.put("nature_text", text("nature", u.nature));
		m.put("signature", u.signature);
		m.put("city", u.city);
		m.put("city_text", text("city", u.city));
		m.put("loveState", u.loveState);
		m.put("loveState_text", text("loveState", u.loveState));
		m.put("hobit", u.hobit);
		m.put("preference", u.preference);
		m.put("preference_text", text("preference", u.preference));
		m.put("likeCount", Relations.fans(u.userNo).size());
		m.put("complaintCount", String.valueOf(u.complaintCount));
		m.put("phoneTotalTime", u.phoneMinutes);
		m.put("giftCount", u.giftCount);
		m.put("lastLogonTime", u.lastLogonTime);
		m.put("like", Relations.likes(viewer, u.userNo));
		if (Relations.adopting(viewer, u.userNo)) {
			m.put("relationship", "01");
			m.put("relationship_text", text("relationship", "01"));
		}
		return m;
	}

	/** the day of month m (1..12) from which the next sign begins */
	private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	/** the code in constellation.xml (01 白羊 .. 10 摩羯, 11 水瓶, 12 双鱼) of a birthday */
	private static String constellation(LocalDate d) {
		int m = d.getMonthValue();
		int sign = (d.getDayOfMonth() >= SIGN_STARTS[m - 1] ? m : m - 1) % 12; // 0 摩羯, 1 水瓶, ...
		return String.format("%02d", (sign + 9) % 12 + 1);
	}

	/** "yyyy-MM-dd" (as BirthDayActivity and DateUtils.timeToStrYMD give it) -> epoch millis of that day */
	static Long parseDay(String s) {
		if (s == null || s.isEmpty()) {
			return null;
		}
		try {
			return LocalDate.parse(s.trim().substring(0, Math.min(10, s.trim().length())))
					.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			throw new Fail(601);
		}
	}

	// ------------------------------------------------------------------ dictionaries (the app's own assets)

	private static final Map<String, Map<String, String>> dicts = new HashMap<>();

	/** code -> text of src/main/assets/<name>.xml (folder: property clzx.assets); city.xml gives city id -> name */
	private static Map<String, String> dict(String name) {
		return dicts.computeIfAbsent(name, n -> {
			boolean city = n.equals("city");
			Map<String, String> d = new HashMap<>();
			try {
				NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new File(System.getProperty("clzx.assets", "src/main/assets"), n + ".xml"))
						.getElementsByTagName(city ? "city" : "item");
				for (int i = 0; i < items.getLength(); i++) {
					Element e = (Element) items.item(i);
					d.put(e.getAttribute(city ? "id" : "code"), e.getAttribute(city ? "name" : "text"));
				}
			} catch (Exception e) {
				throw new IllegalStateException("the app's dictionary " + n + ".xml", e);
			}
			return d;
		});
	}

	/** the texts of one code or of codes joined by "," */
	static String text(String dict, String codes) {
		if (codes == null || codes.isEmpty()) {
			return null;
		}
		List<String> texts = new ArrayList<>();
		for (String c : codes.split(",")) {
			String t = dict(dict).get(c.trim());
			if (t != null) {
				texts.add(t);
			}
		}
		return texts.isEmpty() ? null : String.join(",", texts);
	}
}
