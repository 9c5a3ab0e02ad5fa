package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.login.GuideActivity;
import com.welradex.app.activity.login.LoginActivity;
import com.welradex.app.activity.login.SplashActivity;
import com.welradex.app.volley.cache.VolleyTool;
import com.android.volley.RequestQueue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Base of the app's tests: starts the replacement server once (the pom points the app at it), and drives
 * the screens the way a user does, following each screen that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final int PORT = Integer.getInteger("clzx.server.port", 18080);
	private static int phoneSeq = (int) (System.nanoTime() % 1000000);

	@BeforeClass
	public static void startServer() throws Exception {
		try {
			StubServer.start(PORT);
		} catch (java.net.BindException e) {
			// already started by a test class that runs in another Robolectric sandbox of this JVM
		}
	}

	/**
	 * Robolectric drops the main looper's messages when a test ends, and with them Volley's deliveries, which
	 * finish their requests; a request left unfinished holds back every later one with the same address. So
	 * each test ends when the app's requests have finished.
	 */
	@After
	public void finishRequests() throws Exception {
		Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
		field.setAccessible(true);
		Set<?> current = (Set<?>) field.get(VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getmRequestQueue());
		waitFor("the app's requests", () -> {
			synchronized (current) {
				return current.isEmpty();
			}
		});
	}

	/** a phone number that no test used before */
	protected static String newPhone() {
		return String.format("139%08d", ++phoneSeq);
	}

	/** runs the main looper until the condition holds (server replies arrive on other threads) */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the launcher, as a new start of the app */
	protected static SplashActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	private static Intent nextIntent;

	/** waits for the next screen the app starts, checks its class and opens it */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> expected) {
		waitFor(expected.getSimpleName(), () -> (nextIntent = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		assertEquals(expected.getName(), nextIntent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, nextIntent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** a user made on the server through its own addresses, as another phone would */
	protected static int registerOnServer(String phone, String password, String nickName, String sex)
			throws Exception {
		String cookie = call("user/validationCode?phoneNo=" + phone, null, null)[1];
		String code = new JSONObject(call("user/validationCode?phoneNo=" + phone, null, cookie)[0])
				.getJSONObject("body").getString("validationCode");
		JSONObject p = new JSONObject().put("phoneNo", phone).put("password", password)
				.put("nickName", nickName).put("sex", sex).put("validationCode", code);
		JSONObject reply = new JSONObject(call("user/register", p, cookie)[0]);
		assertEquals(200, reply.getInt("status"));
		return reply.getJSONObject("body").getInt("userNo");
	}

	/** one call to the server: {reply body, session cookie} */
	protected static String[] call(String path, JSONObject body, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/th/" + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			String set = c.getHeaderField("Set-Cookie");
			return new String[] {new String(in.readAllBytes(), StandardCharsets.UTF_8),
					set == null ? cookie : set.split(";")[0]};
		}
	}

	/** a new user, registered on the server, who starts the app and logs in: the main screen */
	protected static MainActivity loggedIn(String phone, String nickName, String sex) throws Exception {
		registerOnServer(phone, "abc123", nickName, sex);
		View page = ((android.support.v4.view.ViewPager) launch().findViewById(R.id.pager)).getChildAt(0);
		page.performClick();
		GuideActivity guide = next(GuideActivity.class);
		click(guide, R.id.btn_phoneLogin);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.input_phone, phone);
		type(login, R.id.input_pwd, "abc123");
		click(login, R.id.layout_confirm);
		return next(MainActivity.class);
	}
}
