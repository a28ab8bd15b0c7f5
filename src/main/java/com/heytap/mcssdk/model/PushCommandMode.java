/*
 * Carries the outcome of a push command. CommandModeParser fills the status code, error code,
 * error message, command key, command value and extra info from intent extras. getType reports
 * 4105, the same receiver type that parser accepts. Source and target names are set only through
 * their setters by other callers.
 */
package com.heytap.mcssdk.model;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class PushCommandMode extends BaseMode {
    private static final String EMPTY_TEXT = "";

    private String commandKey;
    private String commandValue;
    private String sourceName;
    private String targetName;
    private int statusCode;
    private String errorMessage;
    /**
     * Stays -2 until setErrorCode is called, so a model whose error code was never set reads -2
     * rather than 0.
     */
    private int errorCode = -2;
    private String extraInfo;

    /**
     * Appends each element's string form followed by a decoded separator, so the separator also
     * trails the last element; an empty list yields an empty string.
     */
    public static <T> String join(List<T> list) {
        StringBuilder buffer = new StringBuilder();
        for (T t : list) {
            buffer.append(t);
            buffer.append(StringDecoder._se_v1("").intern());
        }
        return buffer.toString();
    }

    public String getCommandKey() {
        return commandKey;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setCommandKey(String commandKey) {
        this.commandKey = commandKey;
    }

    public String getCommandValue() {
        return commandValue;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setCommandValue(String commandValue) {
        this.commandValue = commandValue;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the receiver type that CommandModeParser.parse checks before building this model.
     */
    @Override
    public int getType() {
        return 4105;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        // Builds a log line of decoded labels followed by field values; string concatenation
        // prints any null field as null.
        return StringDecoder._se_v1("").intern() + sourceName + ""
                + StringDecoder._se_v1("").intern() + targetName + ""
                + StringDecoder._se_v1("").intern() + statusCode + ""
                + StringDecoder._se_v1("").intern() + errorMessage + ""
                + StringDecoder._se_v1("").intern() + extraInfo + ""
                + StringDecoder._se_v1("").intern() + errorCode + "";
    }
}
