/*
 * Shows users as rows with avatar, name, nature tag, like count, sex icon, age with constellation,
 * signature and a level badge, plus chat and call actions. Both actions need a user number, save
 * the user through ClzxApplication.addUserToMapAndSave, and then start the chat or call through
 * UIUtils. The tag's background comes from setNatureColor, which maps the nature code to a
 * drawable and can hide the tag. Avatars load through the shared ImageLoader with a default head
 * image and fade in the first time each address finishes loading.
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
import android.widget.TextView;

import com.welradex.app.ClzxApplication;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.constants.Constants;
import com.welradex.app.roundimage.RoundedImageView;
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

public class CrownGrilFriendAdapter extends RootAdapter<UserInfo>{

	private DisplayImageOptions options;
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private Platform platform;
	public CrownGrilFriendAdapter(Context context,Platform platform) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lover, null);
		}
		final RoundedImageView photoImg = ViewHolder.get(convertView, R.id.img_photo);
		final ImageView levelImg = ViewHolder.get(convertView, R.id.img_level);
		final TextView nameTxt = ViewHolder.get(convertView, R.id.txt_name);
		final TextView styleTxt = ViewHolder.get(convertView, R.id.txt_style);
		final TextView numTxt = ViewHolder.get(convertView, R.id.txt_num);
		final ImageView sexImg = ViewHolder.get(convertView, R.id.img_sex);
		final TextView ageTxt = ViewHolder.get(convertView, R.id.txt_age);
		final TextView detailTxt = ViewHolder.get(convertView, R.id.txt_detail);
		LinearLayout talkLove = ViewHolder.get(convertView, R.id.layout_talkLove);
		LinearLayout speckLove = ViewHolder.get(convertView, R.id.layout_speakLove);
		
		final UserInfo grilFriend = mList.get(position);
		if(grilFriend!=null) {
			nameTxt.setText(grilFriend.getNickName());
			// An empty nature hides the tag. Otherwise the tag shows the nature text, and its
			// color is picked from the code.
			if(TextUtils.isEmpty(grilFriend.getNature())) {
				styleTxt.setVisibility(View.GONE);
			}else {
				styleTxt.setVisibility(View.VISIBLE);
				styleTxt.setText(grilFriend.getNature_text());
				// This runs after the tag is made visible, so an unlisted code hides it again.
				setNatureColor(styleTxt,grilFriend.getNature());
			}
			// The like count fills the love_sum string resource.
			numTxt.setText(context.getString(R.string.love_sum,grilFriend.getLikeCount()));
			// Only "1" and "2" set an icon. Any other value clears the image.
			if(Constants.SEX_BOY.equals(grilFriend.getSex())) {
				sexImg.setImageResource(R.drawable.sex_boy);
			}else if(Constants.SEX_GIRL.equals(grilFriend.getSex())) {
				sexImg.setImageResource(R.drawable.sex_girl);
			}else {
				// Clearing matters because a reused row view may still hold the previous user's
				// icon.
				sexImg.setImageDrawable(null);
			}
			// A null constellation leaves just the age and a trailing space, for example "25 ".
			String xzText = "";
			if(grilFriend.getConstellation_text()!=null) {
				xzText = grilFriend.getConstellation_text();
			}
			ageTxt.setText(grilFriend.getAge()+" "+xzText);
			detailTxt.setText(grilFriend.getSignature());
			
			// The badge shows only when the level equals Constants.LEVEL and is hidden otherwise,
			// so reused rows never keep a stale badge.
			if(Constants.LEVEL.equals(grilFriend.getLevel())){
				levelImg.setVisibility(View.VISIBLE);
			}else {
				levelImg.setVisibility(View.GONE);
			}
			initPhoto(grilFriend.getAvatarURL(), photoImg);			
		}
		// Both listeners are set again on every bind, so a reused row acts on the user it now
		// shows.
		talkLove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(grilFriend.getUserNo()!=null) {
					// The user is saved before the chat opens, and the same happens before the
					// call.
					ClzxApplication.addUserToMapAndSave(grilFriend);
					UIUtils.chat(context, String.valueOf(grilFriend.getUserNo()));
				}
			}
		});
		speckLove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(grilFriend.getUserNo()!=null) {
					ClzxApplication.addUserToMapAndSave(grilFriend);
					UIUtils.call(context, String.valueOf(grilFriend.getUserNo()), false);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * "08" and "09" are matched as strings first. Any other code is parsed as an integer, so "01"
	 * and "1" both pick case 1. A code that is not a number makes Integer.valueOf throw
	 * NumberFormatException, and a number with no case hides the tag.
	 */
	private void setNatureColor(TextView tv,String code) {
		if (code.equals("08")) {
			tv.setBackgroundResource(R.drawable.bg_style_nqr);
		} else if (code.equals("09")) {
			tv.setBackgroundResource(R.drawable.bg_style_nhz);
		} else {
			// For example "51" gives bg_style_xxr, "7" gives bg_style_nw, and "10" falls to the
			// default and hides the tag.
			switch (Integer.valueOf(code)) {
				case 1:
					tv.setBackgroundResource(R.drawable.bg_style_wrx);
					break;
				case 2:
					tv.setBackgroundResource(R.drawable.bg_style_nsf);
					break;
				case 3:
					tv.setBackgroundResource(R.drawable.bg_style_llp);
					break;
				case 4:
					tv.setBackgroundResource(R.drawable.bg_style_mmd);
					break;
				case 5:
					tv.setBackgroundResource(R.drawable.bg_style_yjj);
					break;
				case 6:
					tv.setBackgroundResource(R.drawable.bg_style_fn);
					break;
				case 7:
					tv.setBackgroundResource(R.drawable.bg_style_nw);
					break;
				case 50:
					tv.setBackgroundResource(R.drawable.bg_style_zn);
					break;
				case 51:
					tv.setBackgroundResource(R.drawable.bg_style_xxr);
					break;
				case 52:
					tv.setBackgroundResource(R.drawable.bg_style_ds);
					break;
				case 53:
					tv.setBackgroundResource(R.drawable.bg_style_ydx);
					break;
				case 54:
					tv.setBackgroundResource(R.drawable.bg_style_ztx);
					break;
				case 55:
					tv.setBackgroundResource(R.drawable.bg_style_ygxn);
					break;
				case 56:
					tv.setBackgroundResource(R.drawable.bg_style_bdzc);
					break;
				case 57:
					tv.setBackgroundResource(R.drawable.bg_style_nn);
					break;
				case 58:
					tv.setBackgroundResource(R.drawable.bg_style_wn);
					break;
				default:
					tv.setVisibility(View.GONE);
					break;
			}
		}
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
