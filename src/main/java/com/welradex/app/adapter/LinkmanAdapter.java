/*
 * Binds contact rows for a list. For each position, getExView reads a LinkMan from mList and
 * reuses or inflates the row. It fills in name, nature tag, sex icon, age with constellation,
 * signature, avatar and level badge, then wires the chat and call buttons. Each field is set on
 * both branches, so a recycled row never keeps the earlier contact's state. setNatureColor picks
 * the tag background from the nature code, and initPhoto normalizes the avatar address before
 * handing it to the shared ImageLoader with the options built in the constructor.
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
import com.welradex.app.bean.LinkMan;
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

/**
 * 联系人适配器
 *
 */
public class LinkmanAdapter extends RootAdapter<LinkMan>
{
    /**
     * One listener per adapter, so its record of already-shown addresses covers every row of this
     * list.
     */
    private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    private Platform platform;

    public LinkmanAdapter(Context context, Platform platform)
    {
        super(context);
        this.platform = platform;
        // The same default head image is used while loading, for an empty address and on failure.
        // Memory and disk caching let rows scrolled back into view reload without a new download.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.head_default_78)
                .showImageForEmptyUri(R.drawable.head_default_78)
                .showImageOnFail(R.drawable.head_default_78)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }


    /**
     * The annotation silences the lint warning for inflating with a null root below.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
    {
        // A non-null convertView is a recycled row, and only a fresh one is inflated. Everything
        // below must therefore overwrite whatever the previous row left behind.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lover, null);

        }

        RoundedImageView photoImg = (RoundedImageView) ViewHolder.get(
                convertView, R.id.img_photo);

        ImageView levelImg = (ImageView) ViewHolder.get(convertView,
                R.id.img_level);

        TextView nameTxt = (TextView) ViewHolder.get(convertView,
                R.id.txt_name);

        TextView styleTxt = (TextView) ViewHolder.get(convertView,
                R.id.txt_style);

        ImageView sexImg = (ImageView) ViewHolder.get(convertView,
                R.id.img_sex);

        TextView ageTxt = (TextView) ViewHolder.get(convertView,
                R.id.txt_age);

        TextView detailTxt = (TextView) ViewHolder.get(convertView,
                R.id.txt_detail);
        LinearLayout talkLove = (LinearLayout) ViewHolder.get(convertView, R.id.layout_talkLove);
        LinearLayout speckLove = (LinearLayout) ViewHolder.get(convertView, R.id.layout_speakLove);
        // Declared final so the click listeners below capture this row's contact.
        final LinkMan linkMan = mList.get(position);
        if (linkMan != null)
        {
            nameTxt.setText(linkMan.getNickName());
            // A null or empty nature hides the tag. The other branch must set VISIBLE again
            // because a recycled row may have been hidden here or by setNatureColor's default
            // case.
            if (TextUtils.isEmpty(linkMan.getNature()))
            {
                styleTxt.setVisibility(View.GONE);
            } else
            {
                styleTxt.setVisibility(View.VISIBLE);
                styleTxt.setText(linkMan.getNature_text());
                setNatureColor(styleTxt, linkMan.getNature());
            }
            // An unknown or missing sex clears the icon, so a recycled row doesn't show the
            // earlier contact's icon.
            if (Constants.SEX_BOY.equals(linkMan.getSex()))
            {
                sexImg.setImageResource(R.drawable.sex_boy);
            } else if (Constants.SEX_GIRL.equals(linkMan.getSex()))
            {
                sexImg.setImageResource(R.drawable.sex_girl);
            } else
            {
                sexImg.setImageDrawable(null);
            }
            // A null constellation becomes empty text: age 25 with none gives "25 " rather than
            // "25 null".
            String constellation ;
            if(linkMan.getConstellation_text() == null){
            	constellation = "";
            }else{
              	 constellation =  linkMan.getConstellation_text();
            }
            ageTxt.setText(linkMan.getAge() + " " + constellation);
            detailTxt.setText(linkMan.getSignatue());
            initPhoto(linkMan.getAvatarURL(), photoImg);
            // The badge shows only when the level equals Constants.LEVEL exactly.
            if (Constants.LEVEL.equals(linkMan.getLevel()))
            {
                levelImg.setVisibility(View.VISIBLE);
            } else
            {
                levelImg.setVisibility(View.GONE);
            }
        }

        // Listeners are replaced on every bind, so a recycled row acts on its current contact. A
        // missing user number makes the click do nothing; otherwise the contact is stored through
        // ClzxApplication before the chat opens.
        talkLove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (linkMan.getUserNo() != null)
                {
                    ClzxApplication.addUserToMapAndSave(linkMan);
                    UIUtils.chat(context, String.valueOf(linkMan.getUserNo()));
                }
            }
        });

        // Uses the same guard and storing step as the chat button, then starts a call instead of a
        // chat.
        speckLove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (linkMan.getUserNo() != null)
                {
                    ClzxApplication.addUserToMapAndSave(linkMan);
                    UIUtils.call(context, String.valueOf(linkMan.getUserNo()), false);
                }
            }
        });

        return convertView;
    }


    /**
     * Maps a nature code to a tag background. "08" and "09" are matched as strings first, because
     * Integer.valueOf("08") gives 8, which has no case and would hide the tag. Other codes are
     * parsed as integers, so "5" and "05" both pick bg_style_yjj. A code without a case, such as
     * "99", hides the view, and getExView makes it visible again on the next bind.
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
            ImageLoader.getInstance().displayImage(imgUrl, img, options,
                    imageLoadingListener);

        } else
        {
            // An empty address shows the default image and drops the row's earlier load.
            ImageLoader.getInstance().displayImage(photo, img, options, imageLoadingListener);
        }
    }

    /**
     * Fades an avatar in over 500 ms the first time its address finishes loading. Later loads of
     * the same address, such as cache hits while scrolling, appear without animation.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {

        /**
         * A synchronized list, so concurrent callbacks cannot corrupt it. Entries are never
         * removed, so it grows by one per distinct address for the adapter's lifetime.
         */
        final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage)
        {
            // A null bitmap means nothing was loaded, so there is nothing to animate or record.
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
}
