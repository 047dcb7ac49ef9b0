package com.wellafen.neighbor.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request to the community API through Volley. The reply body is read as a JSON object
 * and handed to the ResposeCallBack on the main thread.
 *
 * Every request carries the stored session in its headers: "Authorization: Bearer <token>" when a
 * token is stored under SHARED_PREFERENCE_TOKEN and "Cookie: <cookie>" when a cookie is stored
 * under SHARED_PREFERENCE_COOKIE, plus "Accept: application/json". A POST sends the body given
 * to setBody as "Content-Type: application/json; charset=utf-8".
 *
 * The URLs name the production host API_HOST. When the Java system property neighbor.api.base is
 * set (e.g. -Dneighbor.api.base=http://127.0.0.1:8080), that prefix of every URL is replaced by its
 * value, so the same code reaches a server on this machine. Unset, URLs are used as written.
 */
public class VolleyServices {

    public static final String TAG = "VolleyServices";

    // The setting that maps API_HOST to another server, read at each request.
    public static final String API_BASE_PROPERTY = "neighbor.api.base";
    public static final String API_HOST = "https://api.community-hub.example";

    // A request that is not answered in time fails with the network message. No retry, so a POST is
    // never sent twice.
    private static final int TIMEOUT_MS = 15000;

    // One queue for the whole app, made from the application context on first use.
    private static RequestQueue requestQueue;

    public interface ResposeCallBack {
        void OnSuccess(JSONObject jsonObjRes);

        void OnFailure(int resId);

        void OnFailure(String error);
    }

    private final Context context;
    private ResposeCallBack callBack;
    private String body = null;
    // Written on Volley's network thread when the reply is parsed, read on the main thread after.
    private volatile String cookie = null;

    public VolleyServices(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallbacks(ResposeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The JSON text sent by a POST. A GET sends no body.
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The cookies that the last reply set, as "name=value" pairs joined by "; " (ready for a Cookie
     * header), or null when it set none.
     */
    public String getCookie() {
        return cookie;
    }

    /**
     * The tag names the request (e.g. "LoginUser") in the log and in the queue; it is not sent.
     */
    public void makeJsonPostRequest(Context context, String url, String query, String tag) {
        makeRequest(context, Request.Method.POST, url, query, tag);
    }

    public void makeJsonGETRequest(Context context, String url, String query, String tag) {
        makeRequest(context, Request.Method.GET, url, query, tag);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Replaces the API_HOST prefix by the neighbor.api.base setting when it is set.
     */
    private static String resolveUrl(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base != null && !base.trim().isEmpty() && url.startsWith(API_HOST)) {
            base = base.trim();
            if (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            return base + url.substring(API_HOST.length());
        }
        return url;
    }

    private void makeRequest(Context requestContext, int method, String url, String query, final String tag) {
        Context context = requestContext != null ? requestContext : this.context;
        String fullUrl = resolveUrl(url);
        // The query is appended as given; callers build it already joined with "&".
        if (query != null && !query.isEmpty()) {
            fullUrl += "?" + query;
        }

        // Read now, so a request made right after sign-in carries the new token.
        final String token = GlobalFunctions.getSharedPreferenceString(context, GlobalVariables.SHARED_PREFERENCE_TOKEN);
        final String storedCookie = GlobalFunctions.getSharedPreferenceString(context, GlobalVariables.SHARED_PREFERENCE_COOKIE);

        // Only the tag and the path are logged: queries and bodies may hold phone numbers and tokens.
        Log.d(TAG, tag + " : " + (method == Request.Method.POST ? "POST " : "GET ") + url);

        JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(method, fullUrl,
                method == Request.Method.POST ? body : null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callBack != null) {
                            callBack.OnSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deliverError(tag, error);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                if (GlobalFunctions.isNotNullValue(token)) {
                    headers.put("Authorization", "Bearer " + token);
                }
                if (GlobalFunctions.isNotNullValue(storedCookie)) {
                    headers.put("Cookie", storedCookie);
                }
                return headers;
            }

            /**
             * Keeps the reply's Set-Cookie values for getCookie, then reads the body as a JSON
             * object. An empty body is an empty object.
             */
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                cookie = readCookie(response);
                try {
                    String json = new String(response.data != null ? response.data : new byte[0],
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = json.trim().isEmpty() ? new JSONObject() : new JSONObject(json);
                    return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        request.setTag(tag);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    /**
     * Joins the name=value part of every Set-Cookie header of the reply.
     */
    private static String readCookie(NetworkResponse response) {
        StringBuilder cookies = new StringBuilder();
        if (response.allHeaders != null) {
            for (Header header : response.allHeaders) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName()) && header.getValue() != null) {
                    String pair = header.getValue().split(";", 2)[0].trim();
                    if (!pair.isEmpty()) {
                        if (cookies.length() > 0) cookies.append("; ");
                        cookies.append(pair);
                    }
                }
            }
        }
        return cookies.length() > 0 ? cookies.toString() : null;
    }

    /**
     * No reply at all (no connection, timeout) gives the network message. An HTTP error gives the
     * "message" field of its JSON body when there is one, else the server message. A 2xx body that
     * is not a JSON object gives ErrorResponseData.
     */
    private void deliverError(String tag, VolleyError error) {
        if (callBack == null) {
            return;
        }
        NetworkResponse response = error.networkResponse;
        if (error instanceof ParseError) {
            Log.d(TAG, tag + " : unreadable reply");
            callBack.OnFailure(R.string.ErrorResponseData);
            return;
        }
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            Log.d(TAG, tag + " : no reply : " + error);
            callBack.OnFailure(R.string.global_network_error);
            return;
        }
        if (response == null) {
            // Volley keeps no response for an HTTP error without a body.
            Log.d(TAG, tag + " : error without body : " + error);
            callBack.OnFailure(R.string.global_server_error);
            return;
        }
        Log.d(TAG, tag + " : HTTP " + response.statusCode);
        String message = null;
        try {
            if (response.data != null && response.data.length > 0) {
                JSONObject jsonObject = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        if (GlobalFunctions.isNotNullValue(message)) {
            callBack.OnFailure(message);
        } else {
            callBack.OnFailure(R.string.global_server_error);
        }
    }
}
