package com.welradex.app;

/**
 * Dialog事件接口，用于对话框点击后执行相应操作
 *
 */
public interface IDialogEvent {
	
	/**
	 * 取消对话框
	 * @Title: doNegativeDialog
	 * @return: void
	 */
	public void doNegativeDialog();
	
	/**
	 * Positive对话框
	 * @Title: doPositionDialog
	 * @return: void
	 */
	public void doPositionDialog();
}
