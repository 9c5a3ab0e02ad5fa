/*
 * Drives the sign-up, login, password-reset and restart flows screen by screen from the guide
 * screen, typing into fields, clicking buttons and waiting for toasts, then checks the resulting
 * user, avatar, chat login and server data. Each step works on the screen returned by next for the
 * expected class, so the clicks must follow the order in which the screens open. Two private
 * helpers are shared by the tests: one chooses the sex and birthday, the other requests an SMS
 * code.
 */
package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.login.GuideActivity;
import com.welradex.app.activity.login.LoginActivity;
import com.welradex.app.activity.login.ResetPwdActivity1;
import com.welradex.app.activity.login.ResetPwdActivity2;
import com.welradex.app.activity.mine.SelectPhotoActivity;
import com.welradex.app.activity.register.BirthDayActivity;
import com.welradex.app.activity.register.PerfectPersonInfoActivity;
import com.welradex.app.activity.register.PerfectPersonInfoActivity2;
import com.welradex.app.activity.register.RegisterProtocolActivity;
import com.welradex.app.activity.register.RegisterActivity;
import com.welradex.app.activity.register.SetPwdActivity;
import com.welradex.app.bean.User;
import com.easemob.chat.EMChatManager;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** register, log in, forgot password, later starts */
public class SignUpJobsTest extends AppTest {

	/** register through all steps, with a birthday from the wheels and an avatar from the gallery */
	@Test
	public void registerLeadsToMainScreen() throws Exception {
		String phone = newPhone();
		click(guide(), R.id.btn_register);
		RegisterActivity reg = next(RegisterActivity.class);
		sendCode(reg, phone);
		// The code is read back with sms for this same number, so it matches what was sent to it.
		type(reg, R.id.input_code, sms(phone));
		click(reg, R.id.layout_confirm);
		SetPwdActivity pwd = next(SetPwdActivity.class);
		type(pwd, R.id.input_loginPwd, "abc123");
		type(pwd, R.id.input_sureLoginPwd, "abc123");
		click(pwd, R.id.layout_confirm);
		PerfectPersonInfoActivity info = next(PerfectPersonInfoActivity.class);
		type(info, R.id.input_userName, "小雪");
		// The year wheel is turned back by 25 items, which is the age that the server check at the
		// end expects.
		girlBornYearsAgo(info, 25);
		click(info, R.id.layout_confirm);
		PerfectPersonInfoActivity2 info2 = next(PerfectPersonInfoActivity2.class);
		click(info2, R.id.img_photo);
		pickAndCrop(info2, Color.RED);
		waitFor("upload", () -> "图片上传成功".equals(toast()));
		click(info2, R.id.layout_confirm);
		MainActivity main = next(MainActivity.class);

		User me = main.getPlatform().getUser();
		assertEquals("小雪", me.getNickName());
		// "2" is the sex stored for the second choice, btn_itemTwo, picked in girlBornYearsAgo.
		assertEquals("2", me.getSex());
		assertTrue(me.getAvatarURL().contains("/files/"));
		BufferedImage avatar = ImageIO.read(new URL(me.getAvatarURL())); // the square cut from the picked 120x90
		// The largest square in a 120x90 picture has the shorter side, 90, as both its width and
		// its height.
		assertEquals(90, avatar.getWidth());
		assertEquals(90, avatar.getHeight());
		// The detail is fetched with the new account's session, and the JSON text is the first
		// element of the array that call returns.
		JSONObject body = new JSONObject(call("user/info/detail?userNo=" + me.getUserNo(), null, session(phone))[0])
				.getJSONObject("body");
		assertEquals(25, body.getInt("age"));
	}

	/** register refuses a taken number, unequal passwords, no nickname or sex: the app's messages; a wrong code:
	 * the server's */
	@Test
	public void registerRefusesBadInput() throws Exception {
		String taken = newPhone();
		registerOnServer(taken, "abc123", "阿花", "2");
		// The code already sent to the taken number is kept so that the later check can show the
		// refused request sent no new one.
		String sent = sms(taken);
		click(guide(), R.id.btn_register);
		RegisterActivity reg = next(RegisterActivity.class);
		type(reg, R.id.input_phone, taken);
		click(reg, R.id.btn_sendCode);
		waitFor("refusal", () -> "该手机号码已被注册".equals(toast()));
		assertEquals(sent, sms(taken));
		// The protocol screen only has to open; the test then goes on with reg.
		click(reg, R.id.tv_registerProtocol);
		next(RegisterProtocolActivity.class);
		String phone = newPhone();
		sendCode(reg, phone);
		// Picks a code that surely differs from the one sent: 111111 when the sent code is 000000,
		// otherwise 000000.
		type(reg, R.id.input_code, "000000".equals(sms(phone)) ? "111111" : "000000");
		click(reg, R.id.layout_confirm);
		SetPwdActivity pwd = next(SetPwdActivity.class);
		type(pwd, R.id.input_loginPwd, "abc123");
		type(pwd, R.id.input_sureLoginPwd, "abc124");
		refused(pwd, "两次输入的密码不一致");
		type(pwd, R.id.input_sureLoginPwd, "abc123");
		click(pwd, R.id.layout_confirm);
		PerfectPersonInfoActivity info = next(PerfectPersonInfoActivity.class);
		refused(info, "昵称不能为空");
		type(info, R.id.input_userName, "小雪");
		refused(info, "性别不能为空");
		// With 0 years the wheel is not dragged, so the birthday stays at the wheel's default.
		girlBornYearsAgo(info, 0);
		click(info, R.id.layout_confirm);
		// A wrong code passes every app check and is refused only by the server, on the last
		// screen.
		refused(next(PerfectPersonInfoActivity2.class), "验证码已经失效");
	}

	/** a wrong password shows the server's message and stays; the right one opens MainActivity */
	@Test
	public void loginWithRightPasswordOnly() throws Exception {
		String phone = newPhone();
		int userNo = registerOnServer(phone, "abc123", "小兰", "2");
		click(guide(), R.id.btn_phoneLogin);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.input_phone, phone);
		type(login, R.id.input_pwd, "abc");
		// "abc" has 3 characters, below the minimum of 6, so the app refuses it before asking the
		// server.
		refused(login, "密码长度为6-16位");
		type(login, R.id.input_pwd, "abc999");
		refused(login, "密码错误");
		// After the server's refusal, no dialog that was shown may still be open.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("a waiting dialog is left open", d.isShowing());
		}
		type(login, R.id.input_pwd, "abc123");
		click(login, R.id.layout_confirm);
		User me = next(MainActivity.class).getPlatform().getUser();
		assertEquals(userNo, (int) me.getUserNo());
		assertEquals("小兰", me.getNickName());
	}

	/** a new password set through ResetPwdActivity1/2 logs in */
	@Test
	public void forgotPasswordSetsNewOne() throws Exception {
		String phone = newPhone();
		registerOnServer(phone, "abc123", "小兰", "2");
		click(guide(), R.id.btn_phoneLogin);
		click(next(LoginActivity.class), R.id.tv_forgetPwd);
		ResetPwdActivity1 reset = next(ResetPwdActivity1.class);
		sendCode(reset, phone);
		type(reset, R.id.input_code, sms(phone));
		click(reset, R.id.layout_confirm);
		ResetPwdActivity2 reset2 = next(ResetPwdActivity2.class);
		type(reset2, R.id.input_newPwd, "xyz789");
		type(reset2, R.id.input_sureNewPwd, "xyz789");
		click(reset2, R.id.layout_confirm);
		// The reset must succeed before the flow returns to LoginActivity with the new password.
		waitFor("reset", () -> "密码重置成功".equals(toast()));
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.input_phone, phone);
		type(login, R.id.input_pwd, "xyz789");
		click(login, R.id.layout_confirm);
		next(MainActivity.class);
	}

	/** a later start logs in with the saved account; with none, or a refused one, it opens GuideActivity */
	@Test
	public void laterStartLogsInWithSavedAccount() throws Exception {
		// With guide() done first, this launch is expected to open GuideActivity rather than the
		// welcome pages.
		guide();
		launch();
		GuideActivity guide = next(GuideActivity.class);
		String phone = newPhone();
		int userNo = registerOnServer(phone, "abc123", "小兰", "2");
		click(guide, R.id.btn_phoneLogin);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.input_phone, phone);
		type(login, R.id.input_pwd, "abc123");
		click(login, R.id.layout_confirm);
		next(MainActivity.class);
		Platform platform = login.getPlatform();
		platform.setUser(null); // a new process: nothing loaded, the chat stand-in logged out
		platform.setNatures(null);
		platform.setCityCodeMap(null);
		// Logging out of chat here lets the later isConnected check prove that the restart logged
		// in again.
		EMChatManager.getInstance().logout();
		launch();
		next(MainActivity.class);
		assertEquals(userNo, (int) platform.getUser().getUserNo());
		assertTrue(EMChatManager.getInstance().isConnected());
		waitFor("dictionaries", () -> platform.getNatures() != null && platform.getCityCodeMap() != null);
		// Once the dictionaries load, the city code "131" must map to "110100".
		assertEquals("110100", platform.getCityCodeMap().get("131"));

		// After this change the saved password is refused, so the next launch opens GuideActivity,
		// and the login field still shows the saved phone.
		passwordChangedElsewhere(phone);
		launch();
		click(next(GuideActivity.class), R.id.btn_phoneLogin);
		assertEquals(phone, ((EditText) next(LoginActivity.class).findViewById(R.id.input_phone)).getText().toString());
	}

	/** the sex "girl" from SelectPhotoActivity, and a birthday the year wheel turned back by `years` */
	private static void girlBornYearsAgo(PerfectPersonInfoActivity info, int years) {
		click(info, R.id.btn_sex);
		SelectPhotoActivity sex = next(SelectPhotoActivity.class);
		click(sex, R.id.btn_itemTwo);
		// Hands the sex screen's result back to info before the birthday screen opens.
		result(info, sex);
		click(info, R.id.btn_birthday);
		BirthDayActivity birthday = next(BirthDayActivity.class);
		if (years > 0) {
			View wheel = birthday.findViewById(R.id.wheel_year);
			// One item is a fifth of the wheel's height, so the drag moves years items; for
			// example, 25 years on a 500-pixel wheel is a 2500-pixel drag.
			drag(wheel, 10, 10, 0, wheel.getHeight() / 5f * years); // the wheel shows five items
		}
		click(birthday, R.id.btn_comfirm);
		result(info, birthday);
	}

	/**
	 * Types the phone, asks for a code and waits for the success toast, so a caller can read the
	 * code afterwards.
	 */
	private static void sendCode(Activity screen, String phone) {
		type(screen, R.id.input_phone, phone);
		click(screen, R.id.btn_sendCode);
		waitFor("code", () -> "验证码发送成功，请注意查收。".equals(toast()));
		// Once a code has been sent, the send button must be disabled.
		assertFalse(screen.findViewById(R.id.btn_sendCode).isEnabled());
	}
}
