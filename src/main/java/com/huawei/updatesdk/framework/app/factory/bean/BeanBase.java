/*
 * Base of the request and response beans. It keeps the outcome of a call in transient fields and
 * turns the bean's other fields into JSON and back by reflection. Both directions skip transient
 * and static fields, so the outcome fields never enter the JSON. fromJson sets only int, long,
 * boolean and String fields whose names appear in the object. toJson writes every non-transient,
 * non-static field as it is.
 */
package com.huawei.updatesdk.framework.app.factory.bean;

import com.huawei.updatesdk.cache.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request and response beans: the outcome of a call and the JSON form of the bean's fields
 */
public class BeanBase {
    public enum ErrorCause {
        CONNECT_ERROR, PARAM_ERROR, ACCESS_ERROR, INDEX_ERROR, INTERRUPTED, IO_ERROR, NO_NETWORK, INVALID_RESPONSE
    }

    /**
     * Being transient keeps these four fields out of both fromJson and toJson.
     */
    private transient int responseCode;
    private transient int httpCode;
    private transient ErrorCause errorCause;
    private transient String errorMessage;

    public void fromJson(JSONObject json) throws IllegalAccessException {
        for (Field field : ReflectUtils.getAllDeclaredFields(getClass())) {
            // A field whose name is absent from the JSON keeps its current value.
            if (Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers())
                    || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            // Fields of any other type, such as a double or a nested bean, are left unchanged even
            // when the key is present.
            if (type == int.class) {
                field.setInt(this, json.optInt(field.getName()));
            } else if (type == long.class) {
                field.setLong(this, json.optLong(field.getName()));
            } else if (type == boolean.class) {
                field.setBoolean(this, json.optBoolean(field.getName()));
            } else if (type == String.class) {
                field.set(this, json.optString(field.getName()));
            }
        }
    }

    public String toJson() throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Field field : ReflectUtils.getAllDeclaredFields(getClass())) {
            if (Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // output.
            json.put(field.getName(), field.get(this));
        }
        return json.toString();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public ErrorCause getErrorCause() {
        return errorCause;
    }

    public void setErrorCause(ErrorCause errorCause) {
        this.errorCause = errorCause;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Both codes must match. A responseCode of 0 with httpCode 404 fails, and so does httpCode 200
     * with responseCode 1.
     */
    public boolean isSuccess() {
        return responseCode == 0 && httpCode == 200;
    }
}
