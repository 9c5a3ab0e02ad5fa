/*
 * Shows one user's avatar at full size, with the nickname as the title, both taken from the
 * launching intent's "nickName" and "avatarURL" extras.
 */
package com.welradex.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.Jlog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图片显示
 */
public class BigImageActivity extends ActionBarTabActivity {

	private ImageView bigImage;

	private DisplayImageOptions options;

	private String avatarURL; // 用户图像地址
	private String nickName; // 昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		initView();
		initViewData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		bigImage = (ImageView) findViewById(R.id.img_big);
	}

	@Override
	protected void initButtonEvent() {

	}

	@Override
	protected void initActionBarData() {
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.back);
	}

	@Override
	protected void initViewData() {
		// The default head image is shown while loading, for an empty URL and on failure, and
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_default_78).showImageForEmptyUri(R.drawable.head_default_78).showImageOnFail(R.drawable.head_default_78).cacheInMemory(true).cacheOnDisc(true).build();

		Intent intent = getIntent();
		if (intent != null) {
			nickName = intent.getStringExtra("nickName");
			avatarURL = intent.getStringExtra("avatarURL");
		}
		Jlog.i("1", "nickName:" + nickName);
		Jlog.i("1", "avatarURL:" + avatarURL);
		initPhoto(avatarURL, bigImage);
		// The title comes straight from the intent, so it is null when the "nickName" extra is
		// missing.
		setMyTitle(nickName);
	}

	/**
	 * 初始化头像
	 */
	private void initPhoto(String photoUrl, ImageView photoImg) {
		// An empty or missing URL loads nothing and leaves the view as the layout defines it.
		if (!TextUtils.isEmpty(photoUrl)) {
			if (!photoUrl.startsWith("http")) {
				photoUrl = "http://" + photoUrl;
			}
			ImageLoader.getInstance().displayImage(photoUrl, photoImg, options);
		}
	}
}
