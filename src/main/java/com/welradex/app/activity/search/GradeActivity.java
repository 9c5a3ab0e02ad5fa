/*
 * Shows four score ranking pages (speak, gift, fans and wealth, per the field comments) in a
 * ViewPager under a row of four tab labels, with a cursor image that slides under the selected
 * label. onCreate finds the views, then initViewData builds the page list, places the cursor and
 * attaches the adapter and the page listener. Tapping a label and swiping both lead to
 * onPageSelected. It recolours the labels, slides the cursor from the old page's slot to the new
 * one, stores the new page in currentPager and asks that page to load its data.
 */
package com.welradex.app.activity.search;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.ui.pager.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分段界面
 * 
 */
public class GradeActivity extends ActionBarTabActivity{
	private TextView speakTv;
	private TextView gifTv;
	private TextView fansTv;
	private TextView wealthTv;
	private ImageView cursorImg;
	private ViewPager viewPager;
	private Bitmap cursor;
	/**
	 * Translation applied once to the cursor image so that it starts centred in the first label's
	 * slot.
	 */
	private Matrix matrx = new Matrix();
	private int bmWidth;
	/**
	 * Index of the page the cursor rests on; onPageSelected reads it as the slide's start before
	 * overwriting it.
	 */
	private int currentPager;
	/**
	 * Half the gap around the cursor inside one label slot; one slot spans offset * 2 + bmWidth
	 * pixels.
	 */
	private int offset;
	/**
	 * Filled by the GradeAdapter constructor in tab order, so index i is both the ViewPager
	 * position and label i.
	 */
	private List<BasePager> pagers;
	/**
	 * Holds the latest cursor slide; with fill-after set, the cursor stays at the slide's end
	 * between selections.
	 */
	private Animation animation;
	
	private SpeakGradePager speakgradePager;	//发言积分
	private GiftGradePager giftgradePager;		//礼物积分
	private FansGradePager fansgradePager;		//粉丝积分
	private WealthGradePager wealthGradePager;	//财富积分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		initView();
		initButtonEvent();
		initViewData();

	}

	@Override
	protected void initView() {
		speakTv = (TextView) findViewById(R.id.tv_speak);
		gifTv = (TextView) findViewById(R.id.tv_gift);
		fansTv = (TextView) findViewById(R.id.tv_fans);
		wealthTv = (TextView) findViewById(R.id.tv_wealth);
		cursorImg = (ImageView) findViewById(R.id.img_cursor);
		viewPager = (ViewPager) findViewById(R.id.grade_pager);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initViewData() {
		// The list must exist before the adapter is built, because the adapter constructor adds
		// the four pages to it.
		pagers = new ArrayList<BasePager>();
		GradeAdapter adapter = new GradeAdapter();
		// Needs cursorImg from initView, and sets currentPager to 0 and highlights the first label
		// before the pager is wired.
		initCursor();
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * viewpager当中的页面被选中的时候
			 */
			@Override
			public void onPageSelected(int position) {
				// All labels go back to grey first, so only the label chosen below ends up
				// highlighted.
				speakTv.setTextColor(getResources().getColor(R.color.grey_normal));
				gifTv.setTextColor(getResources().getColor(R.color.grey_normal));
				fansTv.setTextColor(getResources().getColor(R.color.grey_normal));
				wealthTv.setTextColor(getResources().getColor(R.color.grey_normal));
				switch (position) {
				case 0:
					if (currentPager == 1) {
						// The from and to x values are offsets from the cursor's matrix position,
						// and page i rests at i * (offset * 2 + bmWidth). With a 40 px offset and
						// a 40 px cursor a slot is 120 px, so going from page 2 back to page 0
						// runs from 240 to 0.
						animation = new TranslateAnimation(offset * 2
								+ bmWidth, 0, 0, 0);
					} else if (currentPager == 2) {
						animation = new TranslateAnimation(offset * 4
								+ bmWidth * 2, 0, 0, 0);
					} else if (currentPager == 3) {
						animation = new TranslateAnimation(offset * 6
								+ bmWidth * 3, 0, 0, 0);
					}
					speakTv.setTextColor(getResources().getColor(R.color.bg_wating_dialog));
					break;
				case 1:
					if (currentPager == 0) {
						animation = new TranslateAnimation(0,
								offset * 2 + bmWidth, 0, 0);
					} else if (currentPager == 2) {
						animation = new TranslateAnimation(offset * 4
								+ bmWidth * 2, offset * 2 + bmWidth, 0, 0);
					} else if (currentPager == 3) {
						animation = new TranslateAnimation(offset * 6
								+ bmWidth * 3, offset * 2 + bmWidth, 0, 0);
					}
					gifTv.setTextColor(getResources().getColor(R.color.bg_wating_dialog));
					break;
				case 2:
					if (currentPager == 0) {
						animation = new TranslateAnimation(0,
								offset * 4 + bmWidth * 2, 0, 0);
					} else if (currentPager == 1) {
						animation = new TranslateAnimation(offset * 2
								+ bmWidth, offset * 4 + bmWidth * 2, 0, 0);
					} else if (currentPager == 3) {
						animation = new TranslateAnimation(offset * 6
								+ bmWidth * 3, offset * 4 + bmWidth * 2, 0, 0);

					}
					fansTv.setTextColor(getResources().getColor(R.color.bg_wating_dialog));
					break;
				case 3:
					if (currentPager == 0) {
						animation = new TranslateAnimation(0,
								offset * 6 + bmWidth * 3, 0, 0);
					} else if (currentPager == 1) {
						animation = new TranslateAnimation(offset * 2
								+ bmWidth, offset * 6 + bmWidth * 3, 0, 0);
					} else if (currentPager == 2) {
						animation = new TranslateAnimation(offset * 4
								+ bmWidth * 2, offset * 6 + bmWidth * 3, 0, 0);
					}
					wealthTv.setTextColor(getResources().getColor(R.color.bg_wating_dialog));
					break;

				default:
					break;
				}

				// Updated only after the switch, because each case uses the old value as the
				// slide's start.
				currentPager = position;
				animation.setDuration(50);
				animation.setFillAfter(true);
				cursorImg.startAnimation(animation);
				// The chosen page loads on every selection, including a return to a page already
				// seen.
				pagers.get(position).loadData();
			}

			/**
			 * 当页面滚动的时候
			 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/**
			 * viewpager当中的页面状态发生改变的时候
			 */
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		speakTv.setOnClickListener(this);
		gifTv.setOnClickListener(this);
		fansTv.setOnClickListener(this);
		wealthTv.setOnClickListener(this);
		// currentPager is 0 here, as set by initCursor.
		viewPager.setCurrentItem(currentPager);
	}

	@Override
	protected void initButtonEvent() {
	}

	@Override
	protected void initActionBarData() {
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.back);
		setMyTitle(R.string.grade);

	}

	/**
	 * 初始化游标坐标
	 */
	@SuppressLint("ResourceAsColor")
	private void initCursor() {
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		bmWidth = cursor.getWidth();
		// Splits the width left after four cursor widths into eight equal gaps, two per label
		// slot, so each cursor sits centred under its label. For example, 480 px wide with a 40 px
		// cursor gives (480 - 160) / 8 = 40.
		offset = (dm.widthPixels - bmWidth * 4) / 8;
		matrx.setTranslate(offset, 0);
		cursorImg.setImageMatrix(matrx);
		currentPager = 0;
		speakTv.setTextColor(getResources().getColor(R.color.bg_wating_dialog));
	}

	class GradeAdapter extends PagerAdapter {

		/**
		 * Creates the four page objects once, in tab order. They outlive their views, which the
		 * pager adds and removes as pages scroll in and out.
		 */
		public GradeAdapter() {
			speakgradePager = new SpeakGradePager(GradeActivity.this, platform);
			giftgradePager = new GiftGradePager(GradeActivity.this, platform);
			fansgradePager = new FansGradePager(GradeActivity.this, platform);
			wealthGradePager = new WealthGradePager(GradeActivity.this,	platform);
			pagers.add(speakgradePager);
			pagers.add(giftgradePager);
			pagers.add(fansgradePager);
			pagers.add(wealthGradePager);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the page object stays in pagers and gives back its view
			// when this position is instantiated again.
			container.removeView(pagers.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pagers.get(position).getView());
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return pagers.get(position).getView();
		}

		@Override
		public int getCount() {
			// Fixed at four to match the four pages and labels; onClick and onPageSelected use the
			// same indices 0 to 3.
			return 4;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	@Override
	public void onClick(View v) {
		// Each label maps to its page index; when the page changes, setCurrentItem leads to
		// onPageSelected, which moves the cursor and loads data.
		switch (v.getId()) {
		case R.id.tv_speak:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_gift:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_fans:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_wealth:
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

}
