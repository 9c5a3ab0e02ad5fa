/*
 * Composes a post from optional text and an optional picture and sends it. Tapping the image opens
 * SelectPhotoActivity, whose returned path is stored in path and shown as a preview. The positive
 * action bar button either publishes the text alone, or first uploads the picture on a worker
 * thread and publishes from onResponse once the upload result arrives. Both requests report back
 * through onResponse and onErrorResponse, told apart by request flag, and the progress dialog
 * shown before the upload is hidden on publish success or on either failure.
 */
package com.welradex.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.exception.BizException;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.ThreadUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;

public class PublishPhotoActivity extends ActionBarTabActivity implements ICallBack {
	private TextView contentTxt;
	private ImageView pictureImg;
	/**
	 * Path of the chosen picture as returned by SelectPhotoActivity; TextUtils.isEmpty treats both
	 * null and "" as no picture, so either value means text-only publishing.
	 */
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		contentTxt = (TextView) findViewById(R.id.txt_content);
		pictureImg = (ImageView) findViewById(R.id.img_picture);
	}

	@Override
	protected void initButtonEvent() {
		pictureImg.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.publish_message);
		setNegativeValue(R.string.cancel);
		setPositiveValue(R.string.publish);
		showNegative(View.VISIBLE);
	}

	@Override
	protected void initViewData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_picture:
			// 选择来源
			UIUtils.gotoSelectActivityForResult(this, SelectPhotoActivity.class, KeyConstants.REQUESTCODE_PHOTO, KeyConstants.REQUESTCODE_PHOTO, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片之后回调
		if (KeyConstants.REQUESTCODE_PHOTO == requestCode && Activity.RESULT_OK == resultCode) {
			// The picker may return a null path when its save step failed; decodeFile then yields
			// no bitmap, the preview is left as it was, and path stays empty so publishing falls
			// back to text only.
			path = data.getExtras().getString(SelectPhotoActivity.SELECT_VALUE);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				pictureImg.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void doPositiveClick() {
		try {
			// Three cases: neither text nor picture raises a BizException handed to
			// exceptionHandler; no picture publishes the text with an empty image value; a picture
			// is uploaded first and publishing continues in onResponse.
			if (TextUtils.isEmpty(path) && TextUtils.isEmpty(contentTxt.getText().toString())) {
				throw new BizException("请输入发布的内容");
			} else if (TextUtils.isEmpty(path)) {
				UrlUtils.getInstance(platform).publishPhoto(this, "", contentTxt.getText().toString());
			} else {
				uploadPhoto(path);
			}
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	/**
	 * The dialog is shown on the calling thread before the upload starts elsewhere; this activity
	 * is passed as the callback, so the upload result arrives in onResponse under
	 * URL_RC_UPLOAD_IMAGE.
	 */
	private void uploadPhoto(final String path) {
		showDialog();
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {
					UrlUtils.getInstance(platform).uploadImage(PublishPhotoActivity.this, PublishPhotoActivity.this, path);
				} catch (Exception e) {
					exceptionHandler.handlerException(e);
				}
			}
		});
	}

	@Override
	public void onResponse(ResultData mData, int parserFlag) {
		if (KeyConstants.URL_RC_UPLOAD_IMAGE == parserFlag) {
			try {
				// Chains the second request onto the first: the upload body, turned into a string,
				// becomes the image value, and the text is read from the field again at this
				// moment.
				UrlUtils.getInstance(platform).publishPhoto(this, mData.getBody().toString(), contentTxt.getText().toString());
			} catch (Exception e) {
				exceptionHandler.handlerException(e);
			}
		} else if (KeyConstants.URL_RC_PUBLISH_PHOTO == parserFlag) {
			// Only the publish response closes the screen, so the dialog stays up across both
			// requests.
			hideDialog();
			showToast("发送成功");
			finish();
		}

	}

	@Override
	public void onErrorResponse(String errorResponse, int requestFlag, int status) {
		// Each failure hides the dialog and names the failed step in a toast; the screen stays
		// open so the user can try again.
		if (KeyConstants.URL_RC_UPLOAD_IMAGE == requestFlag) {
			hideDialog();
			showToast("发送失败，图片上传失败!");
		} else if (KeyConstants.URL_RC_PUBLISH_PHOTO == requestFlag) {
			hideDialog();
			showToast("发送失败!");
		}
	}
}
