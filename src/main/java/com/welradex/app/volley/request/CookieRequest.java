/*
 * A JSON request that, after a successful parse, copies the session cookie from the response's
 * Set-Cookie header into the result object under "cookie", so listeners read it from the JSON.
 * Parsing and request headers come from the parent class; this class only adds that step.
 */
package com.welradex.app.volley.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

/**
 * 获取会话的JSON请求（登录、验证码）：把返回的Set-Cookie放入结果的"cookie"字段
 */
public class CookieRequest extends MyJSONObjectRequest {

	public CookieRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> parsed = super.parseNetworkResponse(response);
		// Failed parses are returned unchanged.
		if (parsed.isSuccess()) {
			// Only the one value the headers map holds for Set-Cookie is read; without it, the
			// result gets no "cookie" field.
			String setCookie = response.headers.get("Set-Cookie");
			if (setCookie != null) {
				// e.g. "SID=ab12; Path=/; HttpOnly" is stored as "SID=ab12".
				try {
					// 只取 name=value 部分，去掉 Path 等属性
					parsed.result.put("cookie", setCookie.split(";")[0].trim());
				} catch (JSONException e) {
					return Response.error(new ParseError(e));
				}
			}
		}
		return parsed;
	}
}
