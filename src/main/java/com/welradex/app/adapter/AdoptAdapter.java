/*
 * Binds AdoptPrice entries to rows that each hold a radio button labelled with a duration and a
 * text with the price, and keeps one choice marked. The marks live in a map from row position to
 * flag rather than in the row views, because those views are reused. setList marks the first row
 * when the list has entries, clear drops all marks, and a click rewrites the map and redraws every
 * row so getExView reads the marks back.
 */
package com.welradex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.bean.AdoptPrice;
import com.welradex.app.util.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class AdoptAdapter extends RootAdapter<AdoptPrice>{

	/**
	 * Positions with no entry count as unchecked; in the code shown, entries are only removed by
	 * clear.
	 */
	private HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
	
	public AdoptAdapter(Context context) {
		super(context);
		states.clear();
	}
	
	@Override
	public void setList(List<AdoptPrice> list) {
		super.setList(list);
		if(list!=null && !list.isEmpty()) {
			states.put(0, true);
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		states.clear();
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adopt, null);
		}
		final TextView contentTxt = ViewHolder.get(convertView, R.id.txt_cone);
		final RadioButton radioButton = ViewHolder.get(convertView, R.id.rb_one);
		
		AdoptPrice adoptPrice = mList.get(position);
		if(adoptPrice!=null) {
			// When both days and months are positive the months label wins because it is set
			// second; for example 7 days and 0 months gives "7天".
			if(adoptPrice.getDays()!=null && adoptPrice.getDays()>0) {
				radioButton.setText(adoptPrice.getDays()+"天");
			}
			if(adoptPrice.getMonths()!=null && adoptPrice.getMonths()>0) {
				radioButton.setText(adoptPrice.getMonths()+"个月");
			}
			if(adoptPrice.getPrice()!=null) {
				// The yuan figure is the coin price divided by 10.
				StringBuffer sb = new StringBuffer();
				sb.append("(")
				.append(adoptPrice.getPrice()/10)
				.append("元(")
				.append(adoptPrice.getPrice())
				.append("金币)");
				contentTxt.setText(sb);
			}
		}
		
		// The null check is needed because unboxing a missing entry directly would throw.
		if(states.get(position)!=null && states.get(position)) {
			radioButton.setChecked(true);
		}else {
			radioButton.setChecked(false);
		}
		
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every stored flag goes false first, so the row checked before loses its mark on
				// the redraw.
				for (Integer key : states.keySet()) {
	                states.put(key, false);
	            }
	            states.put(position, radioButton.isChecked());
	            // The redraw makes each visible row re-read its flag, since the click only changed
	            // the map.
	            AdoptAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
