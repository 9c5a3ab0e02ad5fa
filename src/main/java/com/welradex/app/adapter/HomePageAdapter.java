/*
 * Shows users as list cards with nickname, a nature tag with a colored background, like count, sex
 * icon, age with constellation, signature and avatar. Two buttons on each card start a chat or a
 * call with that user. Both first store the user through ClzxApplication.addUserToMapAndSave and
 * pass the userNo as a string. setNatureColor picks the tag background from the nature code and
 * hides the tag for codes it does not know.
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

public class HomePageAdapter extends RootAdapter<UserInfo> {
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private Platform platform;
	
	public HomePageAdapter(Context context, Platform platform) {
		super(context);
		this.platform = platform;
		// A missing, empty or failed avatar shows head_default_78, and loaded avatars are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@SuppressLint("InflateParams") @Override
	protected View getExView(int position, View convertView,ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lover, null);
		}
		final RoundedImageView photoImg = ViewHolder.get(convertView,R.id.img_photo);
		final ImageView levelImg = ViewHolder.get(convertView, R.id.img_level);
		final TextView nameTxt = ViewHolder.get(convertView,R.id.txt_name);
		final TextView styleTxt = ViewHolder.get(convertView,R.id.txt_style);
		final TextView num = ViewHolder.get(convertView,R.id.txt_num);
		final ImageView sexImg = ViewHolder.get(convertView,R.id.img_sex);
		final TextView ageTxt = ViewHolder.get(convertView,R.id.txt_age);
		final TextView detailTxt = ViewHolder.get(convertView,R.id.txt_detail);
		final LinearLayout talkLove = ViewHolder.get(convertView, R.id.layout_talkLove);
		final LinearLayout speckLove = ViewHolder.get(convertView, R.id.layout_speakLove);
		// If the entry is null, a recycled card keeps its old texts, but the two click handlers
		// are still attached.
		final UserInfo grilFriend = mList.get(position);
		if(grilFriend != null){
			nameTxt.setText(grilFriend.getNickName());
			// Visibility is decided by the nature code, while the text shown comes from
			// getNature_text.
			if(TextUtils.isEmpty(grilFriend.getNature())){
				styleTxt.setVisibility(View.GONE);
			}else{
				// VISIBLE is set again because a recycled card may have been hidden before, either
				// here or by the default case in setNatureColor.
				styleTxt.setVisibility(View.VISIBLE);
				styleTxt.setText(grilFriend.getNature_text());
				setNatureColor(styleTxt, grilFriend.getNature());
			}
			num.setText(context.getString(R.string.love_sum, grilFriend.getLikeCount()));
			// Only "1" and "2" set a sex icon; any other value clears the icon.
			if(Constants.SEX_BOY.equals(grilFriend.getSex())){
				sexImg.setImageResource(R.drawable.sex_boy);
			}else if(Constants.SEX_GIRL.equals(grilFriend.getSex())){
				sexImg.setImageResource(R.drawable.sex_girl);
			}else{
				sexImg.setImageDrawable(null);
			}
			// A null constellation becomes "", so age 25 shows "25 " and not "25 null".
			String constellation = "";
			if(grilFriend.getConstellation_text() != null ){
				constellation = grilFriend.getConstellation_text();
			}
			ageTxt.setText(grilFriend.getAge()+" "+constellation);
			detailTxt.setText(grilFriend.getSignature());
			// The level icon is always shown for a bound card.
			levelImg.setVisibility(View.VISIBLE);
			initPhoto(grilFriend.getAvatarURL(),photoImg);
		}
		talkLove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users without a userNo are ignored. Otherwise the user is stored in the
				// application map before the chat opens.
				if(grilFriend.getUserNo() != null){
					ClzxApplication.addUserToMapAndSave(grilFriend);
					UIUtils.chat(context, String.valueOf(grilFriend.getUserNo()));
				}
			}
		});
		speckLove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard and stored user as for chat. The call is started with false as its
				// third argument.
				if(grilFriend.getUserNo() != null){
					ClzxApplication.addUserToMapAndSave(grilFriend);
					UIUtils.call(context, String.valueOf(grilFriend.getUserNo()), false);
				}
			}
		});
		return convertView;
	}
	/**
	 * "08" and "09" are matched as strings first. Any other code is parsed as an int, so "01"
	 * becomes 1 and gets bg_style_wrx, while "8" becomes 8 and falls to default. The code must be
	 * numeric text, otherwise Integer.valueOf throws NumberFormatException.
	 */
	private void setNatureColor(TextView tv, String code){
		if(code.equals("08")){
			tv.setBackgroundResource(R.drawable.bg_style_nqr);
		}else if(code.equals("09")){
			tv.setBackgroundResource(R.drawable.bg_style_nhz);
		}else{
			switch(Integer.valueOf(code)){
				case 1: tv.setBackgroundResource(R.drawable.bg_style_wrx);break;
				case 2: tv.setBackgroundResource(R.drawable.bg_style_nsf);break;
				case 3: tv.setBackgroundResource(R.drawable.bg_style_llp);break;
				case 4: tv.setBackgroundResource(R.drawable.bg_style_mmd);break;
				case 5: tv.setBackgroundResource(R.drawable.bg_style_yjj);break;
				case 6: tv.setBackgroundResource(R.drawable.bg_style_fn);break;
				case 7: tv.setBackgroundResource(R.drawable.bg_style_nw);break;
				case 50: tv.setBackgroundResource(R.drawable.bg_style_zn);break;
				case 51: tv.setBackgroundResource(R.drawable.bg_style_xxr);break;
				case 52: tv.setBackgroundResource(R.drawable.bg_style_ds);break;
				case 53: tv.setBackgroundResource(R.drawable.bg_style_ydx);break;
				case 54: tv.setBackgroundResource(R.drawable.bg_style_ztx);break;
				case 55: tv.setBackgroundResource(R.drawable.bg_style_ygxn); break;
				case 56: tv.setBackgroundResource(R.drawable.bg_style_bdzc);break;
				case 57: tv.setBackgroundResource(R.drawable.bg_style_nn); break;
				case 58: tv.setBackgroundResource(R.drawable.bg_style_wn);break;
				// For an unknown number the whole tag is hidden, not just left without a
				// background.
				default:tv.setVisibility(View.GONE);break;
			}
			
		}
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
	 * Fades an avatar in over 500 ms only the first time its URI completes loading. Later displays
	 * of the same URI skip the animation, and the list of seen URIs is never cleared.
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
