/*
 * Holds one RequestQueue for the whole process behind a lazily created, synchronized singleton.
 * release cancels every pending request but leaves the queue running for later ones.
 */
package com.welradex.app.volley.cache;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley工具类：全局唯一的请求队列
 */
public class VolleyTool {

	private static VolleyTool mInstance;

	private RequestQueue mRequestQueue;

	private VolleyTool(Context context) {
		// The application context keeps the long-lived queue from holding on to whichever Activity
		// asked first.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * synchronized makes racing first calls create one instance; the context passed to later calls
	 * is not used.
	 */
	public static synchronized VolleyTool getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VolleyTool(context);
		}
		return mInstance;
	}

	public RequestQueue getmRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * 取消所有未完成的请求。队列由UrlUtils共用，不能停止。
	 */
	public void release() {
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				// Matches every request; Volley does not deliver responses of cancelled requests
				// to their listeners.
				return true;
			}
		});
	}
}
