/*
 * Message dialog configured by setters before it is shown, with the settings applied once in
 * onCreate. The text comes from a string resource when strID is positive, otherwise from message.
 * Buttons are wired only when a callback is set, and each one hides the dialog before calling its
 * callback method. onCreate runs once per dialog, so setters called after the dialog is first
 * created do not update its views.
 */
package com.welradex.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welradex.app.IDialogEvent;
import com.welradex.app.R;

/***
 * 对话框-----用于显示消息
 *
 */
public class MessageDialog extends Dialog {
	//消息内容
	private int strID = 0;
	//消息监听器
	private IDialogEvent dialogEvent;
	//取消按钮的文字内容
	private int cancelId=0;
	//确认按钮的文字内容
	private int confirmId=0;
	//消息内容
	private String message;

	/**
	 * Both visibility flags default to true and are read only when a callback is set.
	 */
	private boolean cancelVisivle = true;

    private boolean confimVisible = true;

	public MessageDialog(Context context) {
		super(context, R.style.MessageDialogStyle);
	}

	/**
	 * Does not clear message. A positive strID takes precedence over any text set earlier.
	 */
	public void setMessageInfo(int strID,IDialogEvent dialogEvent) {
		this.strID = strID;
		this.dialogEvent = dialogEvent;
	}
	public void setMessageInfo(String message,IDialogEvent dialogEvent){
		this.message=message;
		this.dialogEvent = dialogEvent;
		// Resetting strID makes onCreate use this string even if a resource id was set earlier.
		this.strID = 0;
	}
	public void setMessageInfo(String message,int cancelId,IDialogEvent dialogEvent) {
		this.message = message;
		this.dialogEvent = dialogEvent;
		// confirmId keeps any earlier value; only the cancel label changes here.
		this.cancelId=cancelId;
		this.strID = 0;
	}
	public void setMessageInfo(int strId,int confirmId,IDialogEvent dialogEvent){
		this.strID=strId;
		this.dialogEvent=dialogEvent;
		// message and cancelId keep their earlier values.
		this.confirmId=confirmId;
	}
	public void setMessageInfo(int strId,int cancelId,int confirmId,IDialogEvent dialogEvent) {
		this.strID = strId;
		this.cancelId=cancelId;
		this.confirmId=confirmId;
		this.dialogEvent = dialogEvent;
	}

    public void setConfimButton(boolean visible) {
        this.confimVisible = visible;
    }

	public void setCancelButton(boolean visible) {
		this.cancelVisivle = visible;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		// Touching outside the dialog does not dismiss it.
		this.setCanceledOnTouchOutside(false);
		// A positive id selects the resource. 0 falls back to message, which shows empty text when
		// null.
		if (strID > 0) {
			TextView tvContent = (TextView) findViewById(R.id.txt_msg);
			tvContent.setText(strID);
		}else{
			TextView tvContent = (TextView) findViewById(R.id.txt_msg);
			tvContent.setText(message);
		}
		// Without a callback, button visibility, labels and listeners stay as the layout defines
		// them.
		if (dialogEvent != null) {
			Button cancelBnt = (Button) findViewById(R.id.btn_cancel);
			Button confirmBnt = (Button) findViewById(R.id.btn_comfirm);
			if(cancelVisivle){
				cancelBnt.setVisibility(View.VISIBLE);
			}else {
				cancelBnt.setVisibility(View.GONE);
			}
			// A label id of 0 keeps the layout's default text.
			if(cancelId>0){
				cancelBnt.setText(cancelId);
			}
			cancelBnt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// hide() keeps the dialog object, so showing it again does not rerun onCreate.
					hide();
					dialogEvent.doNegativeDialog();
				}
			});
			if(confimVisible){
				confirmBnt.setVisibility(View.VISIBLE);
			}else {
				confirmBnt.setVisibility(View.GONE);
			}
			if(confirmId>0){
				confirmBnt.setText(confirmId);
			}
			confirmBnt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hide();
					dialogEvent.doPositionDialog();
				}
			});
			
			
		}
	}

}
