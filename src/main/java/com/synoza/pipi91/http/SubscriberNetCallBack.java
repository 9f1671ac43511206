/*
 * Turns a raw HTTP reply from HttpClient into either onCallSuccess with a typed payload or
 * onCallFailure with an exception. onSuccess first parses the text as Result<Object> just to read
 * its code, maps that through Result.Status, and only for SUCCESS parses the same text again as
 * Result<T>, where T comes from the subclass's declared generic superclass. tResult keeps the last
 * envelope parsed.
 */
package com.synoza.pipi91.http;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SubscriberNetCallBack<T> extends HttpClient.Callback {

    public abstract void onCallSuccess(T bean);

    public abstract void onCallFailure(Request request, Exception t);

    Result<Object> tResult;

    @Override
    public void onFailure(Request request, Exception e) {
        onCallFailure(request, e);
    }

    @Override
    public void onSuccess(String data) {
        Type Type = getClass().getGenericSuperclass();
        //1.返回 Type 对象，该对象表示此 Class 所表示的实体（类、接口、基本类型或 void）的直接超类的类型。

        //2.如果超类是带有泛型的参数类型，则以此返回 Type
        Type actualType = null;
        // T is found only when a class extends this one directly with a concrete argument, as in
        // new SubscriberNetCallBack<ChatRoom>(){...}; otherwise res is parsed as a plain Object.
        if (Type instanceof ParameterizedType) {
            //3.返回一个 Type 对象数组，表示此 ParameterizedType 中类型参数的类型（如果没有类型参数，则是一个空数组）
            actualType = ((ParameterizedType) Type).getActualTypeArguments()[0];
        } else {
            actualType = Object.class;
        }

        Log.i("netCallBack", data + " type=" + actualType);
        try {
            Gson gson = new Gson();
            tResult = gson.fromJson(data, new TypeToken<Result<Object>>() {
            }.getType());
            Result.Status rodeStatus = Result.Status.valueOf(tResult.code);

            switch (rodeStatus) {
                case SUCCESS:
                    Result<T> result1 = gson.fromJson(data, new ParameterizedTypeImpl(Result.class, new Type[]{actualType}));
                    onCallSuccess(result1.res);
                    break;
                case ERROR:
                case FORBIDDEN:
                case NOT_REGISTER:
                case PWD_ERROR:
                case FORCE_LOGOUT:
                    // Server errors carry the envelope's msg as the exception text and pass a null
                    // request.
                    Exception serverErrorException = new Exception(tResult.msg);
                    onCallFailure(null, serverErrorException);
                    break;
                // For this code neither callback fires.
                case LOGIN_SUCCESS:
                    // 这个状态不回调
                    break;
                // Reached only by NOT_USER, the one status without a case of its own.
                default:
                    onCallFailure(null, new Exception("其它错误"));
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a parse failure or one thrown inside onCallSuccess, ends in
            // onCallFailure with a null request.
            e.printStackTrace();
            onCallFailure(null, e);
        }
    }
}
