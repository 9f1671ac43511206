/*
 * Process-wide OkHttp wrapper that sends GET and multipart POST requests and delivers the response
 * body as a string on the main thread. get, getWithParams and post build a Request and pass it to
 * execute. execute enqueues the request, records tagged calls in callsByTag while they are in
 * flight, and routes the result through notifySuccess or notifyFailure. A Stetho network
 * interceptor is installed on the shared client. enqueue bypasses this path and hands OkHttp's own
 * callback the raw response.
 */
package com.gartarex.ksbk.baseprojectlib.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.gartarex.ksbk.baseprojectlib.util.LogUtil2;
import com.gartarex.ksbk.baseprojectlib.http.params.Param;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpClient {

    private Handler handler;

    /**
     * Calls still in flight, grouped by request tag; a tag's entry is removed once its last call
     * finishes.
     */
    private Map<Object, List<Call>> callsByTag = new ConcurrentHashMap<>();
    private OkHttpClient client = new OkHttpClient();
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {
        client.networkInterceptors().add(new StethoInterceptor());
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized, as is untrackCall, because trackCall runs on the caller's thread and
     * untrackCall on OkHttp's callback thread, and both change the same non-thread-safe
     * LinkedList.
     */
    private synchronized void trackCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }

        List<Call> calls = callsByTag.get(tag);
        if (calls == null) {
            calls = new LinkedList<>();
            calls.add(call);
            callsByTag.put(tag, calls);
        } else {
            calls.add(call);
        }
    }

    /**
     * Removes the call and deletes the tag's entry once its list is empty, so callsByTag never
     * holds an empty list.
     */
    private synchronized void untrackCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }

        List<Call> calls = callsByTag.get(tag);
        if (calls == null) {
            return;
        }

        calls.remove(call);
        if (calls.isEmpty()) {
            callsByTag.remove(tag);
        }
    }


    public static abstract class Callback {
        public abstract void onFailure(Request request, Exception e);

        public abstract void onSuccess(String result);
    }


    /**
     * Each path through the enqueued callback ends in exactly one notify call followed by
     * untrackCall. HTTP error statuses still reach onSuccess, because only transport errors and
     * body-read errors count as failures.
     */
    private void execute(Request request, final Callback callback) {
        final Call call = client.newCall(request);
        final Object tag = request.tag();
        // Without an explicit tag the request is its own tag; such calls are not tracked.
        if (request != tag) {
            trackCall(tag, call);
        }

        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request1, IOException e) {
                notifyFailure(request1, e, callback);
                untrackCall(tag, call);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String resBody;
                try {
                    resBody = response.body().string();
                } catch (IOException e) {
                    notifyFailure(response.request(), e, callback);
                    untrackCall(tag, call);
                    return;
                }
                notifySuccess(resBody, callback);
                untrackCall(tag, call);
            }
        });
    }

    /**
     * Untracked, untagged GET whose OkHttp callback runs off the main thread with the raw
     * Response.
     */
    public void enqueue(String url, com.squareup.okhttp.Callback callback) throws IOException {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }

    public void get(final String url, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        execute(request, callback);
    }

    /**
     * Appends each param's query form to the url. For url "a" with x=1 and y=2 this builds
     * "a?x=1&y=2&", and the trim leaves "a?x=1&y=2". Values are not URL-encoded on this path.
     */
    public void getWithParams(final String url, RequestBuilder builder,Callback callback) {
        StringBuilder s = new StringBuilder();
        s.append(url);
        s.append("?");

        for(Param p: builder.params){
            s.append(p.toQueryString());
        }

        // Drops the trailing "&", or the "?" when there are no params.
        s.deleteCharAt(s.length() - 1);
        get(s.toString(), callback);
    }

    /**
     * Sends every param as a multipart form part and logs the params one per line. Each value of
     * each header is added as its own header line. The request is tagged with the builder's tag so
     * that execute can track it; a null tag leaves the call untracked.
     */
    public void post(String url, RequestBuilder builder, Callback callback) {
        MultipartBuilder formBuilder = new MultipartBuilder();
        formBuilder.type(MultipartBuilder.FORM);

        StringBuilder sb = new StringBuilder();
        for (Param ent : builder.params) {
            ent.addTo(formBuilder);
            sb.append(ent.toString() + "  \n");
        }


        LogUtil2.log("executeStart", sb.toString());
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(formBuilder.build());

        if(builder.headers != null){
            for(String key: builder.headers.keySet()){
                for(String value: builder.headers.get(key)){
                    requestBuilder.addHeader(key, value);
                }
            }
        }

        requestBuilder.tag(builder.getTag());

        Request request = requestBuilder.build();
        execute(request, callback);
    }

    public RequestBuilder newRequest(){
        return new RequestBuilder();
    }

    /**
     * Posts onto the main thread; a null callback is checked there, not at the call site.
     */
    private void notifySuccess(final String resBody, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(resBody);
                }
            }
        });
    }

    private void notifyFailure(final Request request, final Exception e, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        });
    }
}
