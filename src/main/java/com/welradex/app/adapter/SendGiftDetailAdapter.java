/*
 * Binds SendGiftDetail items into rows of the item_giftdetail layout, showing each entry's
 * description, formatted event time, amount and an avatar. Avatars go through initPhoto, which
 * uses one set of display options and one listener that fades an image in only on its first load.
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
import android.widget.TextView;

import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.bean.SendGiftDetail;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.util.DateUtils;
import com.welradex.app.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SendGiftDetailAdapter extends RootAdapter<SendGiftDetail> {

	private Platform platform;
	/**
	 * Used for every avatar of this adapter: the same default head drawable shows while loading,
	 * for an empty address and on failure, and loaded images are kept in memory and on disc.
	 */
	private DisplayImageOptions options;
	/**
	 * One listener for all rows, so its record of faded-in addresses covers the whole list.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	@SuppressWarnings("deprecation")
	public SendGiftDetailAdapter(Context context, Platform platform) {
		super(context);
		this.platform = platform;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled row is passed in, so the values below replace
		// those of the row's earlier item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_giftdetail, null);
		}
		TextView titleTxt = ViewHolder.get(convertView, R.id.txt_title);
		TextView timeTxt = ViewHolder.get(convertView, R.id.txt_time);
		TextView moneyTxt = ViewHolder.get(convertView, R.id.txt_money);
		RoundedImageView pictureImg = ViewHolder.get(convertView, R.id.img_picture);
		SendGiftDetail giftDetail = mList.get(position);
		// A null item returns the row unbound. A null time or amount empties that text, so a
		// recycled row keeps no earlier value there.
		if(giftDetail != null){
			titleTxt.setText(giftDetail.getDescription());
			if(giftDetail.getEventTime() != null){
				timeTxt.setText(DateUtils.timeToStrYMDHMS_EN(giftDetail.getEventTime()));
			}else{
				timeTxt.setText("");
			}
			if(giftDetail.getAmount() != null){
				moneyTxt.setText(String.valueOf(giftDetail.getAmount()));
			}else{
				moneyTxt.setText("");
			}
			// A null or empty avatar address still goes to the loader, which shows the default
			// head image.
			initPhoto(giftDetail.getAvatarURL(),pictureImg);
		}
		return convertView;
	}

	// 初始化普通相片
	private void initPhoto(String photoUrl, ImageView photoImg) {
		if (!TextUtils.isEmpty(photoUrl)) {
			if (!photoUrl.startsWith("http")) {
				photoUrl = "http://" + photoUrl;
			}
		}
		// An empty address shows the default image and drops the row's earlier load.
		ImageLoader.getInstance().displayImage(photoUrl, photoImg, options,
				imageLoadingListener);
	}

	/**
	 * 加载照片监听
	 */
	private class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Every address that has loaded once through this listener; entries are only added,
		 * contains scans the whole list, and each call on it is synchronized.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Fades in over 500 ms only the first time an address loads with a bitmap; later loads
			// of the same address show at once.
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
