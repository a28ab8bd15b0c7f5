/*
 * Helpers for Android drawables: shared state arrays, a state toggle that makes a drawable
 * re-apply its current state, optical insets read through the public API on API 29 and later or
 * through reflection before that, and a mapping from integer tint modes to PorterDuff modes. The
 * reflective handles are looked up once in the OpticalInsetsReflection static initializer and
 * reused by every later call.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DrawableUtils {
    public static final int[] CHECKED_STATE_SET;
    public static final int[] EMPTY_STATE_SET;

    public static boolean isStateResettable(Drawable drawable) {
        return true;
    }

    static {
        int[] states = {16842912}; //STATE_CHECKED
        CHECKED_STATE_SET = states;
        EMPTY_STATE_SET = new int[0];
    }

    public static final android.graphics.Rect EMPTY_RECT = new android.graphics.Rect();

    /**
     * The drawable must be non-null. The match is exact on the fully qualified class name, so
     * subclasses are skipped, and only API 29 and 30 qualify.
     */
    public static void clearStateIfBuggy(Drawable drawable) {
        String name = drawable.getClass().getName();
        int api = Build.VERSION.SDK_INT;
        if (api >= 29 && api < 31 && StringDecoder.decode("").intern().equals(name)) {
            toggleState(drawable);
        }
    }

    /**
     * Drawable.setState ignores an array equal to the current one, so the drawable first goes to a
     * different state and then back, which makes the final call register a change. Example: an
     * empty state goes to checked and back to empty; any non-empty state goes to empty and back.
     */
    public static void toggleState(Drawable drawable) {
        int[] state = drawable.getState();
        if (state == null || state.length == 0) {
            drawable.setState(CHECKED_STATE_SET);
        } else {
            drawable.setState(EMPTY_STATE_SET);
        }
        drawable.setState(state);
    }

    /**
     * Before API 29, wrapped drawables are unwrapped so that the reflective call reaches the inner
     * drawable.
     */
    public static Rect getOpticalInsetsRect(Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Insets insets = OpticalInsetsHelper.getOpticalInsets(d);
            return new Rect(insets.left, insets.top, insets.right, insets.bottom);
        } else {
            return OpticalInsetsReflection.getOpticalInsetsRect(androidx.core.graphics.drawable.DrawableCompat.unwrap(d));
        }
    }

    public static class OpticalInsetsReflection {
        /**
         * Method obtained via reflection that returns the insets object.
         */
        public static Method opticalInsetsMethod;

        public static Field leftField;
        public static Field topField;
        public static Field rightField;
        public static Field bottomField;

        /**
         * Whether usage of reflection succeeded.
         */
        public static boolean reflectionReady = false;

        static {
            // reflectionReady becomes true only after all six lookups succeed. Any missing class,
            // method or field nulls every handle, so getOpticalInsetsRect then returns EMPTY_RECT.
            try {
                Class<?> insetsClazz = Class.forName(StringDecoder.decode("").intern());
                opticalInsetsMethod = Drawable.class.getMethod(StringDecoder.decode("").intern());
                leftField = insetsClazz.getField(StringDecoder.decode("").intern());
                topField = insetsClazz.getField(StringDecoder.decode("").intern());
                rightField = insetsClazz.getField(StringDecoder.decode("").intern());
                bottomField = insetsClazz.getField(StringDecoder.decode("").intern());
                reflectionReady = true;
            } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException ignored) {
                opticalInsetsMethod = null;
                leftField = null;
                topField = null;
                rightField = null;
                bottomField = null;
                reflectionReady = false;
            }
        }

        /**
         * Falls back to the shared EMPTY_RECT on API 29 and later, when reflection failed, when
         * the insets object is null, or on an access or invocation exception. Callers should not
         * modify the returned rect.
         */
        public static Rect getOpticalInsetsRect(Drawable d) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && reflectionReady) {
                try {
                    Object insets = opticalInsetsMethod.invoke(d);
                    if (insets != null) {
                        return new Rect(
                                leftField.getInt(insets),
                                topField.getInt(insets),
                                rightField.getInt(insets),
                                bottomField.getInt(insets));
                    }
                } catch (IllegalAccessException | InvocationTargetException ignored) {
                }
            }
            return EMPTY_RECT;
        }

    }


    public static class OpticalInsetsHelper {

        public static Insets getOpticalInsets(Drawable drawable) {
            return drawable.getOpticalInsets();
        }
    }

    /**
     * Example: tintMode 9 yields SRC_ATOP. Any unlisted value, such as 0 or -1, returns
     * defaultMode as given, which may be null.
     */
    public static PorterDuff.Mode toPorterDuffMode(int tintMode, PorterDuff.Mode defaultMode) {
        switch (tintMode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
