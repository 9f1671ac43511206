/*
 * Fluent builder that collects a url, headers, form params and a tag, then sends them through the
 * HttpClient singleton as a POST or a GET. The many alias methods all funnel into addParam,
 * addFile and post. Results pass through DelegatingCallback, which optionally AES-decrypts the
 * body, reports to the optional RequestListener, and then calls the caller's callback on the main
 * thread.
 */
package com.gartarex.ksbk.baseprojectlib.http;

import android.app.Activity;

import com.squareup.okhttp.Request;
import com.gartarex.ksbk.baseprojectlib.callback.ResultCallback;
import com.gartarex.ksbk.baseprojectlib.crypto.AesCrypto;
import com.gartarex.ksbk.baseprojectlib.http.params.ByteArrayParam;
import com.gartarex.ksbk.baseprojectlib.http.params.KeyValueParam;
import com.gartarex.ksbk.baseprojectlib.http.params.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestBuilder {

    /**
     * Observer of every request sent from this builder; obtainTag is called when the request is
     * sent, and its value comes back in onFinished.
     */
    public interface RequestListener{
        void onFinished(Object listenerTag, RequestBuilder builder, boolean success, String decodedResponse);

        Object obtainTag();
    }

    /**
     * Set from listener.obtainTag() at each post or get, so it reflects the moment of sending.
     */
    Object listenerTag;
    RequestListener listener;

    String url;
    /**
     * Maps a header name to its values; HttpClient.post adds one header line per value.
     */
    Map<String, List<String>> headers = new HashMap<>();
    List<Param> params = new ArrayList<>();

    /**
     * When true, decodeResponse decrypts the body with decryptKey before the listener or callback
     * sees it.
     */
    boolean decrypt = false;
    String decryptKey;


    private Object tag = null;

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Each value becomes its own param under the same name, so addParam("id", 1, 2) sends id=1 and
     * id=2. Passing no values adds nothing.
     */
    public RequestBuilder addParam(String name, int... value) {
        for (int v : value) {
            params.add(new KeyValueParam(name, v));
        }
        return this;
    }

    public RequestBuilder addParam(String name, String... value) {
        for (String v : value) {
            params.add(new KeyValueParam(name, v));
        }
        return this;
    }

    /**
     * Each array becomes a separate ByteArrayParam under the same name.
     */
    public RequestBuilder addFile(String name, byte[]... value) {
        for (byte[] v : value) {
            params.add(new ByteArrayParam(name, v));
        }
        return this;
    }

    public RequestBuilder url(String url) {
        return setUrl(url);
    }

    /**
     * Tags the request with the activity that sends it.
     */
    public RequestBuilder bindContext(Activity activity) {
        return setTag(activity);
    }

    public RequestBuilder addParams(String name, String... value) {
        return addParam(name, value);
    }

    public RequestBuilder addArrayParam(String name, String... value) {
        return addParam(name, value);
    }

    public RequestBuilder addStringParam(String name, String... value) {
        return addParam(name, value);
    }

    public RequestBuilder addIntParam(String name, int... value) {
        return addParam(name, value);
    }

    public RequestBuilder addIntArrayParam(String name, int... value) {
        return addParam(name, value);
    }

    public RequestBuilder param(String name, String value) {
        return addParam(name, value);
    }

    public RequestBuilder param(String name, int value) {
        return addParam(name, value);
    }

    public RequestBuilder param(String name, byte[] value) {
        return addFile(name, value);
    }

    public RequestBuilder put(String name, String value) {
        return addParam(name, value);
    }

    public RequestBuilder addFiles(String name, byte[]... value) {
        return addFile(name, value);
    }

    /**
     * Captures the listener tag before sending, then wraps the callback so that decoding and
     * listener notification happen before the caller is told.
     */
    public void post(HttpClient.Callback callback) {
        if (listener != null){
            listenerTag = listener.obtainTag();
        }

        HttpClient.getInstance().post(url, this, new DelegatingCallback(callback));
    }

    /**
     * execute, send, enqueue, setCallback and request all just call post.
     */
    public void execute(HttpClient.Callback callback) {
        post(callback);
    }

    public void send(HttpClient.Callback callback) {
        post(callback);
    }

    public void enqueue(HttpClient.Callback callback) {
        post(callback);
    }

    public void setCallback(HttpClient.Callback callback) {
        post(callback);
    }

    public void request(HttpClient.Callback callback) {
        post(callback);
    }

    /**
     * Posts the request and reports (true, response body) or (false, the failure).
     */
    public void request(final ResultCallback callback) {
        post(new HttpClient.Callback() {
            @Override
            public void onFailure(Request request, Exception e) {
                if (callback != null) {
                    callback.onResult(false, e);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(true, result);
                }
            }
        });
    }

    /**
     * Same flow as post, but the params are sent as a query string. Headers and the tag are not
     * applied on this path, so the call is never tracked.
     */
    public void get(HttpClient.Callback callback){
        if (listener != null){
            listenerTag = listener.obtainTag();
        }

        HttpClient.getInstance().getWithParams(url, this, new DelegatingCallback(callback));
    }

    /**
     * AesCrypto.decrypt returns null on any failure, so with decrypt on, a body that cannot be
     * decrypted reaches the listener and the callback as null.
     */
    public String decodeResponse(String encodedResponse){
        if (!decrypt) return encodedResponse;

        return AesCrypto.decrypt(decryptKey, encodedResponse);
    }

    // Decodes the response and reports it to the listener before passing it on.
    private class DelegatingCallback extends HttpClient.Callback{
        HttpClient.Callback delegate;

        public DelegatingCallback(HttpClient.Callback callback){
            this.delegate = callback;
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // With a null delegate nothing happens, not even listener notification. Otherwise the
            // listener gets the exception's message before the delegate gets the exception.
            if(delegate != null){
                if (listener != null){
                    listener.onFinished(listenerTag, RequestBuilder.this, false, e.getMessage());
                }

                delegate.onFailure(request, e);
            }
        }

        @Override
        public void onSuccess(String responseBody) {
            if(delegate != null){
                // Decoded once, and the same string goes to both the listener and the delegate.
                String decodedResponse = decodeResponse(responseBody);
                  if (listener != null){
                      listener.onFinished(listenerTag, RequestBuilder.this, true, decodedResponse);
                  }

                delegate.onSuccess(decodedResponse);
            }
        }
    }
}
