/*
 * Abstract base activity that binds a custom action bar's title, back and confirm controls, and
 * progress bar to fields. It routes taps on the back and confirm layouts to two overridable hooks.
 * By default, back finishes the activity and confirm does nothing. Every setter dereferences a
 * field assigned in initActionBar, so calling one before initActionBar has run throws a
 * NullPointerException.
 */
package com.welradex.app.ui.actionBar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welradex.app.R;

/**
 * 带ActionBar的Activity扩展基类
 *
 */
public abstract class ActionBarTabActivity extends ActionBarActivity implements View.OnClickListener {

	private FrameLayout actionBar; // ActionBar外层包裹布局，留出本Activity的特定功能实现，例如Tab切换等。
	private TextView titleTv; // ActionBar标题
	private TextView positiveTv; // ActionBar确定/提交文本按钮
	private TextView nagetiveTv; // ActionBar取消/返回按钮
	private ImageView positiveImg; // ActionBar确定/提交图片按钮
	private ImageView nagetiveImg; // ActionBar取消/返回按钮 
	private LinearLayout positiveLayout; // 确定/提交布局
	private LinearLayout nagetiveLayout; // 取消/返回布局
	
	private ProgressBar progressBar;
			
	@Override
	protected void initActionBar() {
		enableSlideLayout(false);
		actionBar = (FrameLayout) findViewById(R.id.actionbar);
		titleTv = (TextView) findViewById(R.id.title);
		nagetiveTv = (TextView) findViewById(R.id.back);
		nagetiveImg = (ImageView) findViewById(R.id.img_back);
		nagetiveLayout = (LinearLayout) findViewById(R.id.layout_back);
		positiveTv = (TextView) findViewById(R.id.confirm);
		positiveImg = (ImageView) findViewById(R.id.img_confirm);
		positiveLayout = (LinearLayout) findViewById(R.id.layout_confirm);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

        // One listener serves both layouts and dispatches by view id; only the two layouts are
        // registered with it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch(id){
				case R.id.layout_back:
					doNegativeClick();
					break;
				case R.id.layout_confirm:
					doPositiveClick();
					break;
				default:
					break;
				}
			}
		};
		
		nagetiveLayout.setOnClickListener(onClickListener);
		positiveLayout.setOnClickListener(onClickListener);
		
		// Runs after every view is bound, so the setters below are usable inside it.
		initActionBarData();
	}
	

	/**
	 * @Title: hideActionBar
	 * @Description: 隐藏ActionBar
	 * @return void
	 * @throws
	 */
	public void hideActionBar(){
		actionBar.setVisibility(View.GONE);
	}
	
	/**
	 * @Title: setMyTitle
	 * @Description: 设置标题
	 * @return void
	 * @throws
	 */
	protected void setMyTitle(int titleResourceId){
		titleTv.setText(titleResourceId);
	}

	protected void setMyTitle(String title){
		titleTv.setText(title);
	}
	
	/**
	 * @Title: showNegative
	 * @Description: 是否显示取消/返回按钮，隐藏后，标题将占满。
	 * @param visibility
	 * @return void
	 * @throws
	 */
	protected void showNegative(int visibility){
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE; hiding the layout also removes its
		// click target.
		nagetiveLayout.setVisibility(visibility);
	}

	
	/**
	 * @Title: showPositive
	 * @Description: 是否显示确定/提交按钮，隐藏后，标题将占满。
	 * @param visibility
	 * @return void
	 * @throws
	 */
	protected void showPositive(int visibility){
		positiveLayout.setVisibility(visibility);
	}

	/**
	 * Hides only the image, leaving the layout and its text in place and clickable.
	 */
	protected void showNegativeImg(int visibility) {nagetiveImg.setVisibility(visibility);}
	
	protected void showPositiveImg(int visibility) {positiveImg.setVisibility(visibility);}

	/**
	 * @Title: setNegativeValue
	 * @Description: 设置取消/返回入口
	 * @param resourceId 字符串资源
	 * @return void
	 * @throws
	 */
	protected void setNegativeValue(int resourceId){
		nagetiveTv.setText(resourceId);
	}
	
	protected void setPositiveValue(int resourceId) {positiveTv.setText(resourceId);}
	
	protected void setNegativeValue(String value){
		nagetiveTv.setText(value);
	}
	
	protected void setPositiveValue(String value) {positiveTv.setText(value);}

    protected void setNegativeImg(int resId) {nagetiveImg.setImageResource(resId);}

    protected void setPositiveImg(int resId) {positiveImg.setImageResource(resId);}
	
	/**
	 * @Title: doPositiveClick
	 * @Description: 确定
	 * @return void
	 * @throws
	 */
	protected void doPositiveClick(){
		
	}
	
	/**
	 * @Title: doNegativeClick
	 * @Description: 取消/返回
	 * @return void
	 * @throws
	 */
	protected void doNegativeClick(){
		// The default back action closes this activity; subclasses override it to change what the
		// back control does.
		finish();
	}
	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * With View.GONE it matches hideActionBar; any other visibility constant, such as
	 * View.VISIBLE, shows the bar again.
	 */
	public void setActionBarVisibility(int visibility){
		actionBar.setVisibility(visibility);
	}
}
