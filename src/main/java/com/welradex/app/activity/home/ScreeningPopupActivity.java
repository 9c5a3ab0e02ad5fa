/*
 * Inflates a filter layout with text views for sex, area and grid or list display, and collects
 * them in onCreate through initView. initActionBar is overridden with an empty body, while
 * initActionBarData sets a back arrow and a confirm label. initEvent routes clicks on all seven
 * text views to this activity's onClick.
 */
package com.welradex.app.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;

public class ScreeningPopupActivity extends ActionBarTabActivity implements View.OnClickListener{
	
	private TextView txt_sex_total;
	private TextView txt_boy;
	private TextView txt_girl;
	private TextView txt_are_total;
	private TextView txt_city_wide;
	
	private TextView txt_grid;  //网格

	private TextView txt_list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_popupwindow);
		
		initView();
	}
	@Override
	protected void initActionBar() {
		
	}
	@Override
	protected void initActionBarData() {
		setNegativeImg(R.drawable.arrow_back);
		showNegativeImg(View.VISIBLE);
		setPositiveValue(R.string.sure);
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void initView() {
		txt_sex_total =(TextView) findViewById(R.id.txt_sex_total);
		txt_boy =(TextView)findViewById(R.id.txt_boy);
		txt_girl =(TextView) findViewById(R.id.txt_girl);
		txt_are_total =(TextView) findViewById(R.id.txt_are_total);
		txt_city_wide =(TextView)findViewById(R.id.txt_city_wide);
		txt_grid =(TextView) findViewById(R.id.txt_grid);
		txt_list =(TextView) findViewById(R.id.txt_list);
	}
	/**
	 * Must run after initView, because it uses the fields that initView fills.
	 */
	protected void initEvent() {
		txt_sex_total.setOnClickListener(this);
		txt_boy.setOnClickListener(this);
		txt_girl.setOnClickListener(this);
		txt_are_total.setOnClickListener(this);
		txt_city_wide.setOnClickListener(this);
		txt_grid.setOnClickListener(this);
		txt_list.setOnClickListener(this);
		
	}

	@Override
	protected void initButtonEvent() {
		
	}
	@Override
	protected void initViewData() {
		
	}
}
