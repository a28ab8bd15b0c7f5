package com.meizu.cloud.pushsdk.common.payload;

/** The statistics payload map under the name the report info uses. */
public class PayloadMap extends com.meizu.cloud.pushsdk.stats.payload.PayloadMap {
}
