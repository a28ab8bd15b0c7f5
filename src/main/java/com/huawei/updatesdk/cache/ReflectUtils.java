/*
 * Reflection helpers that read a field's generic signature to find the element class of a List
 * field or the value class of a Map field. They also gather the declared fields of a class and all
 * its superclasses, ancestors first, and drop those whose names contain a marker string. Lookup
 * failures produce null rather than exceptions.
 */
package com.huawei.updatesdk.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReflectUtils {

  private static final String logTag = "";

  /**
   * Map fields use type argument index 1, the value type, and List fields use index 0. Any other
   * field type returns null.
   */
  public static Class getCollectionElementType(Field field) {
    int typeArgNo;
    if (Map.class.isAssignableFrom(field.getType())) {
      typeArgNo = 1;
    } else if (List.class.isAssignableFrom(field.getType())) {
      typeArgNo = 0;
    } else {
      return null;
    }

    return getTypeArgument(field, typeArgNo);
  }

  private static Class getTypeArgument(Field field, int typeArgNo) {
    Type type = field.getGenericType();
    if (type instanceof ParameterizedType) {
      ParameterizedType pt = (ParameterizedType) type;
      Type[] typeArgs = pt.getActualTypeArguments();
      if (typeArgs != null && typeArgs.length > typeArgNo) {
        try {
          // A plain Class argument is returned directly. Otherwise the type's string form is cut
          // between two marker positions and loaded by name.
          if (typeArgs[typeArgNo] instanceof Class) {
            return (Class) typeArgs[typeArgNo];
          }
          String name = typeArgs[typeArgNo].toString();
          int start = name.indexOf(StringDecoder.decode("").intern());
          // Missing markers fall back to the whole string: start becomes 0 and end becomes the
          // string's length.
          if (start < 0) {
            start = 0;
          }
          int end = name.indexOf(StringDecoder.decode("").intern());
          if (end < 0) {
            end = name.length();
          }
          // If Class.forName fails, the message goes to a.b and the method returns null.
          return Class.forName(name.substring(start, end));
        } catch (ClassNotFoundException e) {
          a.b(logTag, StringDecoder.decode("").intern()
              + e.getMessage());
        }
      }
    }
    return null;
  }

  public static Field[] getAllDeclaredFields(Class clazz) {
    Field[] superFields = null;

    // The recursion stops at Object, whose superclass is null. Each level puts inherited fields
    // before its own.
    if (clazz.getSuperclass() != null)
    {
      superFields = getAllDeclaredFields(clazz.getSuperclass());
    }

    Field[] fields = clazz.getDeclaredFields();

    if ((superFields != null) && (superFields.length > 0))
    {
      Field[] tempFields = new Field[fields.length + superFields.length];
      System.arraycopy(superFields, 0, tempFields, 0, superFields.length);
      System.arraycopy(fields, 0, tempFields, superFields.length, fields.length);

      fields = tempFields;
    }

    List<Field> validFields = new ArrayList<Field>();
    for (Field field : fields)
    {
      // Fields whose names contain the marker string are excluded.
      if (field.getName().indexOf(StringDecoder.decode("").intern()) < 0)
      {
        validFields.add(field);
      }
    }

    // A new array is built only when at least one field was filtered out; otherwise the merged
    // array is returned as is.
    if (validFields.size() != fields.length)
    {
      fields = new Field[validFields.size()];
      validFields.toArray(fields);
    }

    return fields;
  }

}
