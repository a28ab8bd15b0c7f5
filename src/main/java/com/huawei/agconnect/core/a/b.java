/*
 * Subclass of ModuleLoader that passes the Context straight to the parent constructor and makes
 * the inherited loadServices result public through the method b().
 */
package com.huawei.agconnect.core.a;

import android.content.Context;

import com.huawei.agconnect.core.modules.ModuleLoader;

import java.util.List;

import unnamed.PluginDescriptor;

/**
 * The name under which unnamed/InstanceRegistry calls ModuleLoader
 */
public class b extends ModuleLoader {
    public b(Context context) {
        super(context);
    }

    public List<PluginDescriptor> b() {
        return loadServices();
    }
}
