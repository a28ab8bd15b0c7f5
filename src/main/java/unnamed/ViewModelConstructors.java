/*
 * Finds and calls public constructors by reflection to create ViewModel instances. Two fixed
 * parameter-type lists describe the supported signatures, (Application, SavedStateHandle) and
 * (SavedStateHandle). findConstructor searches clazz.getConstructors() for one whose parameter
 * types match a requested list, and newInstance invokes it, wrapping reflection failures in
 * RuntimeException. Arguments passed to newInstance must follow the order of the list used to find
 * the constructor.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

public final class ViewModelConstructors {
    public static final List<Class<?>> applicationParamTypes;
    public static final List<Class<?>> viewModelParamTypes;

    static {
        applicationParamTypes = ClassArrayLists.listOf(new Class[]{Application.class, SavedStateHandle.class});
        viewModelParamTypes = SingletonLists.listOf(SavedStateHandle.class);
    }

    public static final List getApplicationParamTypes() {
        return applicationParamTypes;
    }

    public static final List getViewModelParamTypes() {
        return viewModelParamTypes;
    }

    /**
     * Only public constructors are searched, because getConstructors returns nothing else. The
     * result is null when none matches.
     */
    public static final <T> Constructor<T> findConstructor(Class<T> clazz, List<? extends Class<?>> params) {
        Checks2.checkParameterNotNull(clazz, StringDecoder._se_v1("").intern());
        Checks2.checkParameterNotNull(params, StringDecoder._se_v1("").intern());
        Constructor<?>[] constructors = clazz.getConstructors();
        Checks2.checkExpressionNotNull(constructors, StringDecoder._se_v1("").intern());

        for (Constructor constructor : constructors) {
            Class[] parameterTypes = constructor.getParameterTypes();
            Checks2.checkExpressionNotNull(parameterTypes, StringDecoder._se_v1("").intern());
            List signature = ArrayLists.toList(parameterTypes);

            // The first constructor that Checks2.areEqual reports equal to params is returned at
            // once, so its place in the getConstructors order decides which one wins.
            if (Checks2.areEqual(params, signature)) {
                Checks2.checkNotNull(constructor, StringDecoder._se_v1("").intern());
                return constructor;
            }

            // same parameter types in a different order are rejected
            if (params.size() == signature.size() && signature.containsAll(params)) {
                // For example, params [Application, SavedStateHandle] against a constructor
                // (SavedStateHandle, Application) has equal sizes and containsAll is true, so the
                // search throws instead of moving on. The same happens for [Application,
                // Application] against (Application, SavedStateHandle).
                throw new UnsupportedOperationException(StringDecoder._se_v1("").intern() + clazz.getSimpleName()
                        + StringDecoder._se_v1("").intern() + params);
            }
        }

        return null;
    }

    public static final <T extends androidx.lifecycle.ViewModel> T newInstance(Class<T> clazz, Constructor<T> constructor, Object... params) {
        Checks2.checkParameterNotNull(clazz, StringDecoder._se_v1("").intern());
        Checks2.checkParameterNotNull(constructor, StringDecoder._se_v1("").intern());
        Checks2.checkParameterNotNull(params, StringDecoder._se_v1("").intern());

        try {
            // The constructor receives a same-length copy of the varargs array. A wrong argument
            // count or type raises IllegalArgumentException, which is not caught here.
            return constructor.newInstance(Arrays.copyOf(params, params.length));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(StringDecoder._se_v1("").intern() + clazz, e);
        } catch (InstantiationException e) {
            throw new RuntimeException(StringDecoder._se_v1("").intern() + clazz + StringDecoder._se_v1("").intern(), e);
        } catch (InvocationTargetException e) {
            // The constructor's own exception, not the InvocationTargetException wrapper, becomes
            // the cause.
            throw new RuntimeException(StringDecoder._se_v1("").intern() + clazz, e.getCause());
        }
    }
}
