/*
 * Shows photos one page at a time in a ViewPager. The intent carries a list of items and a start
 * position. Only items with a photo URL are kept, and each gets its own PhotoPager, built with the
 * total count and its own index. Because page content loads lazily through loadData, the start
 * page is loaded in initViewData and later pages load when they are selected. The current index is
 * saved and restored, and the pager at that index is asked to save and restore its own state.
 */
package com.welradex.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.adapter.PhotoAdapter;
import com.welradex.app.bean.PhotoData;
import com.welradex.app.ui.pager.BasePager;
import com.welradex.app.ui.pager.PhotoPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PhotoActivity
 * @Description: 照片浏览页面
 *
 */
public class PhotoActivity extends RootActivity {

	/**
	 * The number of items with a photo URL, which equals the size of photoData after initViewData.
	 */
	private int photoCount;

	/**
	 * The full list from the intent, which may include items without photos.
	 */
	private List<PhotoData> photoDatasTotal;
	private List<PhotoData> photoData;

	private List<BasePager> pagers = new ArrayList<BasePager>();

	/**
	 * An index into pagers. The start value from the intent is counted among photo items only.
	 */
	private int currentPager;

	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		initView();

		initButtonEvent();

		initViewData();
	}

	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.photo_pager);
	}

	protected void initButtonEvent() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The check keeps the index within the pagers that were built.
				if (position <= photoCount - 1) {
					currentPager = position;
					BasePager pager = pagers.get(position);
					pager.loadData();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	protected void initViewData() {
		Intent intent = getIntent();
		if (null != intent) {
			photoDatasTotal = (List<PhotoData>) intent
					.getSerializableExtra("photoDatas");
			photoData = new ArrayList<PhotoData>();
			// For example, the caller may send items [A with URL, B without, C with] and position
			// 1. The kept list is then [A, C], photoCount is 2, and the page shown first is C.
			currentPager = intent.getIntExtra("position", 0);
		}
		if (null != photoDatasTotal && !photoDatasTotal.isEmpty()) {
			for (int i = 0; i < photoDatasTotal.size(); i++) {
				if (!TextUtils
						.isEmpty(photoDatasTotal.get(i).getPhotoUrl())) {
					photoCount++;
					photoData.add(photoDatasTotal.get(i));
				}
			}
			for (int i = 0; i < photoData.size(); i++) {
				PhotoData _photoData = photoData.get(i);
				PhotoPager pager = new PhotoPager(this, platform,_photoData,
						photoCount, i);
				pagers.add(pager);
			}
		}
		PhotoAdapter adapter = new PhotoAdapter(pagers);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPager);
		// The start page is loaded here directly; after this, pages load through onPageSelected.
		BasePager pager = pagers.get(currentPager);
		pager.loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", currentPager);
		if (null != pagers.get(currentPager)) {
			pagers.get(currentPager).onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onRestoreInstanceState runs after onCreate, so pagers has already been rebuilt when it
		// is indexed here.
		currentPager = savedInstanceState.getInt("position", 0);
		if (null != pagers.get(currentPager)) {
			pagers.get(currentPager).onRestoreInstanceState(savedInstanceState);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 切换到指定页面
	 * @param pageId
	 */
	public void setCurrentItem(int pageId) {
		// A public entry point that moves the ViewPager to the given page index.
		viewPager.setCurrentItem(pageId);
	}
}
