/*
 * Binds market post rows. For each position, getExView reads a MarketInfo from mList, reuses or
 * inflates the row, and fills in poster name, relative publish time, sex, optional message, nature
 * tag, content and avatar. The business type decides the actions. Type "2" shows only an apply
 * button, which sends a fixed invite text through the chat SDK in sendInviteText; every other type
 * shows chat and call buttons. Nature codes choose a tag background, and avatars are normalized to
 * http addresses, loaded through the shared ImageLoader and faded in only on first display.
 */
package com.welradex.app.adapter;

import android.app.Activity;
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
import com.welradex.app.bean.MarketInfo;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.util.DateUtils;
import com.welradex.app.util.ToastUitls;
import com.welradex.app.util.UIUtils;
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

/**
 * 跳蚤交友
 */
public class LoveMarketAdapter extends RootAdapter<MarketInfo>
{
    /**
     * One listener per adapter, so its record of shown addresses spans all rows of this list.
     */
    private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    private Platform platform;
    /**
     * Context has no runOnUiThread, so the activity is kept to post toasts from the send
     * callbacks.
     */
    private Activity activity;

    public LoveMarketAdapter(Context context, Platform platform, Activity activity)
    {
        super(context);
        this.platform = platform;
        this.activity = activity;
        // A default head image stands in while loading, for an empty address and on failure.
        // Memory and disk caching avoid downloading again for rows scrolled back into view.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_default_78)
                .showImageForEmptyUri(R.drawable.head_default_78).showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
    {
        // Only a fresh row is inflated; a recycled one keeps its old content until each field
        // below overwrites it.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_love_market, null);

        }

        RoundedImageView photoImg = (RoundedImageView) ViewHolder.get(convertView, R.id.img_photo);

        TextView nameTxt = (TextView) ViewHolder.get(convertView, R.id.txt_name);

        TextView time = (TextView) ViewHolder.get(convertView, R.id.txt_time);

        TextView interest = (TextView) ViewHolder.get(convertView, R.id.txt_content);
        TextView styleTxt = (TextView) ViewHolder.get(convertView, R.id.txt_style);
        TextView sexTxt = (TextView) ViewHolder.get(convertView, R.id.txt_sex);
        TextView wanttoSayTxt = (TextView) ViewHolder.get(convertView, R.id.txt_wangtosay);
        TextView detailTxt = (TextView) ViewHolder.get(convertView, R.id.txt_detail);
        LinearLayout talkLove = (LinearLayout) ViewHolder.get(convertView, R.id.layout_talkLove);
        LinearLayout speakLove = (LinearLayout) ViewHolder.get(convertView, R.id.layout_speakLove);
        LinearLayout applyTalk = (LinearLayout) ViewHolder.get(convertView, R.id.layout_apply_talk);



        // Declared final so the three click listeners capture this row's post.
        final MarketInfo marketInfo = mList.get(position);
        if (marketInfo != null)
        {
            nameTxt.setText(marketInfo.getNickName());

            // Type "2" shows the "我需要一个" prefix and only the apply button; any other value shows
            // the other prefix with chat and call. Both branches set all three visibilities
            // because a recycled row may come from a post of the other type.
            if(marketInfo.getBusinessType().equals("2")){
                interest.setText("我需要一个");
                talkLove.setVisibility(View.GONE);
                speakLove.setVisibility(View.GONE);
                applyTalk.setVisibility(View.VISIBLE);
            }else{
                interest.setText("我想做你的");
                applyTalk.setVisibility(View.GONE);
                talkLove.setVisibility(View.VISIBLE);
                speakLove.setVisibility(View.VISIBLE);
            }
            sexTxt.setText(marketInfo.getSex_text());
            time.setText(DateUtils.getPoorTime(marketInfo.getPublishTime()));
            // A null or empty message hides its line. The visible branch also restores VISIBLE,
            // since a recycled row may have been hidden before.
            if(marketInfo.getWantToSay() != null && !marketInfo.getWantToSay().isEmpty())
            {

                wanttoSayTxt.setText(marketInfo.getWantToSay());
                wanttoSayTxt.setVisibility(View.VISIBLE);
            }
            else{
                wanttoSayTxt.setVisibility(View.GONE);
            }
            // An empty nature hides the tag. Otherwise it is made visible again before
            // setNatureColor, which may still hide it for an unknown code.
            if(TextUtils.isEmpty(marketInfo.getNature())){
                styleTxt.setVisibility(View.GONE);
            }else{
                styleTxt.setVisibility(View.VISIBLE);
                styleTxt.setText(marketInfo.getNature_text());
                setNatureColor(styleTxt, marketInfo.getNature());
            }
            detailTxt.setText(marketInfo.getContent_text());
            initPhoto(marketInfo.getAvatarURL(), photoImg);

            // Listeners are set only for a non-null post and replaced on every bind, so the
            // buttons act on this row's poster. A missing user number makes a click do nothing.
            talkLove.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (marketInfo.getUserNo() != null)
                    {
                        ClzxApplication.addUserToMapAndSave(marketInfo);
                        UIUtils.chat(context, String.valueOf(marketInfo.getUserNo()));
                    }
                }
            });
            speakLove.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (marketInfo.getUserNo() != null)
                    {
                        ClzxApplication.addUserToMapAndSave(marketInfo);
                        UIUtils.call(context, String.valueOf(marketInfo.getUserNo()), false);
                    }
                }
            });

            // Stores the poster through ClzxApplication like the other buttons, then sends the
            // invite message instead of opening a chat or call screen.
            applyTalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (marketInfo.getUserNo() != null)
                    {
                        ClzxApplication.addUserToMapAndSave(marketInfo);
                        sendInviteText(String.valueOf(marketInfo.getUserNo()));
                    }
                }
            });
        }

        return convertView;
    }
    /**
     * Chooses the tag background from the nature code. "08" and "09" are tested as strings before
     * parsing, since Integer.valueOf("08") yields 8, which would fall to the default and hide the
     * tag. Parsed codes ignore leading zeros, so "07" and "7" both give bg_style_nw. Codes with no
     * case, such as "10", set the view GONE until the next bind.
     */
    private void setNatureColor(TextView tv, String nature)
    {
        if (nature.equals("08"))
        {
            tv.setBackgroundResource(R.drawable.bg_style_nqr);
        } else if (nature.equals("09"))
        {
            tv.setBackgroundResource(R.drawable.bg_style_nhz);
        } else
        {
            switch (Integer.valueOf(nature))
            {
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
    private void initPhoto(String photo, ImageView img)
    {
        if (!TextUtils.isEmpty(photo))
        {
            String imgUrl = "";
            if (!photo.startsWith("http"))
            {
                imgUrl = "http://" + photo;
            } else
            {
                imgUrl = photo;
            }
            ImageLoader.getInstance().displayImage(imgUrl, img, options, imageLoadingListener);

        } else
        {
            // An empty address shows the default image and drops the row's earlier load.
            ImageLoader.getInstance().displayImage(photo, img, options, imageLoadingListener);
        }
    }

    /**
     * Runs a 500 ms fade the first time each address completes with a bitmap; repeat completions
     * for the same address skip the animation.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {

        /**
         * Synchronized so concurrent callbacks cannot corrupt it. It only ever grows, by one entry
         * per distinct address.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Sends the fixed invite text to toChatUsername as a one-to-one chat message. The conversation
     * is looked up by that id with type Chat, and the message gets a text body and the recipient.
     * It is added to the local conversation before sendMessage, so it already appears in the
     * history while sending runs. The outcome is reported only through the callback.
     */
    private void sendInviteText(final String toChatUsername) {
        EMConversation conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
                EMConversation.EMConversationType.Chat);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        String inviteText = "看到你发布的信息，愿我能够温暖你！我在等你，come on baby!";

        TextMessageBody txtBody = new TextMessageBody(inviteText);
        message.addBody(txtBody);
        // The recipient is the same id used to look up the conversation, keeping the stored copy
        // and the sent message aligned.
        message.setReceipt(toChatUsername);

        // 保存发送的消息到会话
        conversation.addMessage(message);
        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            // Toasts go through activity.runOnUiThread, so they run on the main thread whatever
            // thread delivers the callback.
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUitls.showToast(context, "申请请求已发出，请等待联系。");

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUitls.showToast(context, "申请请求发送失败");

                    }
                });
            }

            // Progress updates are ignored.
            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

}
