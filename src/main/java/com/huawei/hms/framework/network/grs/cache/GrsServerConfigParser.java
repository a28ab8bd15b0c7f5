/*
 * Loads the GRS configuration named by the app, or a decoded default when the app names none, and
 * parses its JSON into fields inherited from b.a. The constructor stores countryAware in e and
 * sets d when the inherited three-argument a returns 0. a(String) reads the first object of a
 * top-level array, stores one string in a new model object in a, requires a non-empty entry array
 * and passes an optional services array to b. b(String) fills list b with rules. Each rule holds
 * three strings and a non-empty country set.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsServerConfigParser extends com.huawei.hms.framework.network.grs.b.a {
    public GrsServerConfigParser(Context context, boolean countryAware) {
        this.e = countryAware;
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appConfigName);
        String configName = TextUtils.isEmpty(appConfigName) ? StringDecoder._se_v1("").intern() : appConfigName;
        // d is set only on a 0 result, so a failed load leaves d at its previous value.
        if (a(configName, context, true) == 0) {
            this.d = true;
        }
    }

    /**
     * The model in a is replaced before parsing starts, so a failed parse leaves a fresh, partly
     * filled object in place of the old one. Each step has its own try and returns -1 as soon as a
     * required key is missing.
     */
    @Override // com.huawei.hms.framework.network.grs.b.a
    public int a(String snapshotConfig) {
        String servicesKey = StringDecoder._se_v1("").intern();
        this.a = new com.huawei.hms.framework.network.grs.local.model.a();
        JSONObject rootObject;
        try {
            rootObject = new JSONObject(snapshotConfig);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        JSONObject configObject;
        try {
            // Only element 0 of the array is used; any further elements are ignored.
            configObject = rootObject.getJSONArray(StringDecoder._se_v1("").intern()).getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        try {
            this.a.b(configObject.getString(StringDecoder._se_v1("").intern()));
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        try {
            JSONArray entryArray = configObject.getJSONArray(StringDecoder._se_v1("").intern());
            // An empty entry array fails the whole snapshot even though its contents are not read
            // here.
            if (entryArray == null || entryArray.length() == 0) {
                return -1;
            }
            // The services array is optional: without it the method still returns 0.
            if (configObject.has(servicesKey)) {
                b(configObject.getJSONArray(servicesKey));
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Rules are added to a new list b as they are parsed, so an abort partway keeps the earlier
     * rules in b. For example, with a rule of two countries followed by one with none, b holds the
     * first rule and the method returns -1.
     */
    @Override // com.huawei.hms.framework.network.grs.b.a
    public int b(String liveConfig) {
        String countriesKey = StringDecoder._se_v1("").intern();
        String rulesKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        this.b = new ArrayList<>(16);
        JSONArray rulesArray = null;
        try {
            JSONObject configObject = new JSONObject(liveConfig);
            // The primary rules key wins over the spare key. If neither is present, the error is
            // logged and rulesArray stays null, which returns -1.
            boolean has = configObject.has(rulesKey);
            String spareRulesKey = StringDecoder._se_v1("").intern();
            if (has) {
                rulesArray = configObject.getJSONArray(rulesKey);
            } else if (configObject.has(spareRulesKey)) {
                rulesArray = configObject.getJSONArray(spareRulesKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }
            if (rulesArray == null) {
                return -1;
            }
            // An empty rules array is valid and returns 0 with an empty list.
            if (rulesArray.length() != 0) {
                int i = 0;
                while (true) {
                    if (i >= rulesArray.length()) {
                        break;
                    }
                    JSONObject ruleObject = rulesArray.getJSONObject(i);
                    com.huawei.hms.framework.network.grs.local.model.b countryRule = new com.huawei.hms.framework.network.grs.local.model.b();
                    // A missing key in any of these three getString calls throws JSONException,
                    // and the catch turns it into -1.
                    countryRule.b(ruleObject.getString(StringDecoder._se_v1("").intern()));
                    countryRule.c(ruleObject.getString(StringDecoder._se_v1("").intern()));
                    countryRule.a(ruleObject.getString(StringDecoder._se_v1("").intern()));
                    boolean hasCountries = ruleObject.has(countriesKey);
                    String spareCountriesKey = StringDecoder._se_v1("").intern();
                    JSONArray countriesArray = null;
                    if (hasCountries) {
                        countriesArray = ruleObject.getJSONArray(countriesKey);
                    } else if (ruleObject.has(spareCountriesKey)) {
                        countriesArray = ruleObject.getJSONArray(spareCountriesKey);
                    } else {
                        Logger.w(tag, StringDecoder._se_v1("").intern());
                    }
                    Set<String> countries = new HashSet<>(16);
                    // A rule with no countries, or an empty array of them, ends the whole parse
                    // with -1.
                    if (countriesArray == null || countriesArray.length() == 0) {
                        return -1;
                    }
                    for (int j = 0; j < countriesArray.length(); j++) {
                        // Duplicate country entries collapse into one entry in the set.
                        countries.add((String) countriesArray.get(j));
                    }
                    countryRule.a(countries);
                    this.b.add(countryRule);
                    i++;
                }
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Delegates unchanged to the inherited d.
     */
    @Override // com.huawei.hms.framework.network.grs.b.a
    public int e(String ruleConfig) {
        return d(ruleConfig);
    }
}
