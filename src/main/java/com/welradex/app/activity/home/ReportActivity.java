/*
 * Lets the user report another user by choosing a reason and adding optional text. initViewData
 * reads the target userNo from the intent and adds one radio button and one divider for each entry
 * of the informReason.xml dictionary. Each button's view id equals its list index, and informMap
 * maps that index to its entry. The group listener stores the checked id, and the send button
 * looks it up in informMap to post the reason code and text through complaint. A successful
 * response shows a toast and closes the screen.
 */
package com.welradex.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.bean.Dictionary;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.FileUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 举报用户
 * </p>
 */
public class ReportActivity extends ActionBarTabActivity implements ICallBack
{
	private EditText							suppleEt;
	private RadioGroup							radioGroup;
	/**
	 * Holds the index of the chosen reason. It is set through the listener when initViewData
	 * checks the first button.
	 */
	private int									checkedId		= 0;
	private int									userNo;
	/**
	 * Stays null if the dictionary fails to load, in which case sending does nothing.
	 */
	private Map<Integer, Dictionary>			informMap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView()
	{
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		suppleEt = (EditText) findViewById(R.id.edt_supple);
	}

	@Override
	protected void initButtonEvent()
	{
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				ReportActivity.this.checkedId = checkedId;
			}
		});
	}

	@Override
	protected void initActionBarData()
	{
		setMyTitle(R.string.report_user);
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.back);
		setPositiveValue(R.string.send);
	}

	@Override
	protected void initViewData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// Falls back to 0 when the extra is absent.
			userNo = intent.getIntExtra("userNo", 0);
		}

		List<Dictionary> informReason = FileUtils.loadDictionary(this,"informReason.xml");
		if (informReason != null)
		{
			informMap = new HashMap<Integer, Dictionary>();
			RadioButton rb;
			View line;
			Dictionary item;
			// Example: 3 reasons give the children button 0, line, button 1, line, button 2, line,
			// with view ids 0, 1, 2 and map keys 0 to 2.
			for (int i = 0; i < informReason.size(); i++)
			{
				item = informReason.get(i);
				rb = this.createRadioButton(i, item.getText());
				radioGroup.addView(rb);

				line = createLine();
				radioGroup.addView(line);

				informMap.put(i, item);
			}
		}

		// Buttons and lines alternate starting with a button, so child 0 is the first reason.
		// Checking it fires the listener, so checkedId matches the preselected reason.
		RadioButton firstButton = (RadioButton) radioGroup.getChildAt(0);
		firstButton.setChecked(true);
	}

	// 动态创建布局——RadioButton
	private RadioButton createRadioButton(int index, String name)
	{
		RadioButton rb = new RadioButton(this);
		// The view id is the index, so the id that the group listener receives can be used
		// directly as the informMap key.
		rb.setId(index);
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				UIUtils.dip2px(this, 44));
		// These margins are raw pixels, while the 44 dp height is converted with dip2px.
		lp.setMargins(15, 3, 15, 3);
		rb.setLayoutParams(lp);
		// A transparent button drawable hides the standard radio mark, leaving selector_choose at
		// the right edge as the visible indicator.
		rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		rb.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.selector_choose, 0);
		rb.setGravity(Gravity.CENTER_VERTICAL);
		rb.setTextColor(getResources().getColor(R.color.black_large));
		rb.setText(name);
		return rb;
	}

	// 动态创建布局——LineLayout
	private View createLine()
	{
		View view = new View(this);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				UIUtils.dip2px(this, 1));
		view.setLayoutParams(layoutParams);
		view.setBackgroundResource(R.color.grey_line);
		return view;
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void doPositiveClick()
	{
		String description;
		try
		{
			description = suppleEt.getText().toString();
			// A report is sent only when the checked id maps to a loaded reason.
			if (informMap != null && informMap.get(checkedId) != null)
			{
				showProgressBar();
				UrlUtils.getInstance(platform).complaint(this, userNo, informMap.get(checkedId)
						.getCode(), description);
			}
		}
		catch (Exception e)
		{
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onResponse(ResultData resultData, int requestCode)
	{
		if (KeyConstants.URL_RC_COMPLAINT == requestCode)
		{
			hideProgressBar();
			showToast("举报成功");
			// The screen closes only on success; after an error it stays open with the chosen
			// reason and the text for a retry.
			finish();
		}
	}

	@Override
	public void onErrorResponse(String errorMsg, int requestCode, int statusCode)
	{
		if (KeyConstants.URL_RC_COMPLAINT == requestCode)
		{
			hideProgressBar();
		}
	}
}
