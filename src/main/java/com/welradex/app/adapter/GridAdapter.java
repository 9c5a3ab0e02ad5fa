/*
 * Shows UserInfo avatars in a grid of square cells. Each cell's side is a quarter of the screen
 * width minus 25 dp, recalculated on every bind. Avatars load through ImageLoader with
 * head_default_100 as the fallback and fade in the first time each address displays.
 */
package com.welradex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.util.DisplayMetricsUtil;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GridAdapter extends RootAdapter<UserInfo> {
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private Platform platform;

	public GridAdapter(Context context,Platform platform) {
		super(context);
		this.platform = platform;
		// A missing, empty or failed avatar shows head_default_100, and loaded avatars are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_100)
				.showImageForEmptyUri(R.drawable.head_default_100)
				.showImageOnFail(R.drawable.head_default_100)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@SuppressLint("InflateParams") @Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
		}
		ImageView photoImg = ViewHolder.get(convertView, R.id.img_photo);
		// The side is computed with integer division. On a 1080 px screen, if dip2px gives 75 for
		// 25 dp, then 1005 / 4 = 251 px.
		int width = DisplayMetricsUtil.getScreenWidth()-UIUtils.dip2px(context,25);
		int size = width/4 ;
		// LinearLayout.LayoutParams are set on the image view fresh on every bind, so a recycled
		// cell always gets the current size.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,size);
		photoImg.setLayoutParams(layoutParams);
		UserInfo userInfo = mList.get(position);
		// A null entry leaves a recycled cell showing its previous avatar.
		if(userInfo != null ){
			initPhoto(userInfo.getAvatarURL(),photoImg);
		}
		return convertView;
	}

	private void initPhoto(String url,ImageView icon){
		if(!TextUtils.isEmpty(url)){
			if (!url.startsWith("http")) {
				url = "http://" + url;
			}
		}
		// An empty address shows the default image and drops the row's earlier load.
		ImageLoader.getInstance().displayImage(url, icon, options, imageLoadingListener);
	}
	/**
	 * Fades each avatar in over 500 ms only on the first successful load of its URI. Seen URIs
	 * build up in a synchronized list that is never cleared.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
