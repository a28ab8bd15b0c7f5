/*
 * Finds, creates and queries service registrars named in the meta-data of the ServiceDiscovery
 * service component. getMetaData reads that bundle. getServiceClassNames keeps the keys whose
 * value equals a fixed marker, splits each key into a class name and an optional priority, and
 * orders the names by ascending priority. loadServices creates each name by reflection through
 * instantiateService, initializes it with the stored context and gathers the PluginDescriptor
 * lists it returns. Lookup, parse and instantiation failures are logged and the entry is skipped.
 */
package com.huawei.agconnect.core.modules;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PluginDescriptor;
import unnamed.ServiceRegistrar;

public class ModuleLoader {
    /**
     * The context serves the package manager lookup and the component name, and is passed to each
     * registrar's initialize and getServices.
     */
    public final Context context;

    public ModuleLoader(Context context) {
        this.context = context;
    }

    /**
     * The class is loaded by name and checked to be a ServiceRegistrar before its no-argument
     * constructor runs through newInstance. A missing class, a non-registrar type or an
     * instantiation or access failure gives null. The cast to T is unchecked beyond
     * ServiceRegistrar.
     */
    public final <T extends ServiceRegistrar> T instantiateService(String string) {
        String string2 = StringDecoder._se_v1("").intern();
        String string3 = StringDecoder._se_v1("").intern();
        try {
            Class<ServiceRegistrar> registrarType = ServiceRegistrar.class;
            Class<?> serviceClass = Class.forName(string);
            if (!registrarType.isAssignableFrom(serviceClass)) {
                Log.e(string3, serviceClass + StringDecoder._se_v1("").intern());
                return null;
            }
            return (T) Class.forName(string).newInstance();
        }
        catch (ClassNotFoundException classNotFoundException) {
            Log.e(string3, StringDecoder._se_v1("").intern() + classNotFoundException.getMessage());
            return null;
        }
        catch (InstantiationException instantiationException) {
            Log.e(string3, string2 + instantiationException.getLocalizedMessage());
            return null;
        }
        catch (IllegalAccessException illegalAccessException) {
            Log.e(string3, string2 + illegalAccessException.getLocalizedMessage());
            return null;
        }
    }

    /**
     * The descriptor list follows the priority order of the class names. Each registrar is
     * initialized before it is asked for services, and a null service list adds nothing.
     */
    public List<PluginDescriptor> loadServices() {
        String string = StringDecoder._se_v1("").intern();
        Log.i(string, StringDecoder._se_v1("").intern());
        List<String> list = this.getServiceClassNames();
        ArrayList<PluginDescriptor> arrayList = new ArrayList<PluginDescriptor>();
        for (String string2 : list) {
            ServiceRegistrar registrar = this.instantiateService(string2);
            if (registrar == null) continue;
            registrar.initialize(this.context);
            List<PluginDescriptor> list2 = registrar.getServices(this.context);
            if (list2 == null) continue;
            arrayList.addAll(list2);
        }
        Log.i(string, StringDecoder._se_v1("").intern() + arrayList.size());
        return arrayList;
    }

    /**
     * When no meta-data is found the result is an empty list, not null.
     */
    public final List<String> getServiceClassNames() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Bundle bundle = this.getMetaData();
        if (bundle == null) {
            return arrayList;
        }
        // Keyed by class name, so two keys that yield the same name keep only the one written last
        // in the bundle's iteration order.
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>(10);
        for (String string : bundle.keySet()) {
            String string2 = bundle.getString(string);
            if (!StringDecoder._se_v1("").intern().equals(string2)) continue;
            // A key made of a class name, the separator and "5" splits into two parts and maps to
            // priority 5. A non-numeric priority is logged and the entry is dropped.
            String[] stringArray = string.split(StringDecoder._se_v1("").intern());
            String string3 = StringDecoder._se_v1("").intern();
            if (stringArray.length == 2) {
                try {
                    hashMap.put(stringArray[0], Integer.parseInt(stringArray[1]));
                }
                catch (NumberFormatException numberFormatException) {
                    Log.e(string3, StringDecoder._se_v1("").intern() + numberFormatException.getMessage());
                }
                continue;
            }
            // Entries without an explicit priority get 1000
            if (stringArray.length == 1) {
                hashMap.put(stringArray[0], 1000);
                continue;
            }
            // Keys with more than one separator fit neither form and are logged and skipped.
            Log.e(string3, StringDecoder._se_v1("").intern() + string);
        }
        List<Map.Entry<String, Integer>> arrayList2 = new ArrayList<Map.Entry<String, Integer>>(hashMap.entrySet());
        // Sorting is ascending, so priorities 20, 1000 and 5 yield the order 5, 20, 1000. Names
        // with equal priority keep the HashMap's iteration order.
        Collections.sort(arrayList2, new PriorityComparator());
        for (Map.Entry<String, Integer> entry : arrayList2) {
            arrayList.add(entry.getKey());
        }
        return arrayList;
    }

    public final Bundle getMetaData() {
        String string = StringDecoder._se_v1("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        // A null result here means getServiceClassNames finds no names and returns an empty list.
        if (packageManager == null) {
            return null;
        }
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData would not be filled
            // in. An undeclared component raises NameNotFoundException.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), 128);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(string, StringDecoder._se_v1("").intern());
            return null;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e(string, StringDecoder._se_v1("").intern() + nameNotFoundException.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Orders entries by ascending Integer value. The constructor is private, so only code inside
     * ModuleLoader can create instances.
     */
    public static class PriorityComparator
    implements Serializable,
    Comparator<Map.Entry<String, Integer>> {
        private PriorityComparator() {
        }

        @Override
        public int compare(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
            // The difference is negative when the first priority is the smaller one, which puts
            // that entry first.
            return entry.getValue() - entry2.getValue();
        }
    }

}
