/*
 * Feeds a wheel picker the text of each Dictionary entry by index and reports the list size as the
 * item count.
 */
package com.welradex.app.adapter;

import android.content.Context;

import com.welradex.app.bean.Dictionary;
import com.picker.AbstractWheelTextAdapter;

import java.util.List;

public class DictionaryAdapter extends AbstractWheelTextAdapter {

	private List<Dictionary> items;

	public DictionaryAdapter(Context context, List<Dictionary> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		String text = null;
		// An index outside the list gives null text instead of throwing.
		if (index >= 0 && index < items.size()) {
			Dictionary dictionary = items.get(index);
			text = dictionary.getText();
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

}
