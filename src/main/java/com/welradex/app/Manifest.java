package com.welradex.app;

/**
 * Inside com.welradex.app the simple name Manifest refers to this class, not android.Manifest.
 */
public final class Manifest {
	public static final class permission {
		/**
		 * 极光推送消息栏防劫持权限申请
		 */
		public static final String JPUSH_MESSAGE = "com.welradex.app.permission.JPUSH_MESSAGE"; 
	}
}
