/*
 * A HashSet filled by four decoded add calls at construction; CountryResolver wraps it
 * unmodifiable as its accepted policy items.
 */
package com.huawei.hms.framework.network.grs.cache;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;

final class DefaultValueSet extends HashSet<String> {
    public DefaultValueSet(int initialCapacity) {
        super(initialCapacity);
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
    }
}
