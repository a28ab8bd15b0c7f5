/*
 * Loads service endpoint configuration from JSON assets into an in-memory model and answers
 * lookups of endpoint maps by service and country. Loading starts at the public three-argument a,
 * which parses one named asset through f and then, unless told to stop on failure, every asset
 * whose name matches a pattern through g. Those two pass the JSON to the abstract hooks and to c
 * and d, which fill the rule list b, the service model a and the seen-name set f_3. a(GrsBaseInfo)
 * folds the rules in b into the shared country map c_3 and then drops b. Lookups answer only while
 * flag d is true and the model exists; flag e decides whether rules and endpoint details are
 * parsed at all.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.CountryResolver;
import com.huawei.hms.framework.network.grs.local.GrsManager;
import com.huawei.hms.framework.network.grs.util.AssetReader;
import com.huawei.hms.framework.network.grs.local.model.b;
import com.huawei.hms.framework.network.grs.local.model.c;
import com.huawei.hms.framework.network.grs.local.model.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the three abstract string hooks that f runs before the service parsing done
 * here.
 */
public abstract class a {
    /**
     * Service model keyed by service name; created lazily by b(JSONArray), so it stays null until
     * a service is parsed with e true.
     */
    public com.huawei.hms.framework.network.grs.local.model.a a;

    /**
     * Shared country map, seeded and filled by a(GrsBaseInfo); lookups use it for any service that
     * has no rules of its own.
     */
    public Map<String, String> c_3 = new ConcurrentHashMap<>(16);

    /**
     * Names of services already seen; a later entry with the same name, in any asset, is skipped,
     * so the first one loaded wins.
     */
    public Set<String> f_3 = new HashSet<>(16);

    /**
     * Rule list built by c and consumed by a(GrsBaseInfo), which sets it back to null; while it
     * holds rules, g does not parse rules again.
     */
    public List<b> b;

    /**
     * Gate for lookups: while false, the endpoint lookup returns null before touching the model.
     */
    public boolean d = false;

    /**
     * Enables the b(String) hook in f, rule parsing in g and endpoint parsing in b(JSONArray);
     * when false, services are only recorded in f_3 and never reach the model.
     */
    public boolean e = false;

    /**
     * Scans the root asset list; returns 0 if at least one matching file parsed through g, else
     * -1, which also covers an empty list and an IOException.
     */
    private int a(Context appContext) {
        int retCode = -1;
        String tag = StringDecoder._se_v1("").intern();
        AssetManager manager = appContext.getAssets();
        try {
            String[] files = manager.list("");
            if (files == null || files.length <= 0) {
                return retCode;
            }
            // every matching asset is loaded; success if any of them loads
            for (String file : files) {
                // A file whose parse fails leaves retCode as it was, so an earlier success still
                // counts.
                if (Pattern.matches(StringDecoder._se_v1("").intern(), file)
                        && g(AssetReader.readAsset(file, appContext)) == 0) {
                    Logger.i(tag, StringDecoder._se_v1("").intern());
                    retCode = 0;
                }
            }
        } catch (IOException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
        }
        return retCode;
    }

    /**
     * Parses the named asset through f and turns any nonzero code into -1.
     */
    private int a(String fileName, Context appContext) {
        int retCode = f(AssetReader.readAsset(fileName, appContext));
        if (retCode == 0) {
            Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            retCode = 0;
        } else {
            retCode = -1;
        }
        return retCode;
    }

    /**
     * With skipOther true, a failed named file returns -1 and no scan runs; otherwise the scan
     * always runs and 0 is returned whatever either step did, e.g. a missing named file with
     * skipOther false still gives 0.
     */
    public int a(String fileName, Context appContext, boolean skipOther) {
        int retCode = a(fileName, appContext);
        if (retCode != 0 && skipOther) {
            return -1;
        } else {
            a(appContext);
            return 0;
        }
    }

    public com.huawei.hms.framework.network.grs.local.model.a a() {
        return a;
    }

    /**
     * Yields null when no endpoint map is found, otherwise the value for cpName, which is itself
     * null if that key is absent.
     */
    public String a(Context context, GrsManager grsManager,
        GrsBaseInfo grsBaseInfo, String serviceName, String cpName, boolean isSyncReq) {
        Map<String, String> endpointMap =
            a(context, grsManager, grsBaseInfo, serviceName, isSyncReq);
        if (endpointMap == null) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                serviceName);
            return null;
        }
        return endpointMap.get(cpName);
    }

    /**
     * Order is the b hook (only when e is true), then the a hook, then the e hook; the first
     * nonzero code stops the chain, and null or empty input gives -1.
     */
    private int f(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return -1;
        }

        int retCode = 0;
        if (e) {
            retCode = b(jsonString);
            if (retCode != 0) {
                return retCode;
            }
        }

        retCode = a(jsonString);
        if (retCode != 0) {
            return retCode;
        }

        retCode = e(jsonString);
        return retCode;
    }

    /**
     * Rules are parsed only when e is true and b is null or empty; because a(GrsBaseInfo) nulls b,
     * an asset loaded after that call parses rules again.
     */
    private int g(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return -1;
        }

        int retCode = 0;
        if (e && (b == null || b.isEmpty())) {
            retCode = c(jsonString);
            if (retCode != 0) {
                return retCode;
            }
        }

        retCode = d(jsonString);
        return retCode;
    }

    /**
     * Each step can end the lookup with null: flag off, no model, unknown service, unresolved
     * country, or no endpoint entry for the chosen key.
     */
    public Map<String, String> a(Context context,
        GrsManager grsManager, GrsBaseInfo grsBaseInfo, String serviceName, boolean isSyncReq) {
        if (!d) {
            return null;
        }
        if (a == null) {
            Logger.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
            return null;
        }
        c serviceModel = a.a(serviceName);
        if (serviceModel == null) {
            Logger.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), serviceName);
            return null;
        }
        String country = CountryResolver.getCountry(context, grsManager, serviceModel.b(), grsBaseInfo, isSyncReq);
        if (country == null) {
            Logger.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), serviceModel.b());
            return null;
        }
        // The shared map is the default; a service with its own non-empty rule list gets a fresh
        // map built from those rules.
        Map<String, String> serviceCountryEndpoints = c_3;
        List<b> rules = serviceModel.a();
        if (rules != null && rules.size() != 0) {
            serviceCountryEndpoints = a(rules, grsBaseInfo, country);
        }
        // The country maps to a key, which picks the endpoint entry; a country missing from the
        // map gives a null key passed on to the model.
        String countryCode = serviceCountryEndpoints.get(country);
        d epEntry = serviceModel.a(countryCode);
        return epEntry == null ? null : epEntry.a();
    }

    /**
     * Seeds one fixed entry, then maps each of the issue, registration, serving and resolved
     * countries to rule.b() for every rule listing it. Later rules overwrite earlier ones: with r1
     * listing CN giving x and r2 listing CN and FR giving y, CN ends as y.
     */
    private Map<String, String> a(List<b> rules, GrsBaseInfo grsBaseInfo,
        String country) {
        Map<String, String> newCountryEndpoints = new ConcurrentHashMap<>(16);
        newCountryEndpoints.put(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
        for (b rule : rules) {
            if (rule.a().contains(grsBaseInfo.getIssueCountry())) {
                newCountryEndpoints.put(grsBaseInfo.getIssueCountry(), rule.b());
            }
            if (rule.a().contains(grsBaseInfo.getRegCountry())) {
                newCountryEndpoints.put(grsBaseInfo.getRegCountry(), rule.b());
            }
            if (rule.a().contains(grsBaseInfo.getSerCountry())) {
                newCountryEndpoints.put(grsBaseInfo.getSerCountry(), rule.b());
            }
            if (rule.a().contains(country)) {
                Logger.v(StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("").intern());
                newCountryEndpoints.put(country, rule.b());
            }
        }
        return newCountryEndpoints;
    }

    /**
     * Same folding as the per-service map but into the shared c_3 and without a resolved country;
     * c_3 is never cleared, so entries from earlier calls remain, and with b null or empty only
     * the seed entry is written.
     */
    public void a(GrsBaseInfo grsBaseInfo) {
        c_3.put(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
        if (b != null && !b.isEmpty()) {
            for (b rule : b) {
                if (rule.a().contains(grsBaseInfo.getIssueCountry())) {
                    c_3.put(grsBaseInfo.getIssueCountry(), rule.b());
                }
                if (rule.a().contains(grsBaseInfo.getRegCountry())) {
                    c_3.put(grsBaseInfo.getRegCountry(), rule.b());
                }
                if (rule.a().contains(grsBaseInfo.getSerCountry())) {
                    c_3.put(grsBaseInfo.getSerCountry(), rule.b());
                }
            }
            // Dropping the list makes this a one-time fold per parsed rule list and lets g parse
            // rules from the next asset.
            this.b = null;
        }
    }

    /**
     * The three hooks are run by f; a nonzero return from any of them aborts parsing of that
     * asset.
     */
    public abstract int a(String jsonString);

    public abstract int e(String jsonString);

    public abstract int b(String jsonString);

    /**
     * b is replaced with a new empty list before parsing, so a failure leaves it empty but not
     * null. Rules are read under a primary key or a fallback key; an invalid rule array yields an
     * empty list from a(JSONArray) yet this still returns 0.
     */
    public int c(String jsonString) {
        String countryKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        b = new ArrayList<>(16);
        JSONObject jsonObject = null;
        JSONArray jArrayCountryConfig = null;
        try {
            jsonObject = new JSONObject(jsonString);
            String upperCountryKey = StringDecoder._se_v1("").intern();
            if (jsonObject.has(countryKey)) {
                jArrayCountryConfig = jsonObject.getJSONArray(countryKey);
            } else if (jsonObject.has(upperCountryKey)) {
                countryKey = upperCountryKey;
                jArrayCountryConfig = jsonObject.getJSONArray(countryKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }
            if (jArrayCountryConfig == null) {
                return -1;
            }

            List<b> countryConfigs = a(jArrayCountryConfig);
            this.b.addAll(countryConfigs);
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }

    }

    /**
     * Any JSONException, including one thrown partway through b(JSONArray), returns -1, while
     * services added before the failure stay in f_3 and the model.
     */
    public int d(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            JSONArray serviceArray = jsonObject.getJSONArray(StringDecoder._se_v1("").intern());
            b(serviceArray);
            return 0;
        } catch (JSONException ex) {
            Logger.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), ex);
            return -1;
        }
    }

    /**
     * Each item needs three string fields and a non-empty country array under one of two keys; any
     * missing field throws and the catch returns an empty list, so one bad rule discards all of
     * them.
     */
    public List<b> a(JSONArray ruleArray) {
        String tag = StringDecoder._se_v1("").intern();
        String moduleTag = StringDecoder._se_v1("").intern();
        if (ruleArray == null || ruleArray.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<b> ruleList = new ArrayList<>(16);
            for (int i = 0; i < ruleArray.length(); i++) {
                JSONObject ruleItem = ruleArray.getJSONObject(i);
                b rule = new b();
                rule.b(ruleItem.getString(StringDecoder._se_v1("").intern()));
                rule.c(ruleItem.getString(StringDecoder._se_v1("").intern()));
                rule.a(ruleItem.getString(StringDecoder._se_v1("").intern()));
                JSONArray countryArray = null;
                if (ruleItem.has(tag)) {
                    countryArray = ruleItem.getJSONArray(tag);
                } else if (ruleItem.has(StringDecoder._se_v1("").intern())) {
                    countryArray = ruleItem.getJSONArray(StringDecoder._se_v1("").intern());
                } else {
                    Logger.w(moduleTag, StringDecoder._se_v1("").intern());
                }
                Set<String> countrySet = new HashSet<>(16);
                // a rule without countries invalidates the whole list
                if (countryArray == null || countryArray.length() == 0) {
                    return new ArrayList<>();
                }
                for (int j = 0; j < countryArray.length(); j++) {
                    // A non-string element causes a ClassCastException, which this catch does not
                    // handle.
                    String country = (String) countryArray.get(j);
                    countrySet.add(country);
                }
                rule.a(countrySet);
                ruleList.add(rule);
            }
            return ruleList;
        } catch (JSONException ex) {
            Logger.w(moduleTag, StringDecoder._se_v1("").intern(), ex);
            return new ArrayList<>();
        }
    }

    public void b(JSONArray serviceArray) throws JSONException {
        if (serviceArray == null || serviceArray.length() == 0) {
            return;
        }
        for (int i = 0; i < serviceArray.length(); i++) {
            JSONObject serviceItem = serviceArray.getJSONObject(i);
            c serviceModel = new c();
            String serviceName = serviceItem.getString(StringDecoder._se_v1("").intern());
            serviceModel.b(serviceName);
            // The name is added to f_3 before e is checked, so with e false the service is marked
            // as seen but never modelled.
            boolean serviceExisting = f_3.contains(serviceName);
            if (serviceExisting) {
                continue;
            }

            f_3.add(serviceName);
            if (e) {
                String cacheInfo = serviceItem.getString(StringDecoder._se_v1("").intern());
                serviceModel.c(cacheInfo);
                JSONArray epArray = serviceItem.getJSONArray(StringDecoder._se_v1("").intern());
                for (int j = 0; j < epArray.length(); j++) {
                    JSONObject epItem = (JSONObject) epArray.get(j);
                    d epEntry = new d();
                    String epUrl = null;
                    // The endpoint URL comes from one of two keys, or a fixed fallback when
                    // neither is present.
                    if (epItem.has(StringDecoder._se_v1("").intern())) {
                        epUrl = epItem.getString(StringDecoder._se_v1("").intern());
                    } else if (epItem.has(StringDecoder._se_v1("").intern())) {
                        epUrl = epItem.getString(StringDecoder._se_v1("").intern());
                    } else {
                        Logger.v(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                        epUrl = StringDecoder._se_v1("").intern();
                    }
                    epEntry.a(epUrl);
                    // The params object is required; without it getJSONObject throws and the rest
                    // of the service array is abandoned.
                    JSONObject paramsItem = epItem.getJSONObject(StringDecoder._se_v1("").intern());
                    Map<String, String> epParams = new HashMap<>(16);
                    for (Iterator itr = paramsItem.keys(); itr.hasNext();) {
                        String paramName = (String) itr.next();
                        String paramValue = paramsItem.getString(paramName);
                        epParams.put(paramName, paramValue);
                    }
                    epEntry.a(epParams);
                    // Each endpoint entry is stored in the service model under the key its own b()
                    // returns; a duplicate key from a later entry goes to the model under the same
                    // key.
                    serviceModel.a(epEntry.b(), epEntry);
                }
                // Rules are read under either of two keys; with neither, the list stays null and
                // lookups for this service fall back to c_3.
                List<b> ruleList = null;
                if (serviceItem.has(StringDecoder._se_v1("").intern())) {
                    JSONArray ruleArray = serviceItem.getJSONArray(StringDecoder._se_v1("").intern());
                    ruleList = a(ruleArray);
                } else if (serviceItem.has(StringDecoder._se_v1("").intern())) {
                    JSONArray ruleArray = serviceItem.getJSONArray(StringDecoder._se_v1("").intern());
                    ruleList = a(ruleArray);
                } else {
                      Logger.i(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());
                }
                serviceModel.a(ruleList);
                if (a == null) {
                    a = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                a.a(serviceName, serviceModel);

            }
        }
    }

    /**
     * Returns the live set, so changes made by the caller affect duplicate detection.
     */
    public Set<String> b() {
        return f_3;
    }

    public boolean c() {
        return d;
    }
}
