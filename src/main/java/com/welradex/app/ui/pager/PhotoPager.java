/*
 * Shows one photo from a set with its position, like count and comment count, and lets the user
 * toggle the overlays, like or unlike, open comments, or leave. The photo data, set size and index
 * come from the constructor; loadData fills the views once onCreateView has produced them, and
 * onActivityCreated attaches the listeners. The overlay state is stored under one preference key,
 * so a toggle on one photo decides whether later pages open with title and bottom bar shown. Like
 * results come back through onResponse, which updates both the PhotoData object and the views.
 */
package com.welradex.app.ui.pager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.activity.mine.CommentActivity;
import com.welradex.app.bean.PhotoData;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoPager extends BasePager implements View.OnClickListener,
		ICallBack {
	private FrameLayout titleLayout;
	private LinearLayout backLayout;
	private TextView titleTxt;
	private ImageView pictureImg;
	private LinearLayout bottomLayout;
	private ImageView likeImg;
	private TextView likeCountTxt;
	private ImageView messageImg;
	private TextView messageCountTxt;
	private DisplayImageOptions options;

	private PhotoData photoData;
	/**
	 * Set size, shown after the slash in the title.
	 */
	private int count;
	/**
	 * Zero-based position, shown plus one before the slash.
	 */
	private int index;

	public PhotoPager(RootActivity activity, Platform platform,
			PhotoData photoData, int count, int index) {
		super(activity, platform);
		this.photoData = photoData;
		this.count = count;
		this.index = index;
		// Built in the constructor, so initPhoto can use them whenever loadData runs.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pager_photo,
				null);
		titleLayout = (FrameLayout) view.findViewById(R.id.layout_title);
		backLayout = (LinearLayout) view.findViewById(R.id.layout_back);
		titleTxt = (TextView) view.findViewById(R.id.txt_title_count);
		pictureImg = (ImageView) view.findViewById(R.id.img_picture);
		bottomLayout = (LinearLayout) view.findViewById(R.id.layout_info);
		likeImg = (ImageView) view.findViewById(R.id.img_like);
		likeCountTxt = (TextView) view.findViewById(R.id.txt_like_count);
		messageImg = (ImageView) view.findViewById(R.id.img_msg);
		messageCountTxt = (TextView) view.findViewById(R.id.txt_msg_count);
		return view;
	}

	private void initButtonEvent() {
		pictureImg.setOnClickListener(this);
		likeImg.setOnClickListener(this);
		likeCountTxt.setOnClickListener(this);
		messageCountTxt.setOnClickListener(this);
		messageImg.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	private void initViewData() {
		if (null != photoData) {
			// Reads the state last saved by a picture tap, so a new page opens in the same overlay
			// mode.
			boolean isShowTitle = ShareUtils.getSharedBooleanData(activity,
					"isShowTitle");
			if (isShowTitle) {
				titleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}
			// For example, index 0 of count 5 shows 1/5.
			this.titleTxt.setText(new StringBuilder(String.valueOf(index + 1))
					.append("/").append(count).toString());
			likeCountTxt.setText(String.valueOf(photoData.getLikeCount()));
			messageCountTxt
					.setText(String.valueOf(photoData.getCommentCount()));
			// getLiked returns a Boolean that may be null; null counts as not liked, and onClick
			// uses the same test to choose like or unlike.
			if (null != photoData.getLiked() && photoData.getLiked()) {
				likeImg.setImageResource(R.drawable.message_like_a);
			} else {
				likeImg.setImageResource(R.drawable.record_icon_like_a);
			}
			initPhoto(photoData.getPhotoUrl(), pictureImg);
		}
	}

	@Override
	public void loadData() {
		if (null != this.getView()) {
			initViewData();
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
	public void onActivityCreated() {
		initButtonEvent();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void doPositiveClick() {

	}

	@Override
	public void onClick(View v) {
		// The try covers every branch, so a null photoData or a failing request goes to the
		// platform's exception handler instead of crashing.
		try {
			switch (v.getId()) {
			case R.id.layout_back:
				activity.finish();
				break;
			case R.id.img_msg:
			case R.id.txt_msg_count:
				UIUtils.gotoCommentActivity(activity, CommentActivity.class,
						photoData.getPhotoId(), photoData.getNickName(),
						photoData.getAvatarURL(), photoData.getUserNo());
				break;
			case R.id.img_picture:
				// Title and bottom bar are toggled together, and the new state is saved for the
				// next pages that load.
				if (titleLayout.getVisibility() == View.VISIBLE) {
					titleLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					ShareUtils.setSharedBooleanData(activity, "isShowTitle",
							false);
				} else {
					titleLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
					ShareUtils.setSharedBooleanData(activity, "isShowTitle",
							true);
				}
				break;
			case R.id.img_like:
			case R.id.txt_like_count:
				// Sends a like when not liked and a cancel otherwise; icon and count change only
				// when the matching response arrives.
				if (!(null != photoData.getLiked() && photoData.getLiked())) {
					UrlUtils.getInstance(platform).likePhoto(
							this,photoData.getPhotoId());
				} else {
					UrlUtils.getInstance(platform).cancelLikePhoto(this,photoData.getPhotoId());
				}
				break;
			}
		} catch (Exception e) {
			platform.getExceptionHandler().handlerException(e);
		}
	}

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		// Counts change by one locally instead of being reloaded, so 7 becomes 8 on a like and 7
		// again on a cancel; photoData is the object passed in, so its other holders see the
		// change too.
		switch(requestCode){
		case KeyConstants.URL_RC_LIKE_PHOTO:
			photoData.setLiked(true);
			photoData.setLikeCount(photoData.getLikeCount() + 1);
			likeCountTxt.setText(String.valueOf(photoData.getLikeCount()));
			likeImg.setImageResource(R.drawable.message_like_a);
			break;
		case KeyConstants.URL_RC_CANCELLIKE_PHOTO:
			photoData.setLiked(false);
			photoData.setLikeCount(photoData.getLikeCount() - 1);
			likeCountTxt.setText(String.valueOf(photoData.getLikeCount()));
			likeImg.setImageResource(R.drawable.record_icon_like_a);
			break;
		}
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onStop() {
		
	}

}
