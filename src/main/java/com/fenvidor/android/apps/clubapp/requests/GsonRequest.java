/*
 * Volley request that returns the caller's headers and params when Volley asks for them. It
 * decodes the reply bytes with the charset from the response headers, parses the text with Gson
 * into the given Type and passes the result to the listener. A decoding or JSON syntax failure
 * becomes a ParseError, which Volley sends to the error listener.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A Volley request whose JSON reply is parsed with Gson into the given class or type. Headers and
 * params are sent as given.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Each request gets its own Gson with default settings, so field names must match the JSON
     * keys exactly.
     */
    private final Gson gson = new Gson();
    /**
     * A Type rather than a Class, so generic targets such as ArrayList<Event> keep their element
     * type when parsed.
     */
    private final Type type;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Type type, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // The Class overload only widens clazz to Type and delegates, so both constructors behave
        // the same.
        this(method, url, (Type) clazz, headers, params, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type, for example charset=ISO-8859-1 decodes as
            // Latin-1; when the header has none it falls back to UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Gson returns null for an empty body, and that null is delivered as a success.
            T result = gson.fromJson(json, type);
            // The cache entry is built from the response's own cache headers, so Volley may serve
            // it again later.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on its delivery thread, which by default is the main thread, only
        // after parsing succeeded.
        listener.onResponse(response);
    }
}
