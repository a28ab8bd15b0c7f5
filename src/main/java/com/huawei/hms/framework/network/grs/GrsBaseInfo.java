/*
 * Holds the app name and three countries of a route query, and turns them into two strings: a
 * '#'-joined key under which stored answers are kept, and a URL query string for requests.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import android.net.Uri;

/**
 * What a route query is about: the app name and the service, registration and issue countries
 */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    /**
     * @return the key under which answers and back-offs for this query are kept
     */
    public String getGrsParasKey(boolean withAppName, boolean withPackage, Context context) {
        StringBuilder sb = new StringBuilder();
        // The package name is added only when it is asked for and a context is given.
        if (withPackage && context != null) {
            sb.append(context.getPackageName());
        }
        if (withAppName && !TextUtils.isEmpty(appName)) {
            sb.append('#').append(appName);
        }
        // Null countries are written as "null". With package "p", appName "a" and countries "CN",
        // null and "CN", the key is "p#a#CN#null#CN"; without the package and appName it is
        // "#CN#null#CN".
        sb.append('#').append(serCountry).append('#').append(regCountry).append('#').append(issueCountry);
        return sb.toString();
    }

    /**
     * @return the query string of a route request for the given app name
     */
    public String getGrsReqParamJoint(boolean withAppName, boolean withPackage, String queryAppName, Context context) {
        StringBuilder sb = new StringBuilder();
        // withAppName sends the stored appName, and otherwise the queryAppName argument is sent.
        append(sb, "appName", withAppName ? appName : queryAppName);
        append(sb, "packageName", withPackage && context != null ? context.getPackageName() : null);
        append(sb, "serCountry", serCountry);
        append(sb, "regCountry", regCountry);
        append(sb, "issueCountry", issueCountry);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        // Empty or null values are skipped entirely, so no bare "name=" pair appears.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The first pair gets no '&', and values are percent-encoded by Uri.encode, so appName "my
        // app" with serCountry "CN" gives "appName=my%20app&serCountry=CN".
        sb.append(sb.length() == 0 ? "" : "&").append(name).append('=').append(Uri.encode(value));
    }
}
