/*
 * Extends Volley's JsonObjectRequest with an optional session cookie sent as the Cookie header.
 * setCookie must be called before the queue asks the request for its headers, which happens when
 * the request is performed.
 */
package com.welradex.app.volley.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * 带Cookie的JSON请求
 */
public class MyJSONObjectRequest extends JsonObjectRequest {

	/** 会话Cookie */
	private String cookie;

	public MyJSONObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	/**
	 * 设置请求头中的Cookie
	 */
	public void setCookie(String cookie) {
		// A null or empty value sends no Cookie header.
		this.cookie = cookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The base headers are copied into a new map so a Cookie entry can be added even when the
		// base map cannot be modified, as Volley's default empty map cannot.
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		if (cookie != null && !cookie.isEmpty()) {
			// Replaces any Cookie entry that came from the base headers.
			headers.put("Cookie", cookie);
		}
		return headers;
	}
}
