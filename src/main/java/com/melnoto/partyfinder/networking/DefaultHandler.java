/*
 * Turns a String-based ApiCallback into a typed one. A successful reply is parsed with Gson into
 * the given class or type and passed on, and an error is forwarded as is.
 */
package com.melnoto.partyfinder.networking;

import com.google.gson.Gson;
import com.melnoto.partyfinder.exceptions.ApiError;
import com.melnoto.partyfinder.interfaces.ApiCallback;

import java.lang.reflect.Type;

public class DefaultHandler implements ApiCallback<String> {
    private Class clazz;
    private ApiCallback callback;
    private Type type;

    public DefaultHandler(Class clazz, ApiCallback callback) {
        this.clazz = clazz;
        this.callback = callback;
    }

    /**
     * Used for generic targets, such as a Gson TypeToken type for a list, which a plain Class
     * cannot express.
     */
    public DefaultHandler(Type type, ApiCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onSuccessfulRequest(String response) {
        Gson gson = new Gson();
        // Which of clazz or type is set depends on the constructor used, and clazz is checked
        // first.
        callback.onSuccessfulRequest(gson.fromJson(response, clazz != null ? clazz : type));
    }

    @Override
    public void onFailedRequest(ApiError apiError) {
        callback.onFailedRequest(apiError);
    }
}
