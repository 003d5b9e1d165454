/*
 * Turns a raw response string into a typed result for callers that subclass it with a concrete
 * type argument. onSuccess parses the JSON envelope and checks its code. On success it decodes the
 * "data" field with Gson into the type read from the subclass's generic superclass and passes it
 * to onData. Any other code goes to onError, and "107" also logs the user out and opens login
 * unless shouldHandleLogout returns false. onFailure forwards its message to onError with an empty
 * code.
 */
package com.lannonex.assassin.common.net;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.renveza.common.AppContext;
import com.renveza.common.net.RequestCallback;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class JsonResponseCallback<T> implements RequestCallback {

    private T newTypeInstance() {
        Class clasz = (Class) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (T) clasz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getData(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }

    public boolean isSuccess(JSONObject jsonObject) {
        return StringUtils.equals("0", jsonObject.optString("code"));
    }

    @Override
    public void onFailure(String message) {
        onError("", message);
    }

    @Override
    public void onSuccess(String string) {
        if (DeviceUtils.isEmptyText(string)) {
            onError("", "");
            return;
        }
        try {
            // Every "[]" in the text, wherever it occurs, becomes JSON null, so an empty array
            // field is parsed as null rather than as an empty list.
            string = string.replace("[]", "null");
            JSONObject jsonObject = new JSONObject(string);
            if (isSuccess(jsonObject)) {
                Gson gson = new Gson();
                BaseServer baseServer = gson.fromJson(string, BaseServer.class);
                if (baseServer == null) {
                    onError("", "");
                    return;
                }
                String data = getData(jsonObject);
                Type typeArgument = resolveTypeArgument(getClass());
                // A String type argument gets the raw data text without parsing.
                if (typeArgument == String.class) {
                    onData((T) data, baseServer, string);
                } else {
                    onData(gson.fromJson(data, typeArgument), baseServer, string);
                }
            } else {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if (shouldHandleLogout() && StringUtils.equals(code, "107")) {
                    UserSession.getInstance().logout();
                    Navigator.openLoginWithTag(AppContext.getContext(), null);
                    msg = "";
                }
                onError(code, msg);
            }
        } catch (Exception e) {
            // Any parse failure, and any exception thrown by onData since it runs inside this try,
            // is reported as onError with empty code and message.
            e.printStackTrace();
            onError("", "");
        }
    }

    /**
     * Only the direct superclass is read, so the subclass itself must name the type, as in new
     * JsonResponseCallback<Foo>() {}; a raw subclass fails here.
     */
    public Type resolveTypeArgument(Class<?> cls) {
        Type genericSuperclass = cls.getGenericSuperclass();
        if (genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            return $Gson$Types.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        }
    }

    public boolean shouldHandleLogout() {
        return true;
    }

    public abstract void onData(T result, BaseServer server, String allData);

    public abstract void onError(String code, String msg);

    private Class<T> getTypeClass() {
        Type superClass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        return (Class<T>) type;
    }
}
