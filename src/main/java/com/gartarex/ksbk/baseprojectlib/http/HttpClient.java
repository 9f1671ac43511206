package com.gartarex.ksbk.baseprojectlib.http;

import android.os.Handler;
import android.os.Looper;

import com.d.a.e;
import com.d.a.f;
import com.d.a.u;
import com.d.a.v;
import com.d.a.x;
import com.d.a.z;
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

    private Map<Object, List<e>> callsByTag = new ConcurrentHashMap<>();
    private v client = new v();
    private static HttpClient instance;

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
        client.v().add(new StethoInterceptor());
        handler = new Handler(Looper.getMainLooper());
    }

    private void trackCall(Object tag, e call) {
        if (tag == null) {
            return;
        }

        List<e> calls = callsByTag.get(tag);
        if (calls == null) {
            calls = new LinkedList<>();
            calls.add(call);
            callsByTag.put(tag, calls);
        } else {
            calls.add(call);
        }
    }

    private void untrackCall(Object tag, e call) {
        if (tag == null) {
            return;
        }

        List<e> calls = callsByTag.get(tag);
        if (calls == null) {
            return;
        }

        calls.remove(call);
    }


    public static abstract class Callback {
        public abstract void onFailure(x request, Exception e);

        public abstract void onSuccess(String result);
    }


    private void execute(x request, final Callback callback) {
        final e call = client.a(request);
        final Object tag = request.g();
        // Without an explicit tag the request is its own tag; such calls are not tracked.
        if (request != tag) {
            trackCall(tag, call);
        }

        call.a(new f() {
            @Override
            public void a(x request1, IOException e) {
                notifyFailure(request1, e, callback);
                untrackCall(tag, call);
            }

            @Override
            public void a(z response) throws IOException {
                String resBody = response.f().string();
                notifySuccess(resBody, callback);
                untrackCall(tag, call);
            }
        });
    }

    public void enqueue(String url, f callback) throws IOException {
        x request = new x.a_2().a(url).a();
        client.a(request).a(callback);
    }

    public void get(final String url, Callback callback) {
        x.a_2 builder = new x.a_2();
        builder.a(url);
        x request = builder.a();
        execute(request, callback);
    }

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

    public void post(String url, RequestBuilder builder, Callback callback) {
        u formBuilder = new u();
        formBuilder.a(u.e);

        StringBuilder sb = new StringBuilder();
        for (Param ent : builder.params) {
            ent.addTo(formBuilder);
            sb.append(ent.toString() + "  \n");
        }


        LogUtil2.log("executeStart", sb.toString());
        x.a_2 requestBuilder = new x.a_2()
                .a(url)
                .a(formBuilder.a());

        if(builder.headers != null){
            for(String key: builder.headers.keySet()){
                for(String value: builder.headers.get(key)){
                    requestBuilder.b(key, value);
                }
            }
        }

        requestBuilder.a(builder.getTag());

        x request = requestBuilder.a();
        execute(request, callback);
    }

    public RequestBuilder newRequest(){
        return new RequestBuilder();
    }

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

    private void notifyFailure(final x request, final Exception e, final Callback callback) {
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
