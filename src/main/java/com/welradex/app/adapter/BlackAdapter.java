/*
 * Lists blocked users as rows with avatar, nickname and a remove button. Tapping remove opens a
 * confirm dialog. Confirming sends remoreBlackList through the UrlUtils instance for the platform
 * with the user's number, and only a success response takes the entry out of the list. Error
 * responses do nothing, and exceptions thrown while sending go to the platform's exception
 * handler. Avatars load through the shared ImageLoader with a default head image and fade in the
 * first time each address finishes loading.
 */
package com.welradex.app.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.bean.BlackData;
import com.welradex.app.bean.ResultData;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.UrlUtils;
import com.welradex.app.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BlackAdapter extends RootAdapter<BlackData> {

	private Dialog dialog;
	private Platform platform;
	private DisplayImageOptions options;
	/**
	 * One listener serves all rows, so its record of already shown addresses is shared across the
	 * whole list.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	public BlackAdapter(Context context, Platform platform) {
		super(context);
		this.platform = platform;
		// The default head image stands in while loading, for an empty address and on failure;
		// loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_black, null);
		}
		final RoundedImageView photoImg = ViewHolder.get(convertView,
				R.id.img_photo);
		final TextView nameTxt = ViewHolder.get(convertView, R.id.txt_name);
		final TextView removeBtn = ViewHolder.get(convertView, R.id.btn_remove);
		final BlackData blackData = mList.get(position);
		initPhoto(blackData.getAvatarURL(), photoImg);
		nameTxt.setText(blackData.getNickName());
		removeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field holds the dialog from the latest click, and both buttons dismiss that
				// one.
				dialog = DialogUtils.createMessageDialog(context,context.getString(R.string.remove_black, blackData.getNickName()), 
						new IDialogEvent() {
					@Override
					public void doPositionDialog() {
						// Dismissing before the request closes the dialog whatever the request's
						// outcome.
						dialog.dismiss();
						try {
							UrlUtils.getInstance(platform).remoreBlackList(new ICallBack() {
								
								@Override
								public void onResponse(ResultData response,
										int msgType) {
									// Removal goes by the captured entry object, not by the row
									// position the click came from.
									remove(blackData);
								}
								
								@Override
								public void onErrorResponse(String msg, int msgType,
										int retCode) {
									
								}
							}, blackData.getUserNo());
						} catch (Exception e) {
							// The dialog is already closed here, so a failure to send leaves the
							// list unchanged.
							platform.getExceptionHandler().handlerException(e);
						}
					}
					
					@Override
					public void doNegativeDialog() {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		return convertView;
	}

	private void initPhoto(String photoUrl, final ImageView photoImg) {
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
	 * Fades an image in only the first time its address finishes loading with this adapter.
	 */
	private class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list only grows, holding every distinct address that has loaded.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
