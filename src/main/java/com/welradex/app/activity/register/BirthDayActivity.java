/*
 * Lets the user pick a birth date on three wheels (year, month and day) that can't go past today,
 * and returns it to the caller as a yyyy-MM-dd string. The wheels open on today's date. A change
 * listener on the year wheel rebuilds the month and day ranges, and one on the month wheel
 * rebuilds the day range, using 31-day and 30-day month lists and a leap-year test for February.
 * Confirm puts the string in the "time" extra with RESULT_OK.
 */
package com.welradex.app.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.picker.NumericWheelAdapter;
import com.picker.OnWheelChangedListener;
import com.picker.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BirthDayActivity extends RootActivity implements View.OnClickListener {

	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Handed as is to all three wheels; nothing in this class writes into it.
	 */
	private int[] shadows_colors = new int[3];
	/**
	 * Year wheel index 0 maps to this year, so every year value below is computed as index +
	 * START_YEAR.
	 */
	private static int START_YEAR = 1930;
	private Button cancelBtn;
	private Button comfirmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday);
		context = this;
		init();
	}

	private void init() {
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		comfirmBtn = (Button) findViewById(R.id.btn_comfirm);
		yearWheel = (WheelView) this.findViewById(R.id.wheel_year);
		monthWheel = (WheelView) this.findViewById(R.id.wheel_month);
		dayWheel = (WheelView) this.findViewById(R.id.wheel_day);
		cancelBtn.setOnClickListener(this);
		comfirmBtn.setOnClickListener(this);
		yearWheel.setShadows_colors(shadows_colors);
		yearWheel.setWheelBg(R.color.transparent);
		yearWheel.setWheelVal(R.color.red);
		monthWheel.setShadows_colors(shadows_colors);
		monthWheel.setWheelBg(R.color.transparent);
		monthWheel.setWheelVal(R.color.red);
		dayWheel.setShadows_colors(shadows_colors);
		dayWheel.setWheelBg(R.color.transparent);
		dayWheel.setWheelVal(R.color.red);
		initDateTimePicker();
	}

	private void initDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so month equals the month wheel's index for the current
		// month and month + 1 is its number.
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DATE);
		// Months are held as 1-based strings and matched against String.valueOf(index + 1).
		// February is in neither list and falls to the leap-year branch.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		yearWheel.setViewAdapter(new NumericWheelAdapter(this, START_YEAR, year,"%s年"));
		// Opens on the current year, whose index is its offset from START_YEAR; for example, 1990
		// would be index 60.
		yearWheel.setCurrentItem(year - START_YEAR);

		// 月
		monthWheel.setViewAdapter(new NumericWheelAdapter(this, 1, month + 1,"%s月"));
		// The month range starts capped at the current month, because the current year is the one
		// selected.
		monthWheel.setCurrentItem(month);

		// 日
		dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, day,"%s日"));
		// The day range likewise stops at today, and index day - 1 selects today.
		dayWheel.setCurrentItem(day - 1);

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// Only the current year caps the month range. The selection is clamped so that a
				// later month can't stay selected: moving back to the current year while on index
				// 11 snaps the selection to index month.
				if ((yearWheel.getCurrentItem() + START_YEAR == year)) {
					monthWheel
							.setViewAdapter(new NumericWheelAdapter(context, 1,
									month + 1, "%s月"));
					monthWheel.setCurrentItem(Math.min(monthWheel.getCurrentItem(), month));
				} else {
					// Other years get all twelve months, and the selected month index is kept.
					monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12,"%s月"));
				}

				// The day range is rebuilt here from whatever month index remains after the update
				// above, instead of relying on the month wheel's listener.
				if (year_num == year && monthWheel.getCurrentItem() == month) {
					dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, day, "%s日"));
				} else if (list_big.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31,"%s日"));
				} else if (list_little.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 30,"%s日"));
				} else {
					// Gregorian leap test: 2000 and 1996 give 29 days, while 1900 and 1999 give
					// 28.
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 29,"%s日"));
					else
						dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 28,"%s日"));
				}
			}
		};
		
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// Picking the current month in the current year caps the days at today and moves
				// the selection to today.
				if (year == (yearWheel.getCurrentItem() + START_YEAR)
						&& (month + 1 == month_num)) {
					dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, day,"%s日"));
					dayWheel.setCurrentItem(day - 1);
				} else if (list_big.contains(String.valueOf(month_num))) {
					dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31,"%s日"));
				} else if (list_little.contains(String.valueOf(month_num))) {
					dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 30,"%s日"));
				} else {
					// Same leap test as in the year listener, applied to the year the year wheel
					// currently shows.
					if (((yearWheel.getCurrentItem() + START_YEAR) % 4 == 0 && (yearWheel
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (yearWheel.getCurrentItem() + START_YEAR) % 400 == 0)
						dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 29,"%s日"));
					else
						dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 28,"%s日"));
				}
			}
		};
		
		// Listeners are attached only after the initial ranges and selections are set. The day
		// wheel gets none because no other range depends on it.
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Finishing without setResult leaves the caller with the default canceled result, so
			// nothing is read back.
			finish();
			break;
		case R.id.btn_comfirm:
			Intent data = new Intent();
			// PerfectPersonInfoActivity reads this key to fill its birthday button.
			data.putExtra("time", getTime());
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
	
	/**
	 * Builds the date from the three wheel indices and zero-pads month and day to two digits. For
	 * example, year index 60, month index 2 and day index 11 give 1990, 03 and 12, joined with
	 * dashes.
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append((yearWheel.getCurrentItem() + START_YEAR)).append("-");
		int mouth = monthWheel.getCurrentItem()+1;
		if(mouth < 10){
			sb.append("0").append(mouth);
		} else {
			sb.append(mouth);
		}
		sb.append("-");
		int day = dayWheel.getCurrentItem()+1;
		if(day < 10){
			sb.append("0").append(day);
		} else {
			sb.append(day);
		}
		return sb.toString();
	}

}
