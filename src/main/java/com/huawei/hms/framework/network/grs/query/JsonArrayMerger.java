/*
 * Merges two JSON objects, each holding a string array under the same key, into one object whose
 * array is the union of both. Equal inputs are returned unchanged without parsing. Duplicates are
 * removed through a HashSet, so the order of the result is not defined.
 */
package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayMerger {

    public static String mergeJsonArrays(String jsonArray0, String jsonArray1) throws JSONException {

        // Identical strings skip parsing entirely, so two equal empty strings return "". A null
        // jsonArray0 throws NullPointerException from equals.
        return (!jsonArray0.equals(jsonArray1))?unionJsonArrays(jsonArray0,jsonArray1):jsonArray0;

    }

    /**
     * 合并两个json格式的数组
     *
     * @param jsonArray0 json object holding an array
     * @param jsonArray1 json object holding an array
     * @return json object holding the union of both arrays, or an empty string when both are empty
     */
    private static String unionJsonArrays(String jsonArray0, String jsonArray1) throws JSONException {
        // For example, arrays ["a","b"] and ["b","c"] yield a, b, c once each, in whatever order
        // the HashSet iterates.
        Set<String> valueSet = new HashSet<String>();
        String arrayKey = StringDecoder._se_v1("").intern();
        // An empty or null side adds nothing. A non-empty side without the array key makes
        // getJSONArray throw a JSONException, which reaches the caller.
        if (!TextUtils.isEmpty(jsonArray0)) {
            JSONArray array0 = (new JSONObject(jsonArray0)).getJSONArray(arrayKey);
            for (int i = 0; i < array0.length(); i++) {
                valueSet.add(array0.getString(i));
            }
        }
        if (!TextUtils.isEmpty(jsonArray1)) {
            JSONArray array1 = (new JSONObject(jsonArray1)).getJSONArray(arrayKey);
            for (int j = 0; j < array1.length(); j++) {
                valueSet.add(array1.getString(j));
            }
        }
        // When both sides contribute nothing, the result is "" rather than an object with an empty
        // array.
        if (valueSet.isEmpty()) {
            return "";
        }
        JSONObject jobj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        Iterator<String> iterator = valueSet.iterator();
        while (iterator.hasNext()) {
            jsonArray.put(iterator.next());
        }
        jobj.put(arrayKey, jsonArray);
        return jobj.toString();
    }

}
