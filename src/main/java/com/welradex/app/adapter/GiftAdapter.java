/*
 * Shows a list of gifts where each row lets the user pick a quantity with minus and plus icons and
 * send it to the user fixed by receiverNo. The row's quantity lives only in its count TextView,
 * and the shown total is recomputed from it as quantity times unit price. Sending posts one
 * SimpleGift through UrlUtils.presendGift. On success it shows a toast and sends a chat text
 * message marked is_gift to the same receiver. An error with status 603 opens a dialog that can
 * lead to RechargeActivity, and each image fades in the first time its address loads.
 */
package com.welradex.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.mine.RechargeActivity;
import com.welradex.app.bean.Gift;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.SimpleGift;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ToastUitls;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.welradex.app.util.ViewHolder;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GiftAdapter extends RootAdapter<Gift> {
	/**
	 * One listener is shared by every row, so the record of which images have already faded in
	 * covers the whole adapter.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private Platform platform;
	private Dialog dialog;
	/**
	 * Used twice: as the recipient passed to presendGift, and as a string for the chat username
	 * the gift message is sent to.
	 */
	private int receiverNo;

	public GiftAdapter(Context context, Platform platform, int receiverNo) {
		super(context);
		this.platform = platform;
		this.receiverNo = receiverNo;
		// A missing, empty or failed image shows head_default_78, and loaded images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	protected View getExView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
		}
		final RoundedImageView pictureImg = ViewHolder.get(convertView,R.id.img_picture);
		final TextView nametxt = ViewHolder.get(convertView, R.id.txt_title);
		final TextView unitTxt = ViewHolder.get(convertView, R.id.txt_unit);
		final TextView moneyTxt = ViewHolder.get(convertView, R.id.txt_money);
		final TextView numTxt = ViewHolder.get(convertView, R.id.txt_num);
		final ImageView minusImg = ViewHolder.get(convertView, R.id.img_minus);
		final ImageView addImg = ViewHolder.get(convertView, R.id.img_add);
		final Button sendBtn = ViewHolder.get(convertView, R.id.btn_send);
		// If the entry is null, a recycled row keeps its old texts, but all three click handlers
		// are still attached below.
		final Gift gift = mList.get(position);
		if (gift != null) {
			initPhoto(gift.getSmallImage(),pictureImg);
			nametxt.setText(gift.getGiftText());
			unitTxt.setText(gift.getPrice()+"金币/"+gift.getUnit());
			moneyTxt.setText(gift.getPrice() + "金币");
			// The quantity goes back to 1 on every bind, so a recycled row never carries another
			// gift's count, and the total then equals one unit price.
			numTxt.setText("1");
		}
		minusImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is parsed back from the TextView, and it never drops below 1: with
				// price 10, 3 becomes 2 and shows "20金币", while 1 stays 1.
				int n = Integer.parseInt(numTxt.getText().toString());
				if(n>1){
					numTxt.setText(String.valueOf(--n));
					moneyTxt.setText(n*gift.getPrice()+"金币");
				}
			}
		});
		addImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int n = Integer.parseInt(numTxt.getText().toString());
				// There is no upper limit: with price 10, 1 becomes 2 and shows "20金币".
				numTxt.setText(String.valueOf(++n));
				moneyTxt.setText(n*gift.getPrice()+"金币");
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is taken from the text at the moment of the tap, so it matches what
				// the user sees.
				final int count = Integer.parseInt(numTxt.getText().toString());
				SimpleGift simpleGift = new SimpleGift(gift.getGiftCode(), count);
				SimpleGift[] simpleGifts = { simpleGift };
				try {
					UrlUtils.getInstance(platform).presendGift(new ICallBack() {
						
						@Override
						public void onResponse(ResultData resultData, int requestCode) {
							ToastUitls.showToast(context, "赠送成功");
							if(gift != null) {
								// The payload is name, count and total joined by "&": a gift
								// "Rose" with count 3 and price 10 gives "Rose&3&30".
								String content = gift.getGiftText() + "&" + count + "&" + gift.getPrice() * count;
								sendText(content, String.valueOf(receiverNo));
							}
						}
						
						@Override
						public void onErrorResponse(String error, int requestCode, int status) {
							 // Only status 603 gets a response here; any other error is dropped
							 // without notice.
							 if (603 == status) {
								// Kept in a field so its own button handlers can dismiss it; a later
								// 603 replaces it.
								dialog = DialogUtils.createMessageDialog(context,"账号余额不足，请先进行充值.",
										new IDialogEvent() {
											@Override
											public void doPositionDialog() {
												UIUtils.gotoActivity(context,RechargeActivity.class);
												dialog.dismiss();
											}
											@Override
											public void doNegativeDialog() {
												dialog.dismiss();
											}
										});
								dialog.show();
							}
						}
					}, receiverNo,simpleGifts);
				} catch (Exception e) {
					// Only exceptions thrown while the request is being set up reach the platform
					// handler.
					platform.getExceptionHandler().handlerException(e);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 发送消息文本
	 * @param content
	 * @param toChatUsername
	 */
	private void sendText(String content, String toChatUsername) {
		// Empty content sends nothing.
		if (content.length() > 0) {
			// The message is added to the receiver's one-to-one conversation before sendMessage is
			// called.
			EMConversation conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, EMConversation.EMConversationType.Chat);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setAttribute("is_gift", true);
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);
			// Success, error and progress callbacks are all empty, so the result of the send never
			// reaches the UI.
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					
				}
				@Override
				public void onError(int arg0, String arg1) {
					
				}

				@Override
				public void onProgress(int arg0, String arg1) {
					
				}
			});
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
	 * Fades an image in over 500 ms only the first time its URI finishes loading in this adapter,
	 * so the same image shown again later appears without animation. The list is wrapped as
	 * synchronized and is never cleared, so it grows by one entry for each distinct URI.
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
