/*
 * Binds RankUser items into rows of the item_rankuser layout for a ranking list. getExView sets a
 * numbered badge for the first three positions, the avatar through initPhoto, the name, a nature
 * label coloured by setNatureColor, the constellation, a sex icon and one count line whose label
 * depends on which count the item carries. Images use one set of display options and one
 * first-display fade listener for all rows.
 */
package com.welradex.app.adapter;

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
import com.welradex.app.bean.RankUser;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RankAdapter extends RootAdapter<RankUser> {

	/**
	 * Holds the item of the latest getExView call; each bind overwrites it, and it is read only
	 * within that call.
	 */
	private RankUser rankUser;
	private Platform platform;
	private DisplayImageOptions options;
	/**
	 * One listener for all rows, so its record of faded-in addresses covers the whole list.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	@SuppressWarnings("deprecation")
	public RankAdapter(Context context,Platform platform) {
		super(context);
		this.platform = platform;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled row is passed in; a reused row keeps the
		// previous item's values until they are set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_rankuser, null);
		}
		
		RoundedImageView photoImg = ViewHolder.get(convertView, R.id.img_photo);
		ImageView sexImg = ViewHolder.get(convertView, R.id.img_sex);
		TextView topTxt = ViewHolder.get(convertView, R.id.txt_top3);
		TextView nameTxt = ViewHolder.get(convertView, R.id.txt_name);
		TextView natureTxt = ViewHolder.get(convertView,R.id.txt_nature);
		TextView constellationTxt = ViewHolder.get(convertView,R.id.txt_constellation);
		TextView countTxt = ViewHolder.get(convertView, R.id.txt_count);
		TextView rankTxt = ViewHolder.get(convertView, R.id.txt_rank);
		
		rankUser = mList.get(position);
		if (rankUser != null) {
			// Made visible first because a recycled row from position 3 or later had it hidden.
			topTxt.setVisibility(View.VISIBLE);
			// Positions 0, 1 and 2 get badges "1", "2" and "3" on red, blue and green; from
			// position 3 on, the badge is INVISIBLE, which keeps its space so later rows line up
			// with the top three.
			if (position == 0) {
				topTxt.setText("1");
				topTxt.setBackgroundResource(R.drawable.bg_style_red);
			}else if(position == 1){
				topTxt.setText("2");
				topTxt.setBackgroundResource(R.drawable.bg_style_blue);
			}else if(position == 2){
				topTxt.setText("3");
				topTxt.setBackgroundResource(R.drawable.bg_style_green);
			}else{
				topTxt.setVisibility(View.INVISIBLE);
			}
			initPhoto(rankUser.getAvatarURL(), photoImg);
			nameTxt.setText(rankUser.getNickName());
			// An empty nature code hides the label with GONE; otherwise the text comes from
			// getNature_text and the colour from the code in getNature.
			if(TextUtils.isEmpty(rankUser.getNature())){
				natureTxt.setVisibility(View.GONE);
			}else{
				// a recycled row may have hidden this view
				natureTxt.setVisibility(View.VISIBLE);
				natureTxt.setText(rankUser.getNature_text());
				setNatureColor(natureTxt,rankUser.getNature());
			}
			constellationTxt.setText(rankUser.getConstellation_text());
			// getSex_text must not be null here. Any value other than the two texts clears the sex
			// image.
			if (rankUser.getSex_text().equals("男")) {
				sexImg.setImageResource(R.drawable.sex_boy);
			} else if (rankUser.getSex_text().equals("女")) {
				sexImg.setImageResource(R.drawable.sex_girl);
			} else {
				sexImg.setImageDrawable(null);
			}
			
			// Only the first non-null count is shown, in the order gift count, new fans, minutes,
			// balance, each with its own label and unit, so an item carrying several counts shows
			// just its gift count. When all four are null, both texts keep what the row showed
			// before.
			if(rankUser.getGiftCount() != null){
				rankTxt.setText("收礼数：");
				countTxt.setText(rankUser.getGiftCount()+"个");
			}else if(rankUser.getFansCount() != null){
				rankTxt.setText("新增粉丝数：");
				countTxt.setText(rankUser.getFansCount()+"人");
			}else if(rankUser.getMinutes() != null){
				rankTxt.setText("通话时长：");
				countTxt.setText(rankUser.getMinutes()+"分钟");
			}else if(rankUser.getBalance() != null){
				rankTxt.setText("余额：");
				countTxt.setText(rankUser.getBalance()+"金币");
			}
		}
		return convertView;
	}
	
	/**
	 * 设置性格背景
	 * @param tv
	 * @param type
	 */
	private void setNatureColor(TextView tv,String type){
		// type must not be null. "08" and "09" are matched as strings before parsing, because
		// parsed they would give 8 and 9, which have no case and would fall to default.
		if(type.equals("08")){
			tv.setBackgroundResource(R.drawable.bg_style_nqr);
			return;
		}
		if(type.equals("09")){
			tv.setBackgroundResource(R.drawable.bg_style_nhz);
			return;
		}
		// Other codes are parsed as decimal integers, so "05" becomes 5 and picks bg_style_yjj; a
		// non-numeric code makes Integer.valueOf throw NumberFormatException out of getExView.
		switch (Integer.valueOf(type)) {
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
		// A code with no case hides the label that getExView has just made visible; the next bind
		// of this row shows it again if that item has a nature.
		default:
			tv.setVisibility(View.GONE);
			break;
		}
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
		 * Every address that has loaded once through this listener; entries are only added, and
		 * each call on the list is synchronized.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Fades in over 500 ms only on an address's first load with a bitmap; later loads of
			// it show at once.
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
