/*
 * Working replacement for the wheel picker library (package com.picker; not served by any registry):
 * told of every change of a WheelView's current item (drag, setCurrentItem, or a smaller adapter).
 */
package com.picker;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
