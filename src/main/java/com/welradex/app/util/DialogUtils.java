package com.welradex.app.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.ui.dialog.MessageDialog;

/**
 * 对话框工具类：消息对话框（MessageDialog）与加载框
 */
public class DialogUtils {

	/**
	 * 最近创建的消息对话框类型：0 询问对话框（取消、确认按钮都显示），1 提示对话框（只显示一个按钮）
	 */
	public static int DIGLOG_TAG = 0;

	/**
	 * 消息对话框，显示取消、确认按钮
	 * @param context 上下文
	 * @param strId 消息内容资源ID
	 * @param dialogEvent 按钮事件
	 */
	public static Dialog createMessageDialog(Context context, int strId, IDialogEvent dialogEvent) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessageInfo(strId, dialogEvent);
		DIGLOG_TAG = 0;
		return dialog;
	}

	/**
	 * 消息对话框，显示取消、确认按钮
	 * @param context 上下文
	 * @param msg 消息内容
	 * @param dialogEvent 按钮事件
	 */
	public static Dialog createMessageDialog(Context context, String msg, IDialogEvent dialogEvent) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessageInfo(msg, dialogEvent);
		DIGLOG_TAG = 0;
		return dialog;
	}

	/**
	 * 提示对话框，只显示一个按钮（取消按钮，文字为btnTextId）
	 * @param context 上下文
	 * @param msg 消息内容
	 * @param btnTextId 按钮文字资源ID
	 * @param dialogEvent 按钮事件
	 */
	public static Dialog createMessageDialog(Context context, String msg, int btnTextId, IDialogEvent dialogEvent) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessageInfo(msg, btnTextId, dialogEvent);
		dialog.setConfimButton(false);
		DIGLOG_TAG = 1;
		return dialog;
	}

	/**
	 * 消息对话框，可隐藏取消按钮
	 * @param context 上下文
	 * @param strId 消息内容资源ID
	 * @param cancelVisible 是否显示取消按钮
	 * @param dialogEvent 按钮事件
	 */
	public static Dialog createMessageDialog(Context context, int strId, boolean cancelVisible, IDialogEvent dialogEvent) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessageInfo(strId, dialogEvent);
		dialog.setCancelButton(cancelVisible);
		DIGLOG_TAG = cancelVisible ? 0 : 1;
		return dialog;
	}

	/**
	 * 消息对话框，可分别隐藏取消、确认按钮
	 * @param context 上下文
	 * @param msg 消息内容
	 * @param cancelVisible 是否显示取消按钮
	 * @param confirmVisible 是否显示确认按钮
	 * @param dialogEvent 按钮事件
	 */
	public static Dialog createMessageDialog(Context context, String msg, boolean cancelVisible,
			boolean confirmVisible, IDialogEvent dialogEvent) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessageInfo(msg, dialogEvent);
		dialog.setCancelButton(cancelVisible);
		dialog.setConfimButton(confirmVisible);
		DIGLOG_TAG = (cancelVisible && confirmVisible) ? 0 : 1;
		return dialog;
	}

	/**
	 * 消息对话框，可设置按钮文字并分别隐藏取消、确认按钮
	 * @param context 上下文
	 * @param strId 消息内容资源ID
	 * @param cancelId 取消按钮文字资源ID，0为默认
	 * @param confirmId 确认按钮文字资源ID，0为默认
	 * @param cancelVisible 是否显示取消按钮
	 * @param confirmVisible 是否显示确认按钮
	 * @param dialogEvent 按钮事件
	 */
	public static Dialog createMessageDialog(Context context, int strId, int cancelId, int confirmId,
			boolean cancelVisible, boolean confirmVisible, IDialogEvent dialogEvent) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessageInfo(strId, cancelId, confirmId, dialogEvent);
		dialog.setCancelButton(cancelVisible);
		dialog.setConfimButton(confirmVisible);
		DIGLOG_TAG = (cancelVisible && confirmVisible) ? 0 : 1;
		return dialog;
	}

	/**
	 * 加载框，显示默认提示文字
	 */
	public static Dialog createWaitingDialog(Context context) {
		return createWaitingDialog(context, R.string.dialog_waiting_default);
	}

	/**
	 * 加载框
	 * @param context 上下文
	 * @param strId 提示文字资源ID
	 */
	public static Dialog createWaitingDialog(Context context, int strId) {
		Dialog dialog = new Dialog(context, R.style.MessageDialogStyle);
		dialog.setContentView(R.layout.dialog_waiting);
		dialog.setCanceledOnTouchOutside(false);
		TextView msgTxt = (TextView) dialog.findViewById(R.id.dialog_waiting_txt);
		msgTxt.setText(strId);
		return dialog;
	}
}
