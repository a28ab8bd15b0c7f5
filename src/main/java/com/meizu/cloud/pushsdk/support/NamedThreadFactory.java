package com.meizu.cloud.pushsdk.support;

import com.meizu.cloud.pushsdk.executor.ThreadFactoryBuilder;

/** The executor package's ThreadFactoryBuilder under the name the logger uses. */
public class NamedThreadFactory extends ThreadFactoryBuilder {
    public NamedThreadFactory setNameFormat(String nameFormat) {
        setName(nameFormat);
        return this;
    }
}
