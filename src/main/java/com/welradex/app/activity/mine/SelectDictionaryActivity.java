/*
 * Shows a wheel picker over one dictionary list, chosen by the "income" extra: love states or
 * preferences from platform, or nature entries loaded from nature.xml with the "sex" extra passed
 * along. The wheel starts on the entry whose code equals the "selectCode" extra, and a change
 * listener keeps index in step as the user scrolls. Confirm returns the entry at index under
 * "dictionary" with RESULT_OK, while cancel finishes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.welradex.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.adapter.DictionaryAdapter;
import com.welradex.app.bean.Dictionary;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.util.FileUtils;
import com.picker.OnWheelChangedListener;
import com.picker.WheelView;

import java.util.List;

public class SelectDictionaryActivity extends RootActivity implements View.OnClickListener {
	private Button cancelBtn;
	private Button comfirmBtn;
	private WheelView wheel;
	private int[] shadows_colors = new int[3];
	private List<Dictionary> dictionaries;
	/**
	 * Position of the selected entry; it starts at 0, so when selectCode matches no code both the
	 * wheel and the returned entry fall on the first item.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_select_dictionary);
		initView();
		initButtonEvent();
		initViewData();
	}

	private void initView() {
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		comfirmBtn = (Button) findViewById(R.id.btn_comfirm);
		wheel = (WheelView) findViewById(R.id.wheel);
		cancelBtn.setOnClickListener(this);
		comfirmBtn.setOnClickListener(this);
		wheel.setShadows_colors(shadows_colors);
		wheel.setWheelBg(R.color.white);
		wheel.setWheelVal(R.color.red);
	}

	protected void initButtonEvent() {
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel's new item position; keeping it here makes confirm return
				// the entry currently shown.
				index = newValue;
			}
		});
	}

	protected void initViewData() {
		Intent intent = getIntent();
		if (null != intent) {// 初始化数据
			int income = intent.getIntExtra("income", 0);
			String selectCode = intent.getStringExtra("selectCode");
			String sex = intent.getStringExtra("sex"); // 性别，用于加载对应的性格字典

			// The three branches differ only in where the list comes from. Any other income value,
			// or an empty or null list, leaves the wheel without an adapter.
			if (income == KeyConstants.REQUESTCODE_LOVESTATE) {
				dictionaries = platform.getLoveStates();
				if (null == dictionaries || dictionaries.isEmpty()) {
					return;
				}
				DictionaryAdapter adapter = new DictionaryAdapter(this, dictionaries);
				wheel.setViewAdapter(adapter);
				for (int i = 0; i < dictionaries.size(); i++) {
					Dictionary dictionary = dictionaries.get(i);
					// equals returns false for a null selectCode, so a missing extra leaves index
					// at 0. With codes A, B, C and selectCode "B", the loop stops with index 1.
					if (dictionary.getCode().equals(selectCode)) {
						index = i;
						break;
					}
				}
				wheel.setCurrentItem(index);
			} else if (income == KeyConstants.REQUESTCODE_NATURE) {
				// Nature entries come from a bundled file rather than platform, and the sex extra
				// is passed to the loader.
				dictionaries = FileUtils.loadNatureDictionary(getApplicationContext(), "nature.xml", sex);
				if (null == dictionaries || dictionaries.isEmpty()) {
					return;
				}
				DictionaryAdapter adapter = new DictionaryAdapter(this, dictionaries);
				wheel.setViewAdapter(adapter);

				for (int i = 0; i < dictionaries.size(); i++) {
					Dictionary dictionary = dictionaries.get(i);
					if (dictionary.getCode().equals(selectCode)) {
						index = i;
						break;
					}
				}
				wheel.setCurrentItem(index);
			} else if (income == KeyConstants.REQUESTCODE_PREFERENCE) {
				dictionaries = platform.getPreferences();
				if (null == dictionaries || dictionaries.isEmpty()) {
					return;
				}
				DictionaryAdapter adapter = new DictionaryAdapter(this, dictionaries);
				wheel.setViewAdapter(adapter);
				for (int i = 0; i < dictionaries.size(); i++) {
					Dictionary dictionary = dictionaries.get(i);
					if (dictionary.getCode().equals(selectCode)) {
						index = i;
						break;
					}
				}
				wheel.setCurrentItem(index);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_comfirm:
			Intent intent = new Intent();
			// For an empty or missing list (index 0 is not below size 0) confirm still returns
			// RESULT_OK, only without the "dictionary" extra, so callers must handle its absence.
			if (null != dictionaries && index < dictionaries.size() && null != dictionaries.get(index)) {
				intent.putExtra("dictionary", dictionaries.get(index));
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
