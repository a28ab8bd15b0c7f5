package com.huawei.hms.framework.network.grs.request;

import java.util.List;

/**
 * The route server config: server URLs, the service path, the app path format (with %s) and the timeout in seconds
 */
public class GrsConfig {
    private List<String> entries;
    private String stringValue;
    private String textValue;
    private int intValue;

    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public List<String> a() {
        return entries;
    }

    public String b() {
        return stringValue;
    }

    public String c() {
        return textValue;
    }

    public int d() {
        return intValue;
    }
}
