/*
 * Collects free-text feedback and sends it to the server. The action bar's positive button starts
 * the flow: doPositiveClick checks the text and submits it with this activity as the callback. On
 * success, onResponse shows a message dialog, and this activity also handles that dialog's
 * buttons. Confirming the dialog calls doPositionDialog, which closes the page. While the user
 * types, a watcher keeps a character counter up to date.
 */
package com.welradex.app.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ToastUitls;
import com.welradex.app.util.UrlUtils;

/**
 * @ClassName: FeedBackActivity
 * @Description: 意见反馈页面
 *
 */
public class FeedBackActivity extends ActionBarTabActivity implements ICallBack, IDialogEvent{
	private EditText contentEt;
	private Dialog dialog;
	private TextView countTipTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
        initView();
		
        initButtonEvent();
		 
		}
	@Override
	protected void initView() {
		contentEt = (EditText) findViewById(R.id.txt_content);
		countTipTxt = (TextView) findViewById(R.id.txt_count_tip);
	}

	@Override
	protected void initButtonEvent() {
		// Only afterTextChanged does work, so the counter is refreshed once for each completed
		// edit.
		contentEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length over a fixed 140: for example, 25 characters display as
				// "25/140". The counter does not cut off or reject longer text.
				countTipTxt.setText(new StringBuilder(String.valueOf(s.length()))
				.append("/140")
				.toString());
			}
		});
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.feedback);
		setNegativeValue(R.string.me);
		showNegativeImg(View.VISIBLE);
		setPositiveValue(R.string.commit);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void doPositiveClick() {
		// Text that is only whitespace counts as empty and shows the tip. Text that passes is sent
		// as typed, without trimming.
		if (contentEt.getText().toString().trim().equals("")) {
			ToastUitls.showToast(this, R.string.feedback_null_tip);
		}else{
			try {
				// The reply arrives through onResponse, with URL_RC_SUBMIT_ADVICE as the flag.
				UrlUtils.getInstance(platform).submitAdvice(this, contentEt.getText().toString());
			} catch (Exception e) {
				// Errors thrown while the request is being built are only logged, and the page
				// stays open.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResponse(ResultData response, int returnFlag) {
		switch (returnFlag) {
		case KeyConstants.URL_RC_SUBMIT_ADVICE:
			// Passing this activity as the dialog event means confirming the success message ends
			// up in doPositionDialog.
			dialog = DialogUtils.createMessageDialog(this, R.string.commit_success, false, this);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(String msg, int returnFlag, int code) {
	}

	@Override
	public void doPositionDialog() {
		finish();
	}

	@Override
	public void doNegativeDialog() {
	}
	
}
