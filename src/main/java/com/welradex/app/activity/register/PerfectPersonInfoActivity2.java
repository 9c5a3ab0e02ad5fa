/*
 * Final registration step: lets the user choose and upload an avatar, registers the User passed
 * from the previous screen, logs in, signs in to the chat service and opens MainActivity. The
 * avatar upload runs through ThreadUtils as a blocking multipart POST, and a successful upload
 * sets the avatar URL on the shared User. Network results arrive through the ICallBack methods. A
 * register response triggers login; a login response stores the credentials, resets the chat
 * session, then either reuses an existing chat login or starts one before navigating. Failures on
 * the login path send the user to LoginActivity.
 */
package com.welradex.app.activity.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.login.LoginActivity;
import com.welradex.app.activity.mine.SelectPhotoActivity;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.ImageUtils;
import com.welradex.app.util.MD5;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.ThreadUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.welradex.app.volley.request.ClzxConfig;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PerfectPersonInfoActivity2 extends ActionBarTabActivity implements
		ICallBack {

	private ImageView photoImg;
	/**
	 * These eight views get this activity as their click listener, but onClick only acts on
	 * photoImg.
	 */
	private RoundedImageView img_girl_1;
	private RoundedImageView img_girl_2;
	private RoundedImageView img_girl_3;
	private RoundedImageView img_girl_4;
	private RoundedImageView img_girl_5;
	private RoundedImageView img_girl_6;
	private RoundedImageView img_girl_7;
	private RoundedImageView img_girl_8;

	private User user;
	/**
	 * Phone and password captured in login() and copied onto the User parsed from the login
	 * response.
	 */
	private String pwd;
	private String phoneNo;
	/**
	 * Code from the previous screen, or -1 if absent; it is sent with register.
	 */
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_person_info2);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		photoImg = (ImageView) findViewById(R.id.img_photo);
		img_girl_1 = (RoundedImageView) findViewById(R.id.img_girl_1);
		img_girl_2 = (RoundedImageView) findViewById(R.id.img_girl_2);
		img_girl_3 = (RoundedImageView) findViewById(R.id.img_girl_3);
		img_girl_4 = (RoundedImageView) findViewById(R.id.img_girl_4);
		img_girl_5 = (RoundedImageView) findViewById(R.id.img_girl_5);
		img_girl_6 = (RoundedImageView) findViewById(R.id.img_girl_6);
		img_girl_7 = (RoundedImageView) findViewById(R.id.img_girl_7);
		img_girl_8 = (RoundedImageView) findViewById(R.id.img_girl_8);
	}

	@Override
	protected void initButtonEvent() {
		photoImg.setOnClickListener(this);
		img_girl_1.setOnClickListener(this);
		img_girl_2.setOnClickListener(this);
		img_girl_3.setOnClickListener(this);
		img_girl_4.setOnClickListener(this);
		img_girl_5.setOnClickListener(this);
		img_girl_6.setOnClickListener(this);
		img_girl_7.setOnClickListener(this);
		img_girl_8.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setNegativeValue(R.string.back);
		setPositiveValue(R.string.finish);
		setMyTitle(R.string.perfect_user_info2);
	}

	@Override
	protected void initViewData() {
		Intent intent = getIntent();
		if (intent != null) {
			user = (User) intent.getSerializableExtra("user");
			code = intent.getIntExtra("code", -1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_photo:
			UIUtils.gotoSelectActivityForResult(this,
					SelectPhotoActivity.class, KeyConstants.REQUESTCODE_PHOTO, KeyConstants.REQUESTCODE_PHOTO, true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (KeyConstants.REQUESTCODE_PHOTO == requestCode && (resultCode == RESULT_OK)) {
			// The dialog stays open until the finally block in post hides it on the UI thread.
			showMyDialog(R.string.upload);
			// The picker returns a file path under this key. The local file is shown at once as a
			// round preview while the upload proceeds.
			String path = intent.getExtras().getString("sleect_value");
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				photoImg.setBackgroundDrawable(new BitmapDrawable(ImageUtils.translateToRoundImg(bitmap, 250)));
			}
			uploadPhoto(path);
		}
	}

	@Override
	protected void doPositiveClick() {
		try {
			// The User is passed as it stands now; post's setAvatarURL changes it only once the
			// upload has finished.
			UrlUtils.getInstance(platform).register(this, user, code);
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		// 10104: register response, 10103: login response
		if (KeyConstants.URL_RC_REGISTER == requestCode) {
			// A register response only starts login. The login branch below is skipped because the
			// request code differs.
			login();
		}
		try {
			if (KeyConstants.URL_RC_LOGIN == requestCode) {
				// The body is serialized to JSON and parsed back to turn it into a User.
				if (resultData.getBody() != null) {
					String userStr = gson.toJson(resultData.getBody());
					final User user = gson.fromJson(userStr, User.class);
					if (user != null) {
						// Phone and password are restored from the values that login() sent.
						user.setPhoneNo(phoneNo);
						user.setPassword(pwd);
						platform.setUser(user);
						// Any earlier chat session is logged out before the credentials are saved
						// and the new user signs in.
						EMChatManager.getInstance().logout();
						updateLoginData(user.getPhoneNo(),
								user.getPassword(),
								String.valueOf(user.getUserNo()));
						// If the chat SDK still reports a login, chat state is set up directly.
						// Otherwise the chat login uses userNo and the password MD5-encoded twice,
						// which is the same value initVoipIm stores.
						if (DemoHXSDKHelper.getInstance().isLogined()) {
							try {
								hideDialog();
								initVoipIm(user);
								UIUtils.gotoActivity(
										PerfectPersonInfoActivity2.this,
										MainActivity.class);
							} catch (Exception e) {
								// If setup fails, the user lands on LoginActivity instead of
								// MainActivity.
								hideDialog();
								UIUtils.gotoActivity(
										PerfectPersonInfoActivity2.this,
										LoginActivity.class);
								exceptionHandler.handlerException(e);
							}
						} else {
							EMChatManager.getInstance().login(
									String.valueOf(user.getUserNo()),
									MD5.encode(
											MD5.encode(user.getPassword(),
													getApplication()),
											getApplication()), new EMCallBack() {
										@Override
										public void onSuccess() {
											hideDialog();
											initVoipIm(user);
											UIUtils.gotoActivity(
													PerfectPersonInfoActivity2.this,
													MainActivity.class);
										}

										@Override
										public void onProgress(int progress,
												String status) {
										}

										@Override
										public void onError(int code,
												String message) {
											hideDialog();
											UIUtils.gotoActivity(
													PerfectPersonInfoActivity2.this,
													LoginActivity.class);
										}
									});
						}
					}
				}
			}
		} catch (Exception e) {
			// Parsing or chat-setup errors outside the inner try also fall back to LoginActivity.
			UIUtils.gotoActivity(PerfectPersonInfoActivity2.this,
					LoginActivity.class);
			exceptionHandler.handlerException(e);
			hideDialog();
		}
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		// Errors only close the waiting dialog, so the user stays on this screen.
		hideDialog();
	}

	private void login() {
		try {
			// Closed on the login-response paths or by onErrorResponse.
			showMyDialog(R.string.waiting_login);
			phoneNo = user.getPhoneNo();
			pwd = user.getPassword();
			// Login is requested only when both checks return true.
			if (RegularUtils.checkPhone(this, phoneNo)
					&& RegularUtils.checkPassword(this, pwd)) {
				UrlUtils.getInstance(platform).login(this, phoneNo, pwd);
			}
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
			hideDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void uploadPhoto(final String path) {
		// post blocks on the network, so it runs through ThreadUtils. It posts its error handling
		// and dialog dismissal back with runOnUiThread.
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					post(ClzxConfig.URL_UPLOAD,
							nameValuePairs, path);
				} catch (Exception e) {
					exceptionHandler.handlerException(e);
				}
			}
		});
	}

	 public void post(String url, List<NameValuePair> nameValuePairs, String path) {
		 try {
			HttpClient httpClient = new DefaultHttpClient();
			//设置上下文
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);

			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// The file is sent as a single multipart part named upload.
			entity.addPart("upload", new FileBody(new File(path)));
			httpPost.setEntity(entity);
			
			HttpResponse response = httpClient.execute(httpPost, localContext);
			String json = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(json);
			// Expects JSON with status, url and message. optInt gives 0 for a missing status,
			// which counts as a failure.
			final int status = jsonObject.optInt("status");
			final String urlPhoto = jsonObject.optString("url");
			final String message = jsonObject.optString("message");
			if(200 == status) {
				// Sets the avatar on the same User that doPositiveClick later sends.
				user.setAvatarURL(urlPhoto);
				showToast("图片上传成功");
			} else {
				showToast(message);
			}
		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					exceptionHandler.handlerException(e);
				}
			}); 
		} finally {
			// Runs on success or failure and closes the dialog opened in onActivityResult.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideDialog();
				}
			});
		}
	 }

	/**
	 * Saves phone, password and user number in shared preferences under phoneNumber, password and
	 * userNo.
	 */
	private void updateLoginData(String phoneNo, String pwd, String userNo) {
		ShareUtils.setSharedStringData(this,
				"phoneNumber", phoneNo);
		ShareUtils.setSharedStringData(this, "password",
				pwd);
		ShareUtils.setSharedStringData(this, "userNo",
				userNo);
	}

	/**
	 * Sets the application's chat user name and password to the user number and the double-MD5
	 * password used for the chat login, loads local conversations and updates the nickname in both
	 * the application and the chat service.
	 */
	private void initVoipIm(User user) {
		// 设置当前用户环信Id
		ClzxApplication.getInstance().setUserName(
				String.valueOf(user.getUserNo()));
		// 设置当前用户的环信password
		ClzxApplication.getInstance().setPassword(
				MD5.encode(
						MD5.encode(user.getPassword(), getApplication()),
						getApplication()));
		// 初始化本地会话
		EMChatManager.getInstance().loadAllConversations();
		// 更新当前用户环信昵称
		ClzxApplication.currentUserNick = user.getNickName();
		EMChatManager.getInstance().updateCurrentUserNick(user.getNickName());
	}

}
