/*
 * Shows received gift records as rows with the gift description, receive time, commission and a
 * small picture. Each row's fields are read from a GetGiftDetail entry. Missing values blank their
 * text so reused rows never keep old ones. The picture loads through the shared ImageLoader with a
 * default head image and fades in the first time each address finishes loading.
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
import com.welradex.app.bean.GetGiftDetail;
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

public class GetGiftDetailAdapter extends RootAdapter<GetGiftDetail>{

	private DisplayImageOptions options;
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private Platform platform;
	public GetGiftDetailAdapter(Context context,Platform platform) {
		super(context);
		this.platform = platform;
		// The default head image stands in while loading, for an empty address and on failure;
		// loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_giftdetail, null);
		}
		final TextView titleTxt = ViewHolder.get(convertView, R.id.txt_title);
		final TextView timeTxt = ViewHolder.get(convertView, R.id.txt_time);
		final TextView moneyTxt = ViewHolder.get(convertView, R.id.txt_money);
		final RoundedImageView pictureImg = ViewHolder.get(convertView, R.id.img_picture);
		
		// A null entry skips all setting, so the reused row view keeps whatever it showed before.
		final GetGiftDetail giftDetail = mList.get(position);
		if(giftDetail!=null) {
			titleTxt.setText(giftDetail.getDescription());
			// Time and commission are written when present, with the time formatted by
			// timeToStrYMDHMS_EN, and emptied otherwise.
			if(giftDetail.getReceiveTime()!=null) {
				timeTxt.setText(DateUtils.timeToStrYMDHMS_EN(giftDetail.getReceiveTime()));
			}else {
				timeTxt.setText("");
			}
			if(giftDetail.getCommission()!=null) {
				moneyTxt.setText(String.valueOf(giftDetail.getCommission()));
			}else {
				moneyTxt.setText("");
			}
			// The small image address is used for the picture, not a full-size one.
			initPhoto(giftDetail.getSmallImage(), pictureImg);			
		}
		return convertView;
	}

	private void initPhoto(String photoUrl, final ImageView photoImg) {
		if (!TextUtils.isEmpty(photoUrl)) {
			if(!photoUrl.startsWith("http")) {
				photoUrl = "http://"+photoUrl;
			}
		}
		// An empty address shows the default image and drops the row's earlier load.
		ImageLoader.getInstance().displayImage(photoUrl, photoImg, options, imageLoadingListener);
	}
	
	/**
	 * Fades an image in only the first time its address finishes loading with this adapter.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * One instance serves all rows, and the list only grows with each distinct loaded address.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A missing bitmap is skipped, so it is neither animated nor recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				// Later loads of the same address, such as when a row scrolls back into view,
				// appear without the 500 ms fade.
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
