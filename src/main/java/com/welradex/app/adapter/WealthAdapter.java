/*
 * Supplies rows of the item_wealth layout for a list of BaseItem entries, inflating a new layout
 * only when no recycled row is given and looking up its photo, detail, time and gold views.
 */
package com.welradex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.bean.BaseItem;
import com.welradex.app.util.ViewHolder;

public class WealthAdapter extends RootAdapter<BaseItem>{


	public WealthAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		// A reused row is returned as it was passed in, keeping whatever its views already held.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wealth, null);
		}
		ImageView photoImg = (ImageView) ViewHolder.get(convertView, R.id.img_photo);
		TextView detailTxt = (TextView) ViewHolder.get(convertView, R.id.txt_detail);
		TextView timeTxt = (TextView) ViewHolder.get(convertView, R.id.txt_time);
		TextView goldTxt = (TextView) ViewHolder.get(convertView, R.id.txt_gold);
		
		return convertView;
	}
}
