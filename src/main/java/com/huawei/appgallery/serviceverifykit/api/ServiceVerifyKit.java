/*
 * Builder collects a Context, an Intent with its component type, a package list and key/value
 * meta-data rules, then b() hands them to ServiceVerifier and lets CandidateSelector pick one
 * package name from the verified results. Context and intent have no defaults, so c() and e() must
 * be called before b(), which calls intent.getAction() directly. d() and a() are optional, leaving
 * an empty package list and no meta rules.
 */
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CandidateName;
import unnamed.CandidateSelector;
import unnamed.ServiceVerifier;
import unnamed.VerifyResult;

/**
 * Picks the trusted package that offers a component: the Builder collects the query and runs ServiceVerifier
 */
public class ServiceVerifyKit {
    /**
     * A meta-data rule: key a() must hold value b()
     */
    public static class b {
        /**
         * Both parts are fixed at construction and read back through a() and b().
         */
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, SERVICE, BROADCAST
        }

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        /**
         * Replaced by d() with the caller's own list rather than a copy, so that list is the one
         * ServiceVerifier receives.
         */
        private List<String> whitelist = new ArrayList<>();
        /**
         * Grows by one rule on each a() call, and a repeated key/value pair is kept as a separate
         * rule.
         */
        private final List<b> metaRules = new ArrayList<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType type) {
            this.intent = intent;
            this.componentType = type;
            return this;
        }

        public Builder d(List<String> packages) {
            this.whitelist = packages;
            return this;
        }

        public Builder a(String key, String value) {
            metaRules.add(new b(key, value));
            return this;
        }

        /**
         * @return the best verified package, null when none qualifies
         */
        public String b() {
            ServiceVerifier verifier = new ServiceVerifier(context);
            // Only the intent's action, the package list, the meta rules, the intent and its type
            // come from the builder; the other arguments are fixed nulls, empty maps, 0 and 1.
            verifier.configure(intent.getAction(), null, null, null, null, new HashMap<>(), new HashMap<>(), 0,
                    whitelist, metaRules, 1, null, null, intent, componentType);
            List<VerifyResult> results = verifier.verifyAll();
            // A null result list means no candidate was produced, which is reported as null.
            if (results == null) {
                return null;
            }
            // Copying into a list of CandidateName compiles only because VerifyResult is a
            // CandidateName, and the selector then picks one name from every verified result.
            return new CandidateSelector().selectBestName(new ArrayList<CandidateName>(results));
        }
    }
}
