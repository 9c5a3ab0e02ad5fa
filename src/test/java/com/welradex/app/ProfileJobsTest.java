/*
 * Robolectric tests for the user's own profile: the profile page, editing it through picker
 * screens, the album's paging, deletion and publishing, the camera capture flow, the photo viewer,
 * and comments and likes. Server state is prepared first through `call` with session cookies, and
 * screens are opened with `tab`, `click` and `next`. Picker screens hand their choice back to the
 * editor through `result`. Screens load asynchronously, so assertions sit behind `waitFor`.
 * `resumed` brings a screen back to the front after another screen finishes, so it reloads.
 * `posts`, `panels`, `rows` and `tap` read and drive the album and comment lists; `pageTwo`
 * assumes the album was made by `album` with ten posts.
 */
package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.home.ReportActivity;
import com.welradex.app.activity.mine.BigImageActivity;
import com.welradex.app.activity.mine.CityActivity;
import com.welradex.app.activity.mine.CommentActivity;
import com.welradex.app.activity.mine.MyPhotoActivity;
import com.welradex.app.activity.mine.PhotoActivity;
import com.welradex.app.activity.mine.PublishPhotoActivity;
import com.welradex.app.activity.mine.SelectDictionaryActivity;
import com.welradex.app.activity.mine.SelectPhotoActivity;
import com.welradex.app.activity.mine.UpdateUserInfoActivity;
import com.welradex.app.activity.mine.UserInfoActivity;
import com.welradex.app.activity.register.BirthDayActivity;
import com.welradex.app.bean.PhotoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** the own profile, its editing, the album, the photo viewer and the comments */
public class ProfileJobsTest extends AppTest {

	/** the profile row of the me tab: the own profile, loaded */
	private static UserInfoActivity profile(MainActivity main, String nick) {
		tab(main, MainActivity.MINE);
		click(main, R.id.layout_info);
		UserInfoActivity info = next(UserInfoActivity.class);
		// The profile loads asynchronously; the nickname appearing marks the moment the page is
		// filled.
		waitFor("profile", () -> text(info, R.id.txt_name).equals(nick));
		return info;
	}

	/** the screen is in front again (the one it started has finished), as the framework does; what it loads then
	 * has arrived */
	private static void resumed(Activity a) {
		Instrumentation i = new Instrumentation();
		// Pause and then resume run the screen's resume path as if the screen it started had
		// closed; the wait then lets any reload it triggers finish.
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		waitFor("its data", AppTest::requestsDone);
	}

	/** a dictionary picker: the wheel turned to its last entry, confirmed; returns the text shown */
	private static String pickLast(UpdateUserInfoActivity edit, int field) {
		click(edit, field);
		SelectDictionaryActivity dict = next(SelectDictionaryActivity.class);
		View wheel = dict.findViewById(R.id.wheel);
		// Dragging upward by fifty times the wheel's height goes past every entry, so the wheel
		// stops on its last one; a 100-pixel wheel gets a -5000-pixel drag.
		drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0, -50 * wheel.getHeight());
		click(dict, R.id.btn_comfirm);
		// The picker's result is fed back to the editor, which then shows the chosen text in the
		// field.
		result(edit, dict);
		return text(edit, field);
	}

	/** waits until the image view shows a picture loaded from the server (not a resource, not a local file) */
	private static Bitmap loaded(ImageView v) {
		// A local file or a resource gives a bitmap with no source stream recorded, so a
		// stream-created bitmap marks the server image.
		waitFor("image from the server", () -> v.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromStream() != null);
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** the picked 120x90 image as cropped to a square */
	private static void assertSquare(Bitmap b) {
		// On failure the message shows the size, such as "120x90".
		assertEquals(b.getWidth() + "x" + b.getHeight(), b.getWidth(), b.getHeight());
	}

	/** the own profile with counts and strip; a new avatar is picked, cropped, uploaded, saved and shown */
	@Test
	public void ownProfileAndAvatarChange() throws Exception {
		String phone = newPhone(), fanPhone = newPhone();
		MainActivity main = loggedIn(phone, "阿青", "2");
		// The fan exists only on the server; the app stays logged in as the profile owner.
		registerOnServer(fanPhone, "abc123", "粉丝", "1");
		String mine = session(phone);
		// Publishing returns the owner's user number, which the checks below use as the number
		// shown on the profile.
		int no = new JSONObject(call("photo/publish", new JSONObject().put("emotion", "早安")
				.put("photoURL", "http://localhost:" + PORT + "/files/none.jpg"), mine)[0]).getJSONObject("body").getInt("userNo");
		// The fan's like makes the "loves me" count 1.
		call("user/likeTa", new JSONObject().put("targetNo", no), session(fanPhone));
		UserInfoActivity info = profile(main, "阿青");
		assertEquals("触恋号:" + no, text(info, R.id.txt_code));
		assertEquals("1", text(info, R.id.txt_love_me));
		// The photo strip has one child for the one published post.
		waitFor("strip", () -> ((ViewGroup) info.findViewById(R.id.layout_icon)).getChildCount() == 1);

		click(info, R.id.img_photo);
		pickAndCrop(info, Color.RED);
		// The avatar is uploaded and saved asynchronously; the user record gets its URL only when
		// that is done.
		waitFor("avatar saved", () -> user().getAvatarURL() != null);
		String url = user().getAvatarURL();
		assertTrue(url, url.startsWith("http://localhost:" + PORT + "/files/"));
		assertSquare(loaded((ImageView) info.findViewById(R.id.img_photo)));
		finishRequests(); // the profile sent with the new avatar
		// The server's own profile detail has to hold the same URL as the app.
		assertEquals(url, new JSONObject(call("user/info/detail?userNo=" + no, null, mine)[0])
				.getJSONObject("body").getString("avatarURL"));

		click(info, R.id.layout_icon);
		// Tapping the photo strip opens the album for the owner's own number.
		assertEquals(no, next(MyPhotoActivity.class).getIntent().getIntExtra("userNo", 0));
		click(info, R.id.img_photo);
		// Tapping the avatar again opens the chooser, whose "see big image" shows the cropped
		// avatar full size.
		click(next(SelectPhotoActivity.class), R.id.btn_see_bigImage);
		assertSquare(loaded((ImageView) next(BigImageActivity.class).findViewById(R.id.img_big)));
		click(info, R.id.layout_back);
		MainActivity back = next(MainActivity.class);
		// Going back returns to the main screen on the me tab, which also shows the new avatar.
		assertEquals(MainActivity.MINE, ((ViewPager) back.findViewById(R.id.pager)).getCurrentItem());
		assertSquare(loaded((ImageView) back.findViewById(R.id.img_photo)));
	}

	/** the first visible row of the city list after a tap on a letter of the letter bar */
	private static void tapCity(CityActivity city, char letter) {
		View bar = city.findViewById(R.id.cityLetterListView);
		// The letter bar is split into 26 equal slots and the touch lands in the middle of one.
		// For 's' (index 18) on a 520-pixel bar, y = 18.5 × 520 / 26 = 370.
		float y = (letter - 'a' + 0.5f) * bar.getHeight() / 26;
		// A zero-length drag acts as a tap, which scrolls the list to that letter.
		drag(bar, bar.getWidth() / 2f, y, 0, 0);
		ListView list = (ListView) city.findViewById(R.id.city_list);
		int pos = list.getFirstVisiblePosition();
		// The first visible row after the jump is the first city under that letter.
		list.performItemClick(list.getChildAt(0), pos, list.getItemIdAtPosition(pos));
	}

	/** every field of the profile edited through its picker, saved, shown, and shown again on reopening */
	@Test
	public void editProfile() throws Exception {
		UserInfoActivity info = profile(loggedIn(newPhone(), "小北", "1"), "小北");
		click(info, R.id.layout_confirm);
		UpdateUserInfoActivity edit = next(UpdateUserInfoActivity.class);
		type(edit, R.id.et_nickName, "小南");
		click(edit, R.id.txt_sex);
		SelectPhotoActivity sex = next(SelectPhotoActivity.class);
		// The second item of the chooser is 女.
		click(sex, R.id.btn_itemTwo);
		result(edit, sex);
		assertEquals("女", text(edit, R.id.txt_sex));
		click(edit, R.id.txt_birthDay);
		BirthDayActivity day = next(BirthDayActivity.class);
		View years = day.findViewById(R.id.wheel_year);
		// Dragging downward by 200 times the height goes to the earliest year the wheel offers,
		// hence the "1930-" check.
		drag(years, years.getWidth() / 2f, years.getHeight() / 2f, 0, 200 * years.getHeight());
		click(day, R.id.btn_comfirm);
		result(edit, day);
		String birthday = text(edit, R.id.txt_birthDay);
		assertTrue(birthday, birthday.startsWith("1930-"));
		click(edit, R.id.txt_city);
		CityActivity city = next(CityActivity.class);
		tapCity(city, 's');
		result(edit, city);
		ShadowWindowManagerImpl windows = Shadow.extract(city.getSystemService(Context.WINDOW_SERVICE));
		// The city screen adds a letter overlay window of its own; destroying the screen has to
		// remove it, which the next check confirms.
		assertTrue(windows.getViews().stream().anyMatch(v -> v.getContext() == city)); // its letter overlay
		new Instrumentation().callActivityOnDestroy(city);
		assertFalse(windows.getViews().stream().anyMatch(v -> v.getContext() == city));
		assertEquals("三亚", text(edit, R.id.txt_city));
		assertEquals("女汉子", pickLast(edit, R.id.txt_type)); // the girls' types, as the sex now chosen
		assertEquals("保密", pickLast(edit, R.id.txt_status));
		assertEquals("居家型", pickLast(edit, R.id.txt_lovetype));
		type(edit, R.id.et_interest, "爬山");
		type(edit, R.id.et_loveDeclarate, "一起看海");
		click(edit, R.id.layout_confirm);

		UserInfoActivity saved = next(UserInfoActivity.class);
		// Saving opens a new profile screen, which loads the saved values from the server.
		waitFor("saved profile", () -> text(saved, R.id.txt_name).equals("小南"));
		assertEquals("三亚", text(saved, R.id.txt_city));
		assertEquals("女汉子", text(saved, R.id.txt_belong_type));
		assertEquals("保密", text(saved, R.id.txt_emotion_status));
		assertEquals("居家型", text(saved, R.id.txt_lovetype));
		assertEquals("爬山", text(saved, R.id.txt_interest));
		assertEquals("一起看海", text(saved, R.id.txt_love_declaration));
		click(saved, R.id.layout_confirm);
		// The reopened editor is filled with the saved sex, birthday, city and nickname.
		UpdateUserInfoActivity again = next(UpdateUserInfoActivity.class);
		assertEquals("女", text(again, R.id.txt_sex));
		assertEquals(birthday, text(again, R.id.txt_birthDay));
		assertEquals("三亚", text(again, R.id.txt_city));
		assertEquals("小南", text(again, R.id.et_nickName));
	}

	private static ListView rows(MyPhotoActivity album) {
		return ((PullToRefreshListView) album.findViewById(R.id.listView)).getRefreshableView();
	}

	/** the post texts in the album's list, top first */
	private static String posts(MyPhotoActivity album) {
		// Only `PhotoData` items count, so header and footer positions are skipped; the result
		// reads like "p10,p9".
		StringBuilder sb = new StringBuilder();
		android.widget.ListAdapter a = rows(album).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof PhotoData) {
				sb.append(sb.length() == 0 ? "" : ",").append(((PhotoData) o).getEmotion());
			}
		}
		return sb.toString();
	}

	/** the album of a new user with n posts "p1".."pn" (with photos or text only) made before: the me tab's album row */
	private static MyPhotoActivity album(String phone, int n, boolean photos) throws Exception {
		// The posts are published on the server before the album opens, so it shows them newest
		// first, pn down to p1. Text-only posts send an empty photo URL.
		MainActivity main = loggedIn(phone, "相册", "1");
		String mine = session(phone);
		for (int i = 1; i <= n; i++) {
			call("photo/publish", new JSONObject().put("emotion", "p" + i)
					.put("photoURL", photos ? "http://localhost:" + PORT + "/files/p" + i + ".jpg" : ""), mine);
		}
		tab(main, MainActivity.MINE);
		click(main, R.id.layout_pic);
		return next(MyPhotoActivity.class);
	}

	/** the first page of 9, then scrolled to its end and pulled up: the second page below it; the posts are top + p10..p1 */
	private static void pageTwo(MyPhotoActivity album, String top) {
		String all = top + "p10,p9,p8,p7,p6,p5,p4,p3,p2,p1";
		// The trailing comma makes the first page match whole entries: "…,p1" is not accepted as a
		// prefix of "…,p10". With top "" the first page of nine is "p10,…,p2".
		waitFor("first page", () -> all.startsWith(posts(album) + ","));
		pull((PullToRefreshListView) album.findViewById(R.id.listView), false);
		waitFor("second page", () -> posts(album).equals(all));
	}

	/** a tap on the album's row of this post (position 1 is the first post) */
	private static void tap(ListView rows, int position) {
		rows.setSelection(position);
		// `setSelection` lays out only when the main looper runs, so it is idled before reading
		// the children.
		shadowOf(Looper.getMainLooper()).idle();
		// The child index is the position minus the first visible position; position 0 is the list
		// header.
		rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
	}

	/** the album pages (9 a page), a long press deletes a post, a new post with a photo shows at the top */
	@Test
	public void albumPagesDeletesAndPublishes() throws Exception {
		MyPhotoActivity album = album(newPhone(), 10, false);
		pageTwo(album, "");

		// The list is scrolled back to the top after paging, so the row's child index can be
		// computed.
		rows(album).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View row = rows(album).getChildAt(2 - rows(album).getFirstVisiblePosition()); // the second post, p9
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		// The finger is held for a second on the looper clock before lifting, which counts as a
		// long press and brings up the delete confirmation.
		rows(album).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rows(album).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, y, 0));
		answer(true);
		// p9 is gone and the other nine posts keep their order.
		waitFor("deleted", () -> posts(album).equals("p10,p8,p7,p6,p5,p4,p3,p2,p1"));

		click(album, R.id.layout_confirm);
		PublishPhotoActivity publish = next(PublishPhotoActivity.class);
		type(publish, R.id.txt_content, "看日出");
		click(publish, R.id.img_picture);
		SelectPhotoActivity select = next(SelectPhotoActivity.class);
		// With external storage mounted the chooser's camera option launches the capture intent;
		// the picture is written to the path named in `EXTRA_OUTPUT` before the result is
		// delivered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(select, R.id.btn_itemOne);
		Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
		String kept = shadowOf(select).getResultIntent().getStringExtra(SelectPhotoActivity.SELECT_VALUE);
		// The chooser keeps its own copy of the shot in `FILE_LOCAL`, not the camera's file.
		assertEquals(SelectPhotoActivity.FILE_LOCAL, new File(kept).getParentFile()); // the app's folder
		result(publish, select);
		click(publish, R.id.layout_confirm);
		waitFor("published", publish::isFinishing);
		assertEquals("发送成功", toast());
		// The album only reloads when it comes back to the front.
		resumed(album);
		waitFor("new post", () -> posts(album).startsWith("看日出,p10"));
		// Adapter index 1 is the first post, after the header.
		PhotoData top = (PhotoData) rows(album).getAdapter().getItem(1);
		assertTrue(top.getPhotoUrl(), top.getPhotoUrl().startsWith("http://localhost:" + PORT + "/files/"));
	}

	/** the camera's shot for a post, when the camera left no picture (the post gets none), and when the
	 * app's process ended while the camera was in front (the chooser's state saved, its class loaded again) */
	@Test
	public void cameraShotForAPost() throws Exception {
		MyPhotoActivity album = album(newPhone(), 0, false);
		click(album, R.id.layout_confirm);
		PublishPhotoActivity publish = next(PublishPhotoActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With invalid image data decoding to null, a camera that wrote no file yields no selected
		// path.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, what is no picture decodes to null
		click(publish, R.id.img_picture);
		SelectPhotoActivity select = next(SelectPhotoActivity.class);
		click(select, R.id.btn_itemOne);
		Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
		assertNull(shadowOf(select).getResultIntent().getStringExtra(SelectPhotoActivity.SELECT_VALUE));
		result(publish, select);

		click(publish, R.id.img_picture);
		select = next(SelectPhotoActivity.class);
		click(select, R.id.btn_itemOne);
		camera = shadowOf(select).getNextStartedActivityForResult().intent;
		Bundle saved = new Bundle();
		// The chooser's state is saved while the camera is in front, and a new instance is built
		// from that Bundle, as when the process ended.
		new Instrumentation().callActivityOnSaveInstanceState(select, saved);
		// The static file name is overwritten, so the rebuilt chooser has to find the camera's
		// file from its saved state.
		ReflectionHelpers.setStaticField(SelectPhotoActivity.class, "localTempImageFileName", "phtotImg");
		SelectPhotoActivity again = Robolectric.buildActivity(SelectPhotoActivity.class, select.getIntent()).setup(saved).get();
		image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		String kept = shadowOf(again).getResultIntent().getStringExtra(SelectPhotoActivity.SELECT_VALUE);
		assertNotNull(kept);
		// The kept file is the 120-pixel-wide picture written for the camera.
		assertEquals(120, BitmapFactory.decodeFile(kept).getWidth());
	}

	/** the viewer over the whole album's photos (a text-only post opens none); i/n, the bars hidden and
	 * shown (remembered), like, unlike, comments */
	@Test
	public void photoViewer() throws Exception {
		MyPhotoActivity album = album(newPhone(), 10, true);
		click(album, R.id.layout_confirm);
		PublishPhotoActivity publish = next(PublishPhotoActivity.class);
		type(publish, R.id.txt_content, "只有字");
		click(publish, R.id.layout_confirm);
		waitFor("published", publish::isFinishing);
		resumed(album);
		// The text-only post was published last, so it comes first: "只有字,p10,…,p1".
		pageTwo(album, "只有字,");
		// Position 1 is the text-only post and position 2 is p10, so position 10 is p2.
		tap(rows(album), 10); // p2
		PhotoActivity viewer = next(PhotoActivity.class);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.photo_pager);
		// The viewer spans only the ten photos; p2 is the ninth of them.
		View page = page(pager, "9/10");
		page.findViewById(R.id.img_msg).performClick();
		CommentActivity shown = next(CommentActivity.class);
		waitFor("its post", () -> text(shown, R.id.txt_emotion).equals("p2"));
		// The info bar starts hidden; a tap on the picture shows the info and title bars.
		assertEquals(View.GONE, page.findViewById(R.id.layout_info).getVisibility());
		page.findViewById(R.id.img_picture).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_info).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_title).getVisibility());

		// A leftward swipe of 80% of the width moves to the next photo, p1.
		drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, -pager.getWidth() * 0.8f, 0);
		View last = page(pager, "10/10");
		// The bars' visibility carries over to the new page.
		assertEquals(View.VISIBLE, last.findViewById(R.id.layout_title).getVisibility()); // remembered
		last.findViewById(R.id.img_picture).performClick();
		assertEquals(View.GONE, last.findViewById(R.id.layout_info).getVisibility());
		last.findViewById(R.id.img_like).performClick();
		// The like count changes only after the server answers; a second tap takes the like back.
		waitFor("liked", () -> text(last, R.id.txt_like_count).equals("1"));
		last.findViewById(R.id.img_like).performClick();
		waitFor("unliked", () -> text(last, R.id.txt_like_count).equals("0"));
		last.findViewById(R.id.img_msg).performClick();
		CommentActivity comments = next(CommentActivity.class);
		waitFor("post", () -> text(comments, R.id.txt_emotion).equals("p1"));
		tap(rows(album), 1); // the text-only post
		// A tap on a text-only post opens no viewer.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** a photo stored with a secure address is asked for at that address */
	@Test
	public void photoViewerKeepsSecureAddress() throws Exception {
		String phone = newPhone(), url = "https://localhost/files/s.jpg";
		MyPhotoActivity album = album(phone, 0, false);
		call("photo/publish", new JSONObject().put("emotion", "s").put("photoURL", url), session(phone));
		resumed(album);
		tap(rows(album), 1);
		View page = page((ViewPager) next(PhotoActivity.class).findViewById(R.id.photo_pager), "1/1");
		String asked = ImageLoader.getInstance().getLoadingUriForView((ImageView) page.findViewById(R.id.img_picture));
		// The image loader's key is the URI followed by "_" and a size, so the prefix check shows
		// the https address was kept as stored.
		assertTrue(asked, asked.startsWith(url + "_"));
	}

	/** the comment panels' texts, in order */
	private static String panels(CommentActivity c) {
		ViewGroup box = (ViewGroup) c.findViewById(R.id.layout_msg);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < box.getChildCount(); i++) {
			// Panel texts are joined with "|", for example "好看|谢谢".
			sb.append(i == 0 ? "" : "|").append(text(box.getChildAt(i), R.id.comment_panel_txt_content));
		}
		return sb.toString();
	}

	/** the post with likers and comments; like, a comment and a reply show at once and on reopening; report */
	@Test
	public void commentsLikesAndReport() throws Exception {
		String phone = newPhone(), otherPhone = newPhone();
		MyPhotoActivity album = album(phone, 1, true);
		int owner = user().getUserNo();
		registerOnServer(otherPhone, "abc123", "路人", "2");
		String other = session(otherPhone);
		// The photo id comes from the owner's album as the other user sees it; the owner has
		// exactly one post.
		int photoId = new JSONObject(call("photo/album?targetNo=" + owner + "&page=1", null, other)[0])
				.getJSONArray("body").getJSONObject(0).getInt("photoId");
		call("photo/like", new JSONObject().put("photoId", photoId), other);
		call("photo/comment", new JSONObject().put("photoId", photoId).put("comment", "好看").put("targetNo", owner), other);
		resumed(album);
		waitFor("post", () -> posts(album).equals("p1"));
		// Adapter position 1 is the one post, after the header.
		View row = rows(album).getChildAt(1 - rows(album).getFirstVisiblePosition());
		row.findViewById(R.id.img_msg).performClick();
		CommentActivity c = next(CommentActivity.class);
		waitFor("detail", () -> panels(c).equals("好看"));
		assertEquals("1", text(c, R.id.txt_like_count));
		assertEquals("路人", text(c, R.id.txt_likename));

		click(c, R.id.img_like);
		waitFor("liked", () -> text(c, R.id.txt_like_count).equals("2"));
		// The owner's name is added after the existing liker.
		assertEquals("路人,相册", text(c, R.id.txt_likename));
		type(c, R.id.et_comment, "谢谢");
		click(c, R.id.btn_comment);
		waitFor("comment", () -> panels(c).equals("好看|谢谢"));
		assertEquals("评论发表成功", toast());
		((ViewGroup) c.findViewById(R.id.layout_msg)).getChildAt(0).performClick();
		assertEquals("回复路人", ((TextView) c.findViewById(R.id.et_comment)).getHint().toString());
		type(c, R.id.et_comment, "你好");
		click(c, R.id.btn_comment);
		waitFor("reply", () -> panels(c).contains("你好"));
		// A reply is shown prefixed with "回复" and the target's name.
		assertEquals("好看|谢谢|回复 路人: 你好", panels(c));
		type(c, R.id.et_comment, "再见");
		click(c, R.id.btn_comment);
		waitFor("comment after the reply", () -> panels(c).contains("再见"));
		assertEquals("好看|谢谢|回复 路人: 你好|再见", panels(c));
		// After the reply the hint goes back to the plain one, so the next comment is not a reply.
		assertEquals(c.getString(R.string.mine_comment_hint), ((TextView) c.findViewById(R.id.et_comment)).getHint().toString());

		click(c, R.id.layout_back);
		// The same album row opens a new comment screen, which has to reload everything from the
		// server.
		row.findViewById(R.id.img_msg).performClick();
		CommentActivity again = next(CommentActivity.class);
		waitFor("reopened", () -> panels(again).equals("好看|谢谢|回复 路人: 你好|再见"));
		assertEquals("2", text(again, R.id.txt_like_count));
		click(again, R.id.img_like);
		waitFor("unliked", () -> text(again, R.id.txt_like_count).equals("1"));
		// Unliking removes the owner's name and leaves the other liker.
		assertEquals("路人", text(again, R.id.txt_likename));
		click(again, R.id.layout_confirm);
		// The report screen is opened for the post owner's number.
		assertEquals(owner, next(ReportActivity.class).getIntent().getIntExtra("userNo", 0));
	}

	/** refused inputs: a profile saved with an empty nickname, a post with neither text nor photo */
	@Test
	public void refusedInputs() throws Exception {
		MainActivity main = loggedIn(newPhone(), "空空", "1");
		click(profile(main, "空空"), R.id.layout_confirm);
		UpdateUserInfoActivity edit = next(UpdateUserInfoActivity.class);
		// A nickname of only a space counts as empty.
		type(edit, R.id.et_nickName, " ");
		refused(edit, "昵称不能为空");
		assertFalse(edit.isFinishing());
		// The main screen is still open underneath, so the album row is reached from it directly.
		click(main, R.id.layout_pic);
		MyPhotoActivity album = next(MyPhotoActivity.class);
		click(album, R.id.layout_confirm);
		PublishPhotoActivity publish = next(PublishPhotoActivity.class);
		// Confirming with neither text nor a photo is refused.
		refused(publish, "请输入发布的内容");
		assertFalse(publish.isFinishing());
		// The refused edit left the stored nickname unchanged.
		assertEquals("空空", user().getNickName());
	}
}
