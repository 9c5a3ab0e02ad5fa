/*
 * Builds the profile tab: it inflates the layout, keeps its rows as click targets, and fills the
 * name, number, crown and avatar from the platform's current user when loadData runs after a view
 * exists. onCreateView must run before onActivityCreated, which attaches the listeners and builds
 * the avatar image options that initPhoto later uses. Row taps open other activities, show apply
 * dialogs, or open a share panel whose text for each channel carries the user's number. The user
 * field, cached by initMineData, is what the apply and share rows read, so those rows do nothing
 * until loadData has run with a logged-in user.
 */
package com.welradex.app.ui.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.activity.mine.AboutActivity;
import com.welradex.app.activity.mine.FeedBackActivity;
import com.welradex.app.activity.mine.MyPhotoActivity;
import com.welradex.app.activity.mine.RechargeActivity;
import com.welradex.app.activity.mine.SettingActivity;
import com.welradex.app.activity.mine.UserInfoActivity;
import com.welradex.app.activity.mine.WealthActivity;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Acts as its own click listener, network callback and dialog listener, so row taps, request
 * results and dialog buttons all route back into this one object.
 */
public class MinePager extends BasePager implements View.OnClickListener, ICallBack, IDialogEvent {
	private RoundedImageView photoImg;
	private ImageView crownImg;
	private TextView nameTxt;
	private TextView codeTxt;
	private LinearLayout piclayout;
	private LinearLayout dollerLayout;
	private LinearLayout walletLayout;
	private LinearLayout setLayout;
	private LinearLayout feedBackLayout;
	private LinearLayout aboutLayout;
	private LinearLayout applyLayout;
	private LinearLayout shareLayout;
	private LinearLayout infoLayout;
	/**
	 * Snapshot of platform.getUser() taken in initMineData; it stays null until loadData runs with
	 * a view, and taps on the apply and share rows do not refresh it.
	 */
	private User user;
	/**
	 * Holds whichever message dialog the apply flow or onResponse showed last.
	 */
	private Dialog dialog;
	/**
	 * Share service, fetched again on each share tap; addShareList and the content helpers write
	 * into it, so it must be assigned before they run.
	 */
	private UMSocialService mController;
	/**
	 * Built in onActivityCreated; the default head drawable is shown while loading, for an empty
	 * URL and on failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;

	public MinePager(RootActivity activity, Platform platform) {
		super(activity, platform);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView() {
		// Inflated with no parent, so the root's layout params from XML are not applied, which is
		// why the lint warning is suppressed.
		View view = LayoutInflater.from(activity).inflate(R.layout.pager_mine,
				null);
		this.infoLayout = (LinearLayout) view.findViewById(R.id.layout_info);
		this.nameTxt = (TextView) view.findViewById(R.id.txt_name);
		this.codeTxt = (TextView) view.findViewById(R.id.txt_code);
		this.photoImg = (RoundedImageView) view.findViewById(R.id.img_photo);
		this.crownImg = (ImageView) view.findViewById(R.id.img_crown);
		this.piclayout = (LinearLayout) view.findViewById(R.id.layout_pic);
		this.dollerLayout = (LinearLayout) view
				.findViewById(R.id.layout_doller);
		this.walletLayout = (LinearLayout) view
				.findViewById(R.id.layout_wallet);
		this.setLayout = (LinearLayout) view.findViewById(R.id.layout_set);
		this.feedBackLayout = (LinearLayout) view
				.findViewById(R.id.layout_feedback);
		this.aboutLayout = (LinearLayout) view.findViewById(R.id.layout_about);
		this.applyLayout = (LinearLayout) view.findViewById(R.id.layout_apply);
		this.shareLayout = (LinearLayout) view.findViewById(R.id.layout_share);
		return view;
	}

	@Override
	public void onActivityCreated() {
		// Listeners are attached here, so onCreateView must already have set every view field or
		// these calls throw.
		this.infoLayout.setOnClickListener(this);
		this.piclayout.setOnClickListener(this);
		this.dollerLayout.setOnClickListener(this);
		this.walletLayout.setOnClickListener(this);
		this.setLayout.setOnClickListener(this);
		this.feedBackLayout.setOnClickListener(this);
		this.aboutLayout.setOnClickListener(this);
		this.applyLayout.setOnClickListener(this);
		this.shareLayout.setOnClickListener(this);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Reads the current user from the platform and fills the header; with no user the views keep
	 * their old values, while the cached user becomes null and disables the apply and share rows.
	 */
	private void initMineData() {
		this.user = platform.getUser();
		if (null != user) {
			nameTxt.setText(user.getNickName());
			codeTxt.setText("触恋号:" + user.getUserNo());
			// The crown is shown only when the level equals Constants.LEVEL; the same test in
			// onClick stops a new apply request.
			if (Constants.LEVEL.equals(user.getLevel())) {
				crownImg.setVisibility(View.VISIBLE);
			} else {
				crownImg.setVisibility(View.GONE);
			}
			initPhoto(user.getAvatarURL(), photoImg);
		}
	}

	@Override
	public void loadData() {
		// Skips the refresh while getView() is null, since initMineData writes into views found by
		// onCreateView.
		if (null != this.getView()) {
			initMineData();
		}
	}

	private void initPhoto(String imageUrl, ImageView imageView) {
		String urlPath = "";
		if (!TextUtils.isEmpty(imageUrl)) {
			if (imageUrl.startsWith("http")) {
				urlPath = imageUrl;
			} else {
				urlPath = new StringBuilder("http://").append(imageUrl).toString();
			}
			ImageLoader.getInstance().displayImage(urlPath, imageView, options);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_info:
			UIUtils.gotoActivity(activity, UserInfoActivity.class);
			break;
		case R.id.layout_pic:
			// Reads the live platform user rather than the cached field, so this row works even
			// before loadData has run.
			if (null != platform.getUser()) {
				UIUtils.gotoHomepageActivity(activity, MyPhotoActivity.class,
						platform.getUser().getUserNo(), platform.getUser()
								.getNickName(), platform.getUser()
								.getAvatarURL());
			}
			break;
		case R.id.layout_doller:
			UIUtils.gotoActivity(activity, RechargeActivity.class);
			break;
		case R.id.layout_wallet:
			UIUtils.gotoActivity(activity, WealthActivity.class);
			break;
		case R.id.layout_feedback:
			UIUtils.gotoActivity(activity, FeedBackActivity.class);
			break;
		case R.id.layout_about:
			UIUtils.gotoActivity(activity, AboutActivity.class);
			break;
		case R.id.layout_apply:
			// One of three dialogs is chosen: already at the level, already applied according to a
			// stored flag, or a confirmation built with this pager as listener.
			if (user != null) {
				if (Constants.LEVEL.equals(user.getLevel())) {
					dialog = DialogUtils.createMessageDialog(this.activity,
							R.string.tip_already_Queen, R.string.i_know,
							R.string.i_know, false, true, this);
					dialog.show();
					// Returning here skips the applied-flag check for users who already have the
					// level.
					return;
				}
				// 3 marks an application already sent by this user
				if (Constants.APPLING == ShareUtils.getSharedIntData(activity, "applying" + user.getNickName())) {
					dialog = DialogUtils.createMessageDialog(this.activity,
							R.string.tip_already_apply, R.string.i_know,
							R.string.i_know, false, true, this);
					dialog.show();
				} else {
					// This confirmation alone uses the shorter factory overload, without the fixed
					// button texts the other two dialogs pass.
					dialog = DialogUtils.createMessageDialog(this.activity,
							R.string.tip_sure_apply, this);
					dialog.show();
				}
			}
			break;
		case R.id.layout_set:
			UIUtils.gotoActivity(activity, SettingActivity.class);
			break;
		case R.id.layout_share:
			// Like the apply row, nothing happens when no user has been loaded.
			if (user != null) {
				showShare(this.activity);
			}
			break;
		}
	}

	/**
	 * Sets the default text and image, removes two channels from the panel, registers the handlers
	 * and the content for each channel, then opens the panel; content must be set before
	 * openShare.
	 */
	private void showShare(Activity ct) {
		// Sets the share library's static log flag, which stays on afterwards.
		Log.LOG = true;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController
				.setShareContent("触恋在线,使用我的邀请码" + user.getUserNo() + "注册,寻找触不到的恋人,赶快来试试!");
		mController.setShareMedia(new UMImage(ct, R.drawable.icon_android_share));
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
		addShareList(ct);
		mController.openShare(ct, false);
	}

	/**
	 * Registers two chat handlers, QQ and Qzone handlers, and a Sina SSO handler, then attaches
	 * one content object per channel through the helpers below.
	 */
	private void addShareList(Activity ct) {
		UMWXHandler wxHandler = new UMWXHandler(ct, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(ct, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		// setToCircle makes this second handler target the circle channel, which is what sets it
		// apart from wxHandler.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ct, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(ct, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		setQQShareContent(ct);
		setQzoneShareContent(ct);
		setSinaSsoAndShare(ct);
		setWeixinContent(ct);
		setWeixinFriend(ct);
	}

	/**
	 * QQ content adds a title and a target link to the same invitation text and image as the
	 * default.
	 */
	private void setQQShareContent(Activity ct) {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent
				.setShareContent("触恋在线,使用我的邀请码" + user.getUserNo() + "注册,寻找触不到的恋人,赶快来试试!");
		qqShareContent.setTitle("触恋在线");
		qqShareContent.setShareImage(new UMImage(ct,
				R.drawable.icon_android_share));
		qqShareContent
				.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welradex.app");
		mController.setShareMedia(qqShareContent);
	}

	private void setQzoneShareContent(Activity ct) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent("触恋在线,使用我的邀请码" + user.getUserNo()
				+ "注册,寻找触不到的恋人,赶快来试试!");
		qzone.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welradex.app");
		qzone.setTitle("触恋在线");
		qzone.setShareImage(new UMImage(ct, R.drawable.icon_android_share));
		mController.setShareMedia(qzone);
	}

	/**
	 * Sina content carries text, image and link but no title.
	 */
	private void setSinaSsoAndShare(Activity ct) {
		SinaShareContent sina = new SinaShareContent();
		sina.setShareContent("触恋在线,使用我的邀请码" + user.getUserNo()
				+ "注册,寻找触不到的恋人,赶快来试试!");
		sina.setShareMedia(new UMImage(ct, R.drawable.icon_android_share));
		sina.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welradex.app");
		mController.setShareMedia(sina);
	}

	private void setWeixinContent(Activity ct) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("触恋在线,使用我的邀请码" + user.getUserNo()
				+ "注册,寻找触不到的恋人,赶快来试试!");
		weixinContent.setTitle("触恋在线");
		weixinContent
				.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welradex.app");
		weixinContent.setShareImage(new UMImage(ct,
				R.drawable.icon_android_share));
		mController.setShareMedia(weixinContent);
	}

	/**
	 * Circle content repeats the full invitation text as its title.
	 */
	private void setWeixinFriend(Activity ct) {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("触恋在线,使用我的邀请码" + user.getUserNo()
				+ "注册,寻找触不到的恋人,赶快来试试!");
		circleMedia.setTitle("触恋在线,使用我的邀请码" + user.getUserNo()
				+ "注册,寻找触不到的恋人,赶快来试试!");
		circleMedia.setShareImage(new UMImage(ct,
				R.drawable.icon_android_share));
		circleMedia.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welradex.app");
		mController.setShareMedia(circleMedia);
	}

	@Override
	public void doPositiveClick() {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * Runs for any successful response, whatever requestCode; it stores the applied flag under the
	 * same nickname key onClick reads, so the next tap on the apply row shows the already-applied
	 * dialog instead of the confirmation.
	 */
	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		ShareUtils.setSharedIntData(activity,
				"applying" + user.getNickName(), Constants.APPLING);
		dialog = DialogUtils.createMessageDialog(this.activity,
				R.string.tip_send_apply, R.string.i_know, R.string.i_know,
				false, true, this);
		dialog.show();
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		switch (requestCode) {
		case KeyConstants.URL_RC_WITHDRAW:
			// This local shadows the dialog field, so the field keeps the last apply dialog.
			Dialog dialog = DialogUtils.createMessageDialog(this.activity,
					R.string.deposit_success_tip, false, this);
			dialog.show();
			break;
		}
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onStop() {
		
	}
	
	@Override
	public void doPositionDialog() {
		// The request goes out only while DialogUtils.DIGLOG_TAG is 0, a static value this class
		// never assigns; this pager is passed as the ICallBack.
		if (DialogUtils.DIGLOG_TAG == 0) {
			try {
				UrlUtils.getInstance(platform).applyToQueen(this);
			} catch (Exception e) {
				// Any exception from building or sending the request goes to the platform's
				// handler, so the click does not crash the screen.
				platform.getExceptionHandler().handlerException(e);
			}

		}
	}

	@Override
	public void doNegativeDialog() {

	}

}
