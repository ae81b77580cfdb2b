/*
 * Runs the app's backend calls through Volley: each subclass names an endpoint with getUrl() and a
 * response Type, and the shared methods build and queue the request and report through a
 * BaseCallBack. get() sends a GET whose query string comes from createGetWithParams and turns the
 * body into T via GsonRequest; list() fetches a collection typed by getTypeToken(); update() POSTs
 * form fields and returns the raw body. Each call checks ClubAppApplication.isOnline() first;
 * offline, get and list read from the DAO if one was given, and otherwise, as update always does,
 * just show an alert. Replies hide the progress dialog before onDataReady or onError.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.app.Activity;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.dao.GenericEntityDao;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest<T> {
    /**
     * Tag for the error listeners' log lines.
     */
    public static final String TAG = BaseRequest.class.getSimpleName();

    /**
     * Offline source for get() and list(); when null those calls only show the alert, and update()
     * never reads it.
     */
    private GenericEntityDao dao;
    /**
     * Runtime class of T that both get() overloads pass to GsonRequest; list() uses getTypeToken()
     * instead.
     */
    private Class<T> classType;

    public BaseRequest(GenericEntityDao dao) {
        this.dao = dao;
        // Takes T from the direct superclass's type argument, e.g. BirthdayRequest extends
        // BaseRequest<BirthdayModel> yields BirthdayModel.class. A subclass of a subclass, or a
        // type argument that is itself generic such as List<X>, makes one of these casts throw
        // ClassCastException.
        this.classType = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Same steps as get(callBack, params), except the progress dialog is started only when flag is
     * true; the listeners still call hideProgressDialog either way.
     */
    public void get(final BaseCallBack<T> callBack, Map<String, String> params, boolean flag) {
        if(ClubAppApplication.getInstance()
                .isOnline()) {

            if (flag)
                callBack.startProgressDialog();

            final Response.Listener<T> listener = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }

            };

            // Any failure Volley reports, such as a timeout or an HTTP error status, lands here;
            // the message passed to onError may be null.
            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };
            // Also writes club_code into params, so the map must be mutable; subclasses copy their
            // ImmutableMaps into a HashMap first. The same map, club_code included, is then handed
            // to GsonRequest.
            final String getUrl = createGetWithParams(getUrl(), params, callBack.getActivity());
            Log.d("getUrl",getUrl);
            // A new mutable header map holding user-key is built for every request.
            GsonRequest<T> gsonObjRequest = new GsonRequest<T>(Request.Method.GET, getUrl,
                    classType, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("user-key", "YOUR_USER_KEY").build()), params,
                    listener, errorListener);
            // 20 s timeout, 0 retries, backoff multiplier 1.0, so a timed-out request is never
            // re-sent. Set before queueing, since a dispatcher may take the request at once.
            gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ClubAppApplication.getInstance().addToRequestQueue(gsonObjRequest);
        }
        else if (dao == null) {
            // A request with no offline copy only shows the alert, as update() does.
            callBack.showAlertBox();
        }
        else{
            // This search gets the caller's params without club_code, because createGetWithParams
            // runs only on the online branch.
            dao.search(callBack,params);
        }
    }

    /**
     * Always starts the progress dialog; otherwise the same as get(callBack, params, true).
     */
    public void get(final BaseCallBack<T> callBack, Map<String, String> params){
        if(ClubAppApplication.getInstance()
                .isOnline()) {

            callBack.startProgressDialog();

            final Response.Listener<T> listener = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }

            };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };
            final String getUrl = createGetWithParams(getUrl(), params, callBack.getActivity());
            Log.d("getUrl",getUrl);
            GsonRequest<T> gsonObjRequest = new GsonRequest<T>(Request.Method.GET, getUrl,
                    classType, Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("user-key", "YOUR_USER_KEY").build()), params,
                    listener, errorListener);
            gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ClubAppApplication.getInstance().addToRequestQueue(gsonObjRequest);
        }
        else if (dao == null) {
            callBack.showAlertBox();
        }
        else{
            dao.search(callBack,params);
        }
    }

    /**
     * Passes a fresh mutable map, so unless the URL holds an excluded word the request carries
     * only club_code=1, e.g. .../api/bod?club_code=1 for the bod endpoint.
     */
    public void get(final BaseCallBack<T> callBack){
        get(callBack, Maps.<String,String>newHashMap());
    }

    /**
     * Fetches a collection parsed with getTypeToken() rather than classType, so DealRequest, whose
     * token is List<DealModel>, receives a list. No progress dialog is started here, and offline
     * it reads every stored row with dao.findAll when a DAO exists.
     */
    public void list(final BaseCallBack<List<T>> callBack) {
        final Type typeToken = getTypeToken();
        if (ClubAppApplication.getInstance()
                .isOnline()) {
            final HashMap<String, String> params = new HashMap<String, String>();

            final String getUrl = createGetWithParams(getUrl(), params, callBack.getActivity());
            Log.d("getUrl",getUrl());
            final Response.Listener<List<T>> listener = new Response.Listener<List<T>>() {
                @Override
                public void onResponse(List<T> response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }

            };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };
            GsonRequest<List<T>> gsonObjRequest = new GsonRequest<List<T>>(Request.Method.GET, getUrl(),
                    typeToken, Maps.<String, String>newHashMap(), Maps.<String, String>newHashMap(),
                    listener, errorListener);
            gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ClubAppApplication.getInstance().addToRequestQueue(gsonObjRequest);
        } else if (dao == null) {
            callBack.showAlertBox();
        } else {
            dao.findAll(callBack);
        }
    }



    /**
     * POSTs params as form fields to url and passes back the raw response string; it adds no
     * club_code and builds no query string. Offline it only shows the alert, even when a DAO was
     * given.
     */
    public void update(String url, final BaseCallBack<String> callBack, final Map<String,String> params) {
        Log.d("url",url);
        if(ClubAppApplication.getInstance()
                .isOnline()) {
            callBack.startProgressDialog();

            final Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response",response);
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }

            };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };


            // Volley calls getParams() when it builds the request body, so params is read then,
            // not copied now.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener){
                @Override
                protected Map<String, String> getParams(){
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ClubAppApplication.getInstance().addToRequestQueue(stringRequest);
        }
        else{
            callBack.showAlertBox();
        }
    }

    /**
     * Adds club_code=1 to params unless the whole URL contains any listed word, then joins the
     * non-null values as key=value pairs, values UTF-8 URL-encoded and keys not, in map iteration
     * order. Example: member_detail with {id=a b} gives ...?id=a+b&club_code=1, the pairs possibly
     * swapped; otp_login contains login, so it gets no club_code.
     */
    private String createGetWithParams(String url, Map<String, String> params,Activity activity) {

        if (!url.contains("login")&&
                !url.contains("rsvp")&&
                !url.contains("forgotpassword")&&
                !url.contains("khmembers")&&
                !url.contains("other_details")&&
                        !url.contains("registration")&&
                        !url.contains("teams"))
            params.put("club_code", "1");

        final StringBuilder queryBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            final String value = params.get(key);
            // A null value drops the whole pair, key included.
            if (value != null) {
                // UTF-8 support is required of every Java platform, so the empty catch is not
                // expected to run.
                try {
                    final String encodedValue = URLEncoder.encode(
                            String.valueOf(value),
                            Charsets.UTF_8.name());
                    // The & goes only between pairs, so the query never starts or ends with one.
                    if (queryBuilder.length() > 0) {
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(key).append("=").append(encodedValue);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        // Empty when every value was null, or the map was empty and club_code was skipped; then no
        // ? is appended.
        if (queryBuilder.toString()
                .isEmpty()) {
            return url;
        }
        return url + "?" + queryBuilder.toString();
    }


    /**
     * Full endpoint URL for this request type; get() and list() call it, and POST subclasses pass
     * it to update().
     */
    protected abstract String getUrl();

    protected String getBaseUrl() {
        return ClubAppApplication.getInstance()
                .getBackendUrl();
    }

    protected String getHotelUrl() {
        return ClubAppApplication.getInstance()
                .getHotelUrl();
    }

    protected String getYouTubeUrl() {
        return ClubAppApplication.getInstance()
                .getYoutubePlaylistUrl();
    }

    /**
     * Read only by list(); subclasses that use just get() or update() must still supply one.
     */
    protected abstract Type getTypeToken();


}
