/*
 * Working replacement for the wheel picker library (package com.picker; not served by any registry):
 * base class of text adapters; subclasses give getItemsCount() and getItemText(int).
 */
package com.picker;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected final Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	@Override
	public abstract CharSequence getItemText(int index);
}
