/*
 * Holds one route entry: a source string and port, plus the address, latency and time of the last
 * successful measurement. A measured address is handed out by resolve only while it is fresh and
 * not yet consumed; otherwise the entry falls back to its source and counts the miss, which canUse
 * later reads and clears. The public accessors and mutators synchronize on the instance, while
 * toJson reads the fields without locking.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressCache {
    private int hitCount;
    public String address;
    public long latency;
    public int port;
    private String source;
    private int missCount;
    public long timestamp;
    public boolean valid;
    private final int version;
    private static final String EMPTY = "";

    public AddressCache() {
        // Integer.MAX_VALUE marks an unmeasured latency and -1 an unmeasured timestamp; reset
        // restores both, and toJson leaves out any field still holding them.
        this.latency = 2147483647L;
        this.timestamp = -1;
        this.valid = true;
        this.version = 1;
    }

    public AddressCache(String source, int port) {
        this.latency = 2147483647L;
        this.timestamp = -1;
        this.valid = true;
        this.version = 1;
        this.source = source;
        this.port = port;
    }

    private void setPort(int port) {
        this.port = port;
    }

    @SuppressWarnings("unused")
    private void setLatency(long latency) {
        this.latency = latency;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    @SuppressWarnings("unused")
    private void setValid(boolean valid) {
        this.valid = valid;
    }

    @SuppressWarnings("unused")
    private String getAddress() {
        return this.address;
    }

    @SuppressWarnings("unused")
    private int getPort() {
        return this.port;
    }

    @SuppressWarnings("unused")
    private void clearAddress() {
        this.address = null;
        this.hitCount = 0;
        this.valid = true;
    }

    /**
     * Live means an address is set, its timestamp is no older than RouteConfig.addressExpiry, and
     * no tracked resolve has used it since the last update; with an expiry of 60000 and a
     * timestamp of 1000, the address dies once the clock passes 61000.
     */
    private boolean isAlive() {
        if (this.address == null) {
            return false;
        }
        if (System.currentTimeMillis() - this.timestamp > RouteConfig.addressExpiry) {
            return false;
        }
        return this.hitCount <= 0;
    }

    public final synchronized String getSource() {
        return this.source;
    }

    /**
     * With track set, a live address is handed out once: the hit makes hitCount 1, so the next
     * call finds it not live, clears it, returns the source and counts a miss.
     */
    public final synchronized String resolve(boolean track) {
        if (isAlive()) {
            if (track) {
                this.hitCount++;
            }
            this.valid = false;
            return this.address;
        }
        this.address = null;
        this.hitCount = 0;
        this.valid = true;
        LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(this.source).toString());
        if (track) {
            this.missCount++;
        }
        return this.source;
    }

    public final synchronized void setSource(String source) {
        this.source = source;
    }

    public final synchronized void update(String address, long latency, long timestamp) {
        this.address = address;
        this.latency = latency;
        this.timestamp = timestamp;
        this.hitCount = 0;
        this.missCount = 0;
        this.valid = false;
    }

    /**
     * Source, port and missCount are kept, so a failed check leaves any recorded miss in place for
     * canUse.
     */
    public final synchronized void reset() {
        this.address = null;
        this.latency = 2147483647L;
        this.timestamp = -1;
        this.valid = true;
        this.hitCount = 0;
    }

    public final synchronized long getLatency() {
        return this.latency;
    }

    /**
     * Reports true while the address is live; otherwise it returns true only if no tracked miss
     * happened since the previous call, and it clears the miss count either way, so two misses
     * give false and an immediate second call gives true.
     */
    public final synchronized boolean canUse() {
        if (isAlive()) {
            return true;
        }
        boolean usable;
        if (this.missCount > 0) {
            usable = false;
        } else {
            usable = true;
        }
        this.missCount = 0;
        return usable;
    }

    public final synchronized void resetCounters() {
        this.hitCount = 0;
        this.missCount = 0;
    }

    public final JSONObject toJson() {
        try {
            if (this.source == null || this.address == null) {
                return null;
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode("").intern(), this.source);
            jSONObject.put(StringDecoder.decode("").intern(), this.address);
            if (this.latency != 2147483647) {
                jSONObject.put(StringDecoder.decode("").intern(), this.latency);
            }
            jSONObject.put(StringDecoder.decode("").intern(), this.port);
            if (this.timestamp != -1) {
                jSONObject.put(StringDecoder.decode("").intern(), this.timestamp);
            }
            jSONObject.put(StringDecoder.decode("").intern(), this.valid);
            jSONObject.put(StringDecoder.decode("").intern(), this.version);
            return jSONObject;
        } catch (JSONException e) {
            return null;
        }
    }
}
