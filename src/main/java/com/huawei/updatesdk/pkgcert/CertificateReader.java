/*
 * Reads signing data from a package file through reflection. parseFile loads a class by name,
 * creates an instance and calls one of its (File, int) methods with flag 0. readCertificates then
 * reads two fields from the result through getField. A field is kept only if it is an ArrayMap or
 * an ArraySet. Any reflection failure is passed to a.c and yields null, so readCertificates always
 * returns a CertInfo, but either field may stay null.
 */
package com.huawei.updatesdk.pkgcert;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.a;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class CertificateReader {

  /**
   * Both fields stay null unless the matching reflected field was read with the expected type.
   */
  public static class CertInfo {
    public ArrayMap<String, ArraySet<PublicKey>> signerKeys = null;
    public ArraySet<String> hashes = null;
  }

  public static CertInfo readCertificates(File packageFile) {
    CertInfo certInfo = new CertInfo();

    Object pkg = parseFile(packageFile);
    if (pkg != null) {
      String keysFieldName = StringDecoder.decode("").intern();
      Object _signerKeys = getField(pkg, keysFieldName);
      // The instanceof test also rejects null, and the cast does not check the generic types.
      if ((_signerKeys instanceof ArrayMap)) {
        certInfo.signerKeys = (ArrayMap<String, ArraySet<PublicKey>>) _signerKeys;
      }

      String hashesFieldName = StringDecoder.decode("").intern();
      Object _hashs = getField(pkg, hashesFieldName);
      if ((_hashs instanceof ArraySet)) {
        certInfo.hashes = (ArraySet<String>) _hashs;
      }
    }

    return certInfo;
  }

  // Reads a declared field reflectively; returns null and logs on failure.
  private static Object getField(Object pkg, String field) {
    String tag = StringDecoder.decode("").intern();
    try {
      String className = StringDecoder.decode("").intern();

      // The class is looked up again on every call; nothing is cached.
      Class<?> clz = Class.forName(className);

      // getDeclaredField sees only fields declared on that class itself, and with no setAccessible
      // call, a non-public field raises IllegalAccessException.
      Field declaredField = clz.getDeclaredField(field);

      return declaredField.get(pkg);
    } catch (ClassNotFoundException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (NoSuchFieldException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (IllegalAccessException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (NoSuchFieldError error) {
      a.c(tag, StringDecoder.decode("").intern());
    }

    return null;
  }

  // Instantiates a class reflectively and invokes one of its (File, int) methods on the file.
  private static Object parseFile(File packageFile) {
    String tag = StringDecoder.decode("").intern();
    try {
      String className = StringDecoder.decode("").intern();
      Class<?> clazz = Class.forName(className);

      String methodName = StringDecoder.decode("").intern();

      // The parameter types must match exactly, with int as the primitive type, or
      // NoSuchMethodException is thrown.
      Method method = clazz.getDeclaredMethod(
          methodName,
          File.class,
          int.class);
      // newInstance needs an accessible no-argument constructor.
      Object instance = clazz.newInstance();

      // Exceptions thrown inside the invoked method arrive wrapped as InvocationTargetException.
      return method.invoke(instance, packageFile, 0);
    } catch (ClassNotFoundException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (NoSuchMethodException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (InstantiationException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (IllegalAccessException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (InvocationTargetException e) {
      a.c(tag, StringDecoder.decode("").intern());
    } catch (Exception e) {
      a.c(tag, StringDecoder.decode("").intern() + e.getMessage());
    }

    return null;
  }
}
