package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.login.GuideActivity;
import com.welradex.app.activity.login.LoginActivity;
import com.welradex.app.activity.login.SplashActivity;
import com.welradex.app.activity.mine.SelectPhotoActivity;
import com.welradex.app.bean.User;
import com.welradex.app.cropimage.CropImageActivity;
import com.welradex.app.volley.cache.VolleyTool;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
	 * finish their requests; a request left unfinished holds back every later one with the same address. A
	 * message posted after the next test's setup has dropped them runs there before its application exists,
	 * and a frame it causes measures old screens' texts that need one. So each test ends when what it started
	 * has reached the main looper: the screens' countdowns (a Timer that ticks each second until it reaches 0)
	 * end, and the app's requests and Universal Image Loader's display tasks have finished.
	 */
	@After
	public void finishRequests() throws Exception {
		for (Activity screen : screens) {
			for (Field f : screen.getClass().getDeclaredFields()) {
				if (f.getType() == Timer.class) {
					f.setAccessible(true);
					endCountdown((Timer) f.get(screen));
				}
			}
		}
		screens.clear();
		Object engine = ReflectionHelpers.getField(ImageLoader.getInstance(), "engine");
		waitFor("the app's requests and images", () -> requestsDone()
				&& Stream.of("taskDistributor", "taskExecutor", "taskExecutorForCachedImages")
						.map(name -> (ThreadPoolExecutor) ReflectionHelpers.getField(engine, name))
						.allMatch(pool -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()));
	}

	/** every request the app sent has had its reply handed to the screen that sent it */
	protected static boolean requestsDone() {
		Set<?> current = ReflectionHelpers.getField(
				VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getmRequestQueue(), "mCurrentRequests");
		synchronized (current) {
			return current.isEmpty();
		}
	}

	/** cancels the timer on its own thread, so that the tick it may be posting is its last */
	private static void endCountdown(Timer timer) throws InterruptedException {
		if (timer == null) {
			return;
		}
		CountDownLatch last = new CountDownLatch(1);
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					last.countDown();
				}
			}, 0);
		} catch (IllegalStateException ended) {
			return;
		}
		last.await();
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
	/** the screens that next() opened in this test */
	private static final List<Activity> screens = new ArrayList<>();

	/** waits for the next screen the app starts, checks its class, opens it and waits for what it loads, as a user
	 * sees the screen's data before tapping */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> expected) {
		waitFor(expected.getSimpleName(), () -> (nextIntent = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		assertEquals(expected.getName(), nextIntent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, nextIntent).setup().get();
		screens.add(screen);
		waitFor(expected.getSimpleName() + "'s data", AppTest::requestsDone);
		return screen;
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
		String[] code = smsCode(phone);
		JSONObject p = new JSONObject().put("phoneNo", phone).put("password", password)
				.put("nickName", nickName).put("sex", sex).put("validationCode", code[0]);
		JSONObject reply = new JSONObject(call("user/register", p, code[1])[0]);
		assertEquals(200, reply.getInt("status"));
		return reply.getJSONObject("body").getInt("userNo");
	}

	/** a code for the phone, as the server sends it by SMS: {code, session cookie} */
	protected static String[] smsCode(String phone) throws Exception {
		String cookie = call("user/validationCode?phoneNo=" + phone, null, null)[1];
		return new String[] {sms(phone), cookie};
	}

	/** the last code that the server sent to the phone by SMS (the replacement server adds it to a file) */
	protected static String sms(String phone) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(Path.of(System.getProperty("clzx.sms")))) {
			if (line.startsWith(phone + " ")) {
				code = line.substring(phone.length() + 1);
			}
		}
		return code;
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
		return logIn(phone);
	}

	/** the first start: the welcome pages, a tap opens GuideActivity */
	protected static GuideActivity guide() {
		((ViewPager) launch().findViewById(R.id.pager)).getChildAt(0).performClick();
		return next(GuideActivity.class);
	}

	/** an account on the server (password abc123) logs in from the app's first start: the main screen */
	protected static MainActivity logIn(String phone) {
		click(guide(), R.id.btn_phoneLogin);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.input_phone, phone);
		type(login, R.id.input_pwd, "abc123");
		click(login, R.id.layout_confirm);
		return next(MainActivity.class);
	}

	/** a session of the user (password abc123) on another phone: its cookie */
	protected static String session(String phone) throws Exception {
		return call("user/logon", new JSONObject().put("phoneNo", phone).put("password", "abc123"), null)[1];
	}

	/** the user's password becomes xyz789 through "forgot password" on another phone: the app's saved one is refused */
	protected static void passwordChangedElsewhere(String phone) throws Exception {
		String[] code = smsCode(phone);
		call("user/password/forget", new JSONObject().put("phoneNo", phone).put("newPassword", "xyz789")
				.put("validationCode", code[0]), code[1]);
	}

	/** another user, made on the server and logged on there: {"userNo", "cookie"} */
	protected static JSONObject other(String nickName, String sex) throws Exception {
		String phone = newPhone();
		int no = registerOnServer(phone, "abc123", nickName, sex);
		return new JSONObject().put("userNo", no).put("cookie", session(phone));
	}

	/** a girl who became a queen through the server's queen apply address */
	protected static int queen(String phone, String nickName) throws Exception {
		int no = registerOnServer(phone, "abc123", nickName, "2");
		assertEquals(200, new JSONObject(call("user/queen/apply", new JSONObject(), session(phone))[0]).getInt("status"));
		return no;
	}

	/** the logged-in user, as the app keeps it */
	protected static User user() {
		return ((ClzxApplication) RuntimeEnvironment.getApplication()).getPlatform().getUser();
	}

	/** taps the tab of the main screen's tab bar and waits for what its page loads */
	protected static void tab(MainActivity main, int index) {
		tap(((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(index));
		waitFor("the tab's data", AppTest::requestsDone);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** a tap on a view (also one with no click listener of its own, such as a radio button) */
	protected static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the message of the app's dialog that is showing ("" when none is) */
	protected static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.txt_msg)).getText().toString() : "";
	}

	/** taps the confirm or the cancel button of the dialog that is showing */
	protected static void answer(boolean confirm) {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tap(ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.btn_comfirm : R.id.btn_cancel));
	}

	/** the action bar's confirm is refused with the message, and no screen opens */
	protected static void refused(Activity screen, String message) {
		click(screen, R.id.layout_confirm);
		waitFor(message, () -> message.equals(toast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** hands a finished screen's result back to the screen that started it, as the framework does */
	protected static void result(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** an image file as the gallery or the camera leaves it: 120x90, written by Bitmap.compress */
	protected static Uri image(File f, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(f);
	}

	/** SelectPhotoActivity (started for result by caller): an image picked in the gallery, then the crop screen */
	protected static void pickAndCrop(Activity caller, int color) throws Exception {
		SelectPhotoActivity select = next(SelectPhotoActivity.class);
		click(select, R.id.btn_itemTwo);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
				image(new File(select.getFilesDir(), "g" + System.nanoTime() + ".jpg"), color)));
		CropImageActivity cropper = next(CropImageActivity.class);
		click(cropper, R.id.layout_confirm);
		result(select, cropper);
		result(caller, select);
	}

	/** a finger down at (x, y) in the view, moved by (dx, dy), lifted */
	protected static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 16; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3 * i, MotionEvent.ACTION_MOVE, x + dx * i / 16, y + dy * i / 16, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** drags the list down from its top (refresh) or up from its end (more), far enough that the list,
	 * which moves half as far as the finger, passes its loading row's height */
	protected static void pull(PullToRefreshListView pull, boolean down) {
		ListView list = pull.getRefreshableView();
		while (list.canScrollList(down ? -1 : 1)) {
			list.scrollListBy(down ? -list.getHeight() : list.getHeight());
		}
		float h = pull.getHeight();
		drag(pull, pull.getWidth() / 2f, down ? h * 0.05f : h * 0.95f, 0, down ? h * 0.9f : -h * 0.9f);
	}

	/** the photo viewer's page that is shown now, with its title "i/n" */
	protected static View page(ViewPager pager, String title) {
		assertEquals(title, (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text(pager.getChildAt(i), R.id.txt_title_count).equals(title)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + title);
	}
}
