/*
 * Binds PhotoData items into rows of the item_photo layout and turns taps on a row into like,
 * unlike or comment actions. getExView fills the avatar, name, time, emotion text, optional
 * picture and the like and comment counts, then attaches listeners that hold that bind's item. A
 * like tap sends likePhoto or cancelLikePhoto depending on the item's liked flag, passing a
 * CallBack that, on response, updates the item and the row's views and redraws the list. Images go
 * through initPhoto, which uses one set of display options and one first-display fade listener for
 * all rows.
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

import com.welradex.app.ICallBack;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.mine.CommentActivity;
import com.welradex.app.bean.PhotoData;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.util.DateUtils;
import com.welradex.app.util.UIUtils;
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

public class MyPhotoAdapter extends RootAdapter<PhotoData> {

	/**
	 * Supplies the UrlUtils instance for like requests and the exception handler that receives any
	 * exception thrown while starting one.
	 */
	private Platform platform;
	/**
	 * Used for every image of this adapter: the same default head drawable shows while loading,
	 * for an empty address and on failure, and loaded images are kept in memory and on disc.
	 */
	private DisplayImageOptions options;
	/**
	 * One listener for all rows, so its record of faded-in addresses covers the whole list.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private Bitmap bitmap;

	@SuppressWarnings("deprecation")
	public MyPhotoAdapter(Context context, Platform platform) {
		super(context);
		this.platform = platform;

		// showStubImage and cacheOnDisc are the deprecated builder calls that the warning
		// suppression on the constructor covers.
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
		// A layout is inflated only when no recycled row is passed in; a reused row still holds
		// the previous item's values, so every view below is set on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo, null);
		}
		RoundedImageView headImg = ViewHolder.get(convertView,
				R.id.img_photo);
		TextView nameTxt = ViewHolder.get(convertView, R.id.txt_name);
		TextView timeTxt = ViewHolder.get(convertView, R.id.txt_time);
		TextView emotionTxt = ViewHolder.get(convertView, R.id.txt_emotion);
		ImageView pictureImg = ViewHolder.get(convertView, R.id.img_picture);
		ImageView likeImg = ViewHolder.get(convertView, R.id.img_like);
		TextView likeCountTxt = ViewHolder.get(convertView, R.id.txt_like_count);
		ImageView messageImg = ViewHolder.get(convertView, R.id.img_msg);
		TextView messageCountText = ViewHolder.get(convertView, R.id.txt_msg_count);

		// Final so the click listeners and the CallBack created below keep this bind's item, not
		// whatever the row shows later.
		final PhotoData photoData = mList.get(position);
		initPhoto(photoData.getAvatarURL(), headImg);
		nameTxt.setText(photoData.getNickName());
		timeTxt.setText(DateUtils.timeToStrYMDHMS_EN(photoData.getCreateTime()));
		emotionTxt.setText(photoData.getEmotion());
		// A null or empty photo address hides the picture with GONE, which also frees its space;
		// the else branch shows it again on a recycled row.
		if(photoData.getPhotoUrl()==null || photoData.getPhotoUrl().isEmpty()){
			pictureImg.setVisibility(View.GONE);
		}else{
			pictureImg.setVisibility(View.VISIBLE);
			initPhoto(photoData.getPhotoUrl(), pictureImg);
		}
		likeCountTxt.setText(String.valueOf(photoData.getLikeCount()));
		messageCountText.setText(String.valueOf(photoData.getCommentCount()));
		// A null liked flag counts as not liked, so the unliked icon shows and a tap sends a like.
		if(photoData.getLiked()!=null && photoData.getLiked()){
			likeImg.setImageResource(R.drawable.message_like_a);
		}else{
			likeImg.setImageResource(R.drawable.record_icon_like_a);
		}
		// One CallBack per bind, used by both like listeners, so tapping the icon or the count
		// does the same thing.
		final CallBack callBack = new CallBack(likeImg,likeCountTxt,photoData);
		likeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read at tap time, after any earlier response changed it: liked sends
				// a cancel, anything else sends a like. An exception thrown while starting the
				// request goes to the platform's handler and does not leave the click.
				try{
					if(photoData.getLiked()!=null && photoData.getLiked()){
						UrlUtils.getInstance(platform).cancelLikePhoto(callBack, photoData.getPhotoId());
					}else{
						UrlUtils.getInstance(platform).likePhoto(callBack, photoData.getPhotoId());
					}
				}catch(Exception e){
					platform.getExceptionHandler().handlerException(e);
				}
				
			}
		});
		// Same toggle as the icon, so the count is a second tap target.
		likeCountTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(photoData.getLiked()!=null && photoData.getLiked()){
						UrlUtils.getInstance(platform).cancelLikePhoto(callBack, photoData.getPhotoId());
					}else{
						UrlUtils.getInstance(platform).likePhoto(callBack, photoData.getPhotoId());
					}
				}catch(Exception e){
					platform.getExceptionHandler().handlerException(e);
				}
			}
		});
		// Opens the comment screen with the photo id and the poster's name, avatar and user
		// number; the count text below does the same.
		messageImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.gotoCommentActivity(context, CommentActivity.class,photoData.getPhotoId(), photoData.getNickName(), photoData.getAvatarURL(), photoData.getUserNo());
			}
		});
		
		messageCountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.gotoCommentActivity(context, CommentActivity.class,photoData.getPhotoId(), photoData.getNickName(), photoData.getAvatarURL(), photoData.getUserNo());
			}
		});
		return convertView;
	}
	
	//初始化普通相片
	private void initPhoto(String photoUrl,ImageView photoImg) {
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
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Every address that has loaded once through this listener; entries are only added, and
		 * contains scans the whole list. Each call on the list is synchronized.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Fades the image in over 500 ms only the first time an address loads with a bitmap;
			// later loads of the same address, such as when rows scroll back, show at once.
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
	
	
	/**
	 * Holds the like icon, count text and item from one bind, so the response updates the views
	 * that were tapped.
	 */
	class CallBack implements ICallBack{
		private ImageView imageView;
		private TextView likeCountTxt;
		private PhotoData photoData;
		public CallBack(ImageView imageView,TextView likeCountTxt,PhotoData photoData){
			this.imageView = imageView;
			this.likeCountTxt = likeCountTxt;
			this.photoData = photoData;
		}
		@Override
		public void onResponse(ResultData resultData, int requestCode) {
			// Only the two like request codes change state: a like sets the flag and raises the
			// count by one, for example 4 to 5, and a cancel clears it and lowers it by one, 5 to
			// 4. Any other code changes nothing before the redraw.
			if(KeyConstants.URL_RC_LIKE_PHOTO == requestCode){
				photoData.setLiked(true);
				photoData.setLikeCount(photoData.getLikeCount()+1);
				likeCountTxt.setText(String.valueOf(photoData.getLikeCount()));
				imageView.setImageResource(R.drawable.message_like_a);
			}else if(KeyConstants.URL_RC_CANCELLIKE_PHOTO == requestCode){
				photoData.setLiked(false);
				photoData.setLikeCount(photoData.getLikeCount()-1);
				likeCountTxt.setText(String.valueOf(photoData.getLikeCount()));
				imageView.setImageResource(R.drawable.record_icon_like_a);
			}
			// The row may show another photo by now, so the rows are drawn again from their items.
			notifyDataSetChanged();
		}
		@Override
		public void onErrorResponse(String error, int requestCode,
				int errorCode) {
			
		}
	}
}
