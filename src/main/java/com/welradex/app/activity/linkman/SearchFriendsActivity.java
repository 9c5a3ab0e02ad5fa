/*
 * Looks up a user by the text typed into the search field and opens that user's home page. Tapping
 * the confirm button runs search, which sends the request only when the text is not empty.
 * onResponse parses a non-null body as a single Friend and opens the home page for its userNo. A
 * null body shows a toast instead. onErrorResponse takes no action.
 */
package com.welradex.app.activity.linkman;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.bean.Friend;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.ui.widget.ClearEditText;
import com.welradex.app.util.Jlog;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;

/*
 * 搜索好友，找到后打开其主页
 * */
public class SearchFriendsActivity extends ActionBarTabActivity implements ICallBack{

	private ClearEditText clearEditText;
	private Button confirmBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friends);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		clearEditText=(ClearEditText) findViewById(R.id.et_friends);
		confirmBtn=(Button) findViewById(R.id.btn_confrim);
	}

	@Override
	protected void initButtonEvent() {
		confirmBtn.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.search_friend);
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.linkMan);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confrim:
			search();
			break;

		default:
			break;
		}
	}
	
	private void search(){
		// Empty input sends nothing. Any other text, including only spaces, is sent exactly as
		// typed.
		if (clearEditText.getText().toString()!=null&&!clearEditText.getText().toString().equals("")) {
			try {
				UrlUtils.getInstance(platform).searchUsers(this, clearEditText.getText().toString());
			} catch (Exception e) {
				platform.getExceptionHandler().handlerException(e);
			}
		}
		
	}

	@Override
	public void onResponse(ResultData result, int reqCode) {
		if (KeyConstants.URL_RC_SEARCH_CONTACTS == reqCode) {
			Jlog.i("search", result.getBody()+"");
			if (result.getBody()!=null) {
				// The body is serialized with the platform's Gson and read back by the inherited
				// gson field as one Friend. Its userNo decides which home page opens.
				Friend friend = gson.fromJson(platform.getGson().toJson(result.getBody()), Friend.class);
				UIUtils.gotoHomepageActivity(this, HerHomeActivity.class,friend.getUserNo());
			}else {
				// A null body is treated as no user matching the search text.
				showToast("该好友不存在");
			}
		}
	}

	@Override
	public void onErrorResponse(String msg, int reqCode, int errorCode) {
		
	}

}
