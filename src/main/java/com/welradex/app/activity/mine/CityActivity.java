/*
 * Shows a list of cities grouped under first-letter headers, with a side letter strip that jumps
 * to a letter and flashes it in a floating overlay, and returns the tapped city to the caller.
 * onCreate builds the views, wires the listeners, then loads cities from platform, sorts them and
 * hands them to ListAdapter. ListAdapter's constructor fills alphaIndexer and sections, which
 * LetterListViewListener then reads to scroll the list and set the overlay text. The overlay is
 * added to the WindowManager in initView and removed in onDestroy. A Handler posts OverlayThread
 * to hide the overlay 1.5 seconds after the last letter change.
 */
package com.welradex.app.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.bean.City;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.ui.widget.MyLetterListView;
import com.welradex.app.util.ViewHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CityActivity extends ActionBarTabActivity{
	private ListView mCityLit;
	private BaseAdapter adapter;
	private TextView overlay; // 对话框首字母textview
	private MyLetterListView letterListView; // A-Z listview
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	/**
	 * Main-thread handler, used only to post and cancel overlayThread.
	 */
	private Handler handler;
	private OverlayThread overlayThread; // 显示首字母对话框
	private TextView locationTxt;
	
	/**
	 * The order matters: initView creates the handler, overlay and list header that
	 * initButtonEvent attaches listeners to, and initViewData sets the adapter last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initView();
		initButtonEvent();
		initViewData();
	}
	
	@SuppressLint("InflateParams") 
	@Override
	protected void initView() {
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		mCityLit=(ListView)findViewById(R.id.city_list);
		letterListView=(MyLetterListView)findViewById(R.id.cityLetterListView);
		
		// The header carries the location text. It is added before initViewData calls setAdapter,
		// and the false flag makes it unselectable, so taps on it never reach CityListOnItemClick.
		View header = LayoutInflater.from(this).inflate(R.layout.activity_city_header, null);
		locationTxt = (TextView)header.findViewById(R.id.city_txt_location);
		mCityLit.addHeaderView(header,null,false);
		initOverlay();
	}

	@Override
	protected void initButtonEvent() {
		locationTxt.setOnClickListener(this);
		locationTxt.setClickable(true);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.city);
		setNegativeValue(R.string.back);
		showNegativeImg(View.VISIBLE);
	}

	@Override
	protected void initViewData() {
		// A null list leaves the list without an adapter, because setAdapter skips it. An empty
		// list still gets an adapter with no rows. Sorting is skipped in both cases.
		List<City> cityLists = platform.getCitys();
		if(cityLists != null && !cityLists.isEmpty()){
			Collections.sort(cityLists);
		}
		setAdapter(cityLists);
		locationTxt.setText("杭州");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void setAdapter(List<City> list) {
		if(list!=null){
			adapter = new ListAdapter(this, list);
			mCityLit.setAdapter(adapter);
		}
	}

	/**
	 * Row adapter over the sorted cities that also builds the letter index while it is
	 * constructed, replacing the activity's alphaIndexer and sections each time one is made.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<City> list;
 
		public ListAdapter(Context context, List<City> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			// sections is sized to the whole list and indexed by list position, not by group, so
			// only the slots where a group starts hold a letter.
			sections = new String[list.size()];
			
			// For each entry with a non-empty spelling, its first character is compared with the
			// previous entry's, and a missing or empty previous spelling counts as "". When they
			// differ, the index starts a new group. Example: spellings beijing, baoding, changsha
			// give b→0 and c→2, with sections[0]="b", sections[2]="c" and sections[1] left null.
			for (int index = 0; index < list.size(); index++) {
				if(list.get(index) == null || list.get(index).getSpell() == null || list.get(index).getSpell().isEmpty()){
					continue;
				}
				String spell = list.get(index).getSpell();
				//当前汉语拼音首字母
				String currentStr = spell;
				if(spell.length() >= 1){
					currentStr = spell.substring(0, 1);
				}
				//上一个汉语拼音首字母，如果不存在为空串
				String previewStr = "";
				if(index - 1 >= 0){
					if(list.get(index - 1) != null && list.get(index - 1).getSpell() != null
							&& !list.get(index - 1).getSpell().isEmpty()){
						spell = list.get(index - 1).getSpell();
						if(spell.length() >= 1){
							previewStr = spell.substring(0, 1);
						}else{
							previewStr = spell;
						}
					}
				}
				if (!previewStr.equals(currentStr)) {
					String name = currentStr;
					// If the same letter appears again after a different one, the later start
					// index replaces the earlier one in alphaIndexer.
					alphaIndexer.put(name, index);
					sections[index] = name;
				}
			}
		}
 
		@Override
		public int getCount() {
			return list.size();
		}
 
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
 
		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@SuppressLint("InflateParams") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are. Name and province are set again below, and the
			// letter bar is either refilled or hidden, so no stale content from the row's previous
			// city is shown.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city, null);
			}
			TextView alpha = (TextView) ViewHolder.get(convertView, R.id.alpha);
			TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
			TextView province = (TextView) ViewHolder.get(convertView, R.id.province);
			name.setText(list.get(position).getName());
			province.setText(list.get(position).getProvinceName());
			
			// Repeats the constructor's grouping test for each row, so the letter bar shows only
			// on the first city of each group. If this entry has no spelling, currentStr stays
			// null, which never equals previewStr, so the bar is shown with no text.
			String currentStr = list.get(position).getSpell();
			String spell = list.get(position).getSpell();
			if(spell != null && !spell.isEmpty()){
				
				if(spell.length() >= 1){
					currentStr = spell.substring(0, 1);
				}
			}
			//上一个汉语拼音首字母，如果不存在为空串
			String previewStr = "";
			if(position - 1 >= 0){
				if(list.get(position - 1) != null && list.get(position - 1).getSpell() != null
						&& !list.get(position - 1).getSpell().isEmpty()){
					spell = list.get(position - 1).getSpell();
					if(spell.length() >= 1){
						previewStr = spell.substring(0, 1);
					}else{
						previewStr = spell;
					}
				}
			}
			
			if (!previewStr.equals(currentStr)) {
				alpha.setVisibility(View.VISIBLE);
				alpha.setText(currentStr);
			} else {
				alpha.setVisibility(View.GONE);
			}
			return convertView;
			
		}
	}

	@SuppressLint("InflateParams") 
	private void initOverlay() {
		// The overlay is a separate window. FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches
		// and key input pass through to the activity underneath, and the overlay starts INVISIBLE
		// until a letter is touched.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.city_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay is a window of its own, so it goes with the screen.
		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
	}

	/**
	 * Called as the finger moves over the letter strip. Letters with no city in alphaIndexer are
	 * ignored, leaving the list and the overlay as they were.
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
 
		@Override
		public void onTouchingLetterChanged(final String s) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// The header row sits before the first city, so adapter positions are shifted by
				// the header count. For example, a group starting at city 2 is list row 3.
				mCityLit.setSelection(position + mCityLit.getHeaderViewsCount());
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1500 ms timer on every new letter,
				// so the overlay stays up while letters keep changing and disappears 1.5 s after
				// the last change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
 
	}

	private class OverlayThread implements Runnable {
 
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
 
	}
	
	/**
	 * Returns the chosen city to the caller under the "city" extra and closes the screen. Because
	 * a header was added, getAdapter returns the wrapping header adapter, so pos, which counts the
	 * header row, maps to the right city.
	 */
	class CityListOnItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			City city = (City) mCityLit.getAdapter().getItem(pos);
			Intent intent = new Intent();
			// City is passed as an extra, so it must be Serializable or Parcelable for this call
			// to compile.
			intent.putExtra("city", city);
			setResult(RESULT_OK, intent);
			finish();
			
		}
	}
}
