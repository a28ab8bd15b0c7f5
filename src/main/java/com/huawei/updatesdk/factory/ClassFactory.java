/*
 * Maps registered names to response bean classes in a static table filled once at class load. It
 * then builds a fresh instance of the class registered under a requested name.
 */
package com.huawei.updatesdk.factory;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.app.factory.bean.BeanBase;
import com.huawei.updatesdk.service.appmgr.bean.AppMgrResponse;
import com.huawei.updatesdk.service.appmgr.bean.UpdateCheckResponse;

import java.util.HashMap;
import java.util.Map;

public class ClassFactory {
    // bean classes registered by name, instantiated on demand
    private static final Map<String, Class> beanClasses;

    static {
        Map<String, Class> hashMap = new HashMap<>();
        beanClasses = hashMap;
        // If both keys decode to the same string, the second put replaces this entry.
        hashMap.put(StringDecoder.decode("").intern(), UpdateCheckResponse.class);
        beanClasses.put(StringDecoder.decode("").intern(), AppMgrResponse.class);
    }

    public static BeanBase create(String str) throws IllegalAccessException, InstantiationException {
        // Each call reflectively creates a new object through the no-argument constructor. An
        // unregistered or null name throws an InstantiationException that carries the name.
        Class cls = beanClasses.get(str);
        if (cls != null) {
            return (BeanBase) cls.newInstance();
        }
        throw new InstantiationException(StringDecoder.decode("").intern() + str);
    }
}
