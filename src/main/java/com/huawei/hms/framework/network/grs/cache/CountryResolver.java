/*
 * Picks a country string for a GRS request from a policy string. getCountry returns null for an
 * empty policy and a fixed decoded value for two special policies. Any other policy goes to
 * resolveCountry, which splits it into items and checks them in order. Each item found in
 * VALID_COUNTRIES selects the service, registration or issue country from GrsBaseInfo, or a value
 * obtained through c. An empty string comes back when no item produces a country.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.GrsManager;
import com.huawei.hms.framework.network.grs.c.c;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    private static final String TAG;
    public static final Set<String> VALID_COUNTRIES;

    static {
        TAG = "";
        // Policy items missing from this set are ignored by resolveCountry; the wrapper stops
        // callers from changing the recognized items.
        VALID_COUNTRIES = Collections.unmodifiableSet(new DefaultValueSet(16));
    }

    public static String getCountry(Context context, GrsManager grsManager, String policy, GrsBaseInfo grsBaseInfo, boolean refresh) {
        if (TextUtils.isEmpty(policy)) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        } else if (!StringDecoder._se_v1("").intern().equals(policy) && !StringDecoder._se_v1("").intern().equals(policy)) {
            // Reached only when the policy equals neither special value.
            return resolveCountry(context, grsManager, policy, grsBaseInfo, refresh);
        } else {
            // The two special policies return at once without reading grsBaseInfo or calling c.
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return StringDecoder._se_v1("").intern();
        }
    }

    private static String resolveCountry(Context context, GrsManager grsManager, String policy, GrsBaseInfo grsBaseInfo, boolean refresh) {
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        // Each item is trimmed before every comparison, so spaces around separators do not stop a
        // match.
        for (String policyItem : policy.split(StringDecoder._se_v1("").intern())) {
            if (VALID_COUNTRIES.contains(policyItem.trim())) {
                boolean serCountryItem = StringDecoder._se_v1("").intern().equals(policyItem.trim());
                // A country equal to this decoded value is treated like an empty one and is not
                // returned.
                String invalidCountry = StringDecoder._se_v1("").intern();
                if (serCountryItem && !TextUtils.isEmpty(serCountry) && !invalidCountry.equals(serCountry)) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + serCountry);
                    return serCountry;
                } else if (StringDecoder._se_v1("").intern().equals(policyItem.trim()) && !TextUtils.isEmpty(regCountry) && !invalidCountry.equals(regCountry)) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + regCountry);
                    return regCountry;
                } else if (StringDecoder._se_v1("").intern().equals(policyItem.trim()) && !TextUtils.isEmpty(issueCountry) && !invalidCountry.equals(issueCountry)) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + issueCountry);
                    return issueCountry;
                } else if (!StringDecoder._se_v1("").intern().equals(policyItem.trim())) {
                    // A recognized item whose country is empty or equals invalidCountry is
                    // skipped, unless it matches this fourth value, so the next policy item gets
                    // its turn.
                    continue;
                } else {
                    // This branch ignores the three GrsBaseInfo countries and passes refresh on to
                    // c's a. Its result is returned without the emptiness check the other branches
                    // apply.
                    serCountry = new c(context, grsManager, grsBaseInfo).a(refresh);
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + serCountry);
                    return serCountry;
                }
            }
        }
        // An empty string, unlike the null for an empty policy, means a policy was given but no
        // item produced a country.
        return "";
    }
}
