// Replacement for the app's server (which can't be had): gold and gifts. The gift catalogue (Gift, with
// pictures the server makes and serves at /files/), presenting gifts (debits the sender, credits the
// receiver, 603 when the balance is too low), received gifts (GetGiftDetail), balance, spending history
// (SendGiftDetail), top-up orders (Recharge.payInfo; the balance grows only on a confirmed payment, which
// the app never reports), withdrawal, the balance check before a call, paid messages, call authorisation
// and hang-up (call minutes). 1 yuan = 10 gold, as the screens show it.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.route;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import stubserver.Accounts.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class Money {

	/** the catalogue: {giftCode, giftText, unit, price in gold} */
	private static final String[][] GIFTS = {
			{"1", "棒棒糖", "根", "2"}, {"2", "玫瑰", "朵", "5"}, {"3", "巧克力", "盒", "10"}, {"4", "香吻", "个", "20"},
			{"5", "蛋糕", "个", "30"}, {"6", "泰迪熊", "只", "66"}, {"7", "钻戒", "枚", "520"}, {"8", "跑车", "辆", "1314"}};
	private static final Color[] COLORS = {Color.PINK, Color.RED, new Color(0x7B3F00), Color.MAGENTA,
			Color.ORANGE, new Color(0xC19A6B), Color.CYAN, Color.BLUE};
	/** gold a minute, and a message, to a queen (other users are free) */
	static final int CALL_PRICE = 10;
	static final int MESSAGE_PRICE = 1;

	/** user -> spending entries (SendGiftDetail), newest first */
	private static final Map<Integer, List<Map<String, Object>>> spent = new HashMap<>();
	/** user -> received gifts (GetGiftDetail), newest first */
	private static final Map<Integer, List<Map<String, Object>>> received = new HashMap<>();
	private static int orderSeq = 0;

	static void register() {
		for (int i = 0; i < GIFTS.length; i++) {
			StubServer.files.put("gift_" + GIFTS[i][0] + ".png", picture(COLORS[i]));
		}
		route("gift/list", true, Money::catalogue);
		route("gift/present", true, Money::present);
		route("gift/received", true, r -> StubServer.page(list(received, r.me()), r.page(), r.limit()));
		route("account/balance", true, r -> map("balance", Accounts.user(r.me()).balance));
		route("account/consumeHistory", true, r -> StubServer.page(list(spent, r.me()), r.page(), r.limit()));
		route("account/topup", true, Money::topup);
		route("account/withdraw", true, Money::withdraw);
		route("account/voIp/balance/check", true, Money::callAuth);
		route("communicate/callAuth", true, Money::callAuth);
		route("communicate/hangup", true, Money::hangup);
		route("account/sendMessage", true, Money::sendMessage);
	}

	private static List<Map<String, Object>> list(Map<Integer, List<Map<String, Object>>> m, int userNo) {
		return m.computeIfAbsent(userNo, k -> new ArrayList<>());
	}

	/** debits the user (603 when the balance is too low) and writes the spending entry */
	static void spend(int userNo, double amount, String description, String avatarURL) {
		User u = Accounts.user(userNo);
		if (u.balance < amount) {
			throw new Fail(603);
		}
		u.balance -= amount;
		list(spent, userNo).add(0, map("description", description, "eventTime", System.currentTimeMillis(),
				"amount", amount, "avatarURL", avatarURL));
	}

	// ------------------------------------------------------------------ gifts

	private static String image(Req r, String code) {
		return r.base() + "/files/gift_" + code + ".png";
	}

	private static Object catalogue(Req r) {
		List<Object> out = new ArrayList<>();
		for (String[] g : GIFTS) {
			out.add(map("giftCode", g[0], "giftText", g[1], "unit", g[2], "price", Integer.parseInt(g[3]),
					"smallImage", image(r, g[0])));
		}
		return out;
	}

	private static String[] gift(String code) {
		for (String[] g : GIFTS) {
			if (g[0].equals(code)) {
				return g;
			}
		}
		throw new Fail(600);
	}

	/** receiverNo and gifts: SimpleGift[] {giftCode, count} as JSON text (UrlUtils.presendGift) */
	private static Object present(Req r) {
		User to = Relations.other(r, "receiverNo");
		JsonElement e = r.p.get("gifts");
		JsonArray items;
		try {
			items = (e != null && e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e).getAsJsonArray();
		} catch (RuntimeException ex) {
			throw new Fail(601);
		}
		List<String[]> gifts = new ArrayList<>();
		List<Integer> counts = new ArrayList<>();
		int total = 0;
		for (JsonElement item : items) {
			JsonElement code = item.getAsJsonObject().get("giftCode");
			JsonElement count = item.getAsJsonObject().get("count");
			if (code == null || count == null || count.getAsInt() < 1) {
				throw new Fail(601);
			}
			String[] g = gift(code.getAsString());
			gifts.add(g);
			counts.add(count.getAsInt());
			total += Integer.parseInt(g[3]) * count.getAsInt();
		}
		if (gifts.isEmpty()) {
			throw new Fail(601);
		}
		User me = Accounts.user(r.me());
		if (me.balance < total) {
			throw new Fail(603);
		}
		for (int i = 0; i < gifts.size(); i++) {
			String[] g = gifts.get(i);
			int n = counts.get(i), amount = Integer.parseInt(g[3]) * n;
			spend(me.userNo, amount, "赠送" + to.nickName + g[1] + "x" + n, to.avatarURL);
			to.balance += amount;
			to.giftCount += n;
			list(received, to.userNo).add(0, map("description", me.nickName + "赠送的" + g[1] + "x" + n,
					"receiveTime", System.currentTimeMillis(), "smallImage", image(r, g[0]), "largeImage", image(r, g[0]),
					"commission", (double) amount));
		}
		Discover.did(me.userNo, "gift");
		return map("balance", me.balance);
	}

	// ------------------------------------------------------------------ top-up, withdrawal

	/** sum in yuan; replies the order text for the payment SDK; nothing is credited here */
	private static Object topup(Req r) {
		double sum = r.needDouble("sum");
		if (sum <= 0) {
			throw new Fail(601);
		}
		String no = "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++orderSeq);
		String payInfo = "out_trade_no=\"" + no + "\"&subject=\"金币充值\"&body=\"" + Math.round(sum * 10) + "金币\"&total_fee=\""
				+ String.format("%.2f", sum) + "\"&buyer_id=\"" + r.me() + "\"";
		return map("payInfo", payInfo);
	}

	/** sum in gold, paid out to alipayAccount */
	private static Object withdraw(Req r) {
		String account = r.need("alipayAccount");
		double sum = r.needDouble("sum");
		if (sum <= 0) {
			throw new Fail(601);
		}
		spend(r.me(), sum, "提现到支付宝" + account, null);
		return map("balance", Accounts.user(r.me()).balance);
	}

	// ------------------------------------------------------------------ calls and messages

	private static int price(User target, int price) {
		return target.level == Accounts.QUEEN ? price : 0;
	}

	/** a call may begin: 603 when the balance pays for no minute of it */
	private static Object callAuth(Req r) {
		User t = Relations.other(r, "targetNo");
		double balance = Accounts.user(r.me()).balance;
		int price = price(t, CALL_PRICE);
		if (balance < price) {
			throw new Fail(603);
		}
		return map("balance", balance, "minutes", price == 0 ? null : (int) (balance / price));
	}

	/** the call's minutes (begun minutes count) go to both users; a call to a queen is paid */
	private static Object hangup(Req r) {
		User t = Relations.other(r, "targetNo");
		User me = Accounts.user(r.me());
		long begin = time(r.need("beginTime")), end = time(r.need("endTime"));
		int minutes = end > begin ? (int) ((end - begin + 59999) / 60000) : 0;
		me.phoneMinutes += minutes;
		t.phoneMinutes += minutes;
		double cost = Math.min(me.balance, minutes * price(t, CALL_PRICE));
		if (cost > 0) {
			spend(me.userNo, cost, "与" + t.nickName + "通话" + minutes + "分钟", t.avatarURL);
		}
		return map("minutes", minutes, "cost", cost);
	}

	private static Object sendMessage(Req r) {
		User t = Relations.other(r, "targetNo");
		int price = price(t, MESSAGE_PRICE);
		if (price > 0) {
			spend(r.me(), price, "给" + t.nickName + "发消息", t.avatarURL);
		}
		return map("balance", Accounts.user(r.me()).balance);
	}

	/** "yyyy-MM-dd HH:mm:ss" (any separators) or epoch millis */
	private static long time(String s) {
		String d = s.replaceAll("\\D", "");
		try {
			if (d.length() == 14) {
				return LocalDateTime.parse(d, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
						.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			}
			return Long.parseLong(d);
		} catch (RuntimeException e) {
			throw new Fail(601);
		}
	}

	private static byte[] picture(Color c) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillOval(4, 4, 56, 56);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
