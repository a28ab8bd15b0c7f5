/*
 * Formats stack frames and offers static debug and warn logging through LogHelper. formatFrame
 * uses the full frame or only the method name. It can append a suffix that formatFrameSuffix
 * builds from the frame's class: the class's jar name and its package implementation version,
 * paired by StackTraceFormatter.
 */
package unnamed;

// The helpers' log (static, hands on to LogHelper) and the stack frame formatter that StackTraceFormatter holds.
public class Logger3 {
    public static void debug(String tag, String message) {
        LogHelper.debug(tag, message);
    }

    public static void warn(String tag, String message) {
        LogHelper.warn(tag, message);
    }

    public String describeFrame(StackTraceElement element) {
        return element.toString();
    }

    public String formatFrame(StackTraceElement element, boolean withClassName, boolean withSuffix) {
        String frame = withClassName ? element.toString() : element.getMethodName();
        return withSuffix ? frame + formatFrameSuffix(element) : frame;
    }

    public String formatFrameSuffix(StackTraceElement element) {
        try {
            // The class is loaded without initializing it, so no static initializer runs just to
            // describe a frame; a class this loader cannot find gives an empty suffix.
            Class<?> cls = Class.forName(element.getClassName(), false, getClass().getClassLoader());
            Package pkg = cls.getPackage();
            return StackTraceFormatter.formatPair(StackTraceFormatter.getJarName(cls),
                    pkg == null ? null : pkg.getImplementationVersion());
        } catch (ClassNotFoundException e) {
            return "";
        }
    }
}
