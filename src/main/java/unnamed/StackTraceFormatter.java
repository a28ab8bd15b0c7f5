/*
 * Formats a throwable description as indented text, choosing frames by package prefixes kept in
 * shared synchronized sets and static flags. formatTrace and the three overloads below it each
 * fill defaults from that static state and end in formatChain. formatChain writes the header and
 * the frames, folds runs that share a prefix, then recurses into suppressed throwables and the
 * cause. Frames are rendered through the static logger, so setLogger must be called before
 * formatting any throwable with frames, or IllegalArgumentException is thrown. The remaining
 * methods are standalone string and class-metadata helpers.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class StackTraceFormatter {
    /**
     * formatTrace passes ignoredPrefixes as the drop set, omittedPrefixes as the fold set and
     * boundaryPrefixes as the keep set; stopPrefixes ends cause recursion. These are synchronized
     * wrappers, so single add or contains calls may come from several threads.
     */
    public static final Set<String> ignoredPrefixes = Collections.synchronizedSet(new HashSet());
    public static final Set<String> omittedPrefixes = Collections.synchronizedSet(new HashSet());
    public static final Set<String> boundaryPrefixes = Collections.synchronizedSet(new HashSet());
    public static final Set<String> stopPrefixes = Collections.synchronizedSet(new HashSet());
    public static boolean showClassNames = false;
    public static boolean showFileNames = false;
    public static boolean printCauses = true;
    public static boolean printSuppressed = true;
    public static Logger3 logger;

    /**
     * Emits the pending run of i frames. For 0 it writes nothing, and for 1 it writes the frame
     * formatted normally. For more, it writes one line from the first frame's description, the
     * prefix and i - 1, plus the frame suffix when z2 is set; three frames under one prefix give a
     * line carrying 2. It always returns 0, which callers use to reset the run count.
     */
    public static int appendFrameSummary(StringBuilder stringBuilder, String str, int i, StackTraceElement stackTraceElement, boolean z, boolean z2, String str2) {
        if (i > 0) {
            if (logger == null) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            } else if (i == 1) {
                stringBuilder.append(str2);
                stringBuilder.append(logger.formatFrame(stackTraceElement, z, z2));
            } else {
                Object[] objArr = new Object[]{logger.describeFrame(stackTraceElement), str, Integer.valueOf(i - 1)};
                stringBuilder.append(str2).append(String.format(StringDecoder._se_v1("").intern(), objArr));
                if (z2) {
                    stringBuilder.append(logger.formatFrameSuffix(stackTraceElement));
                }
            }
        }
        return 0;
    }

    public static boolean startsWithAny(String str, Set<String> set) {
        return findPrefix(str, set) != null;
    }

    /**
     * Returns the first matching prefix in the set's iteration order; a HashSet has no fixed
     * order, so with overlapping prefixes either one may come back.
     */
    public static String findPrefix(String str, Set<String> set) {
        for (String str2 : set) {
            if (str.startsWith(str2)) {
                return str2;
            }
        }
        return null;
    }

    /**
     * Takes at most i frames from the top, unfiltered; null input gives an empty array.
     */
    public static StackTraceElement[] getLeadingFrames(ThrowableInfo throwableInfo, int i) {
        ArrayList arrayList = new ArrayList();
        if (throwableInfo != null) {
            StackFrame[] frames = throwableInfo.getStackTrace();
            for (int i2 = 0; i2 < frames.length && i2 < i; i2++) {
                arrayList.add(frames[i2].toStackTraceElement());
            }
        }
        return (StackTraceElement[]) arrayList.toArray(new StackTraceElement[0]);
    }

    /**
     * set holds prefixes to keep and set2 prefixes to drop, and frames with blank class names are
     * skipped. Frames matching neither are held as pending and appended only ahead of a later
     * keep-set frame. So when any frame matches set, pending frames after the last match are
     * discarded; with no match at all, every undropped frame is returned.
     */
    public static StackTraceElement[] filterStackTrace(ThrowableInfo throwableInfo, Set<String> set, Set<String> set2) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        if (throwableInfo != null) {
            for (StackFrame stackFrame : throwableInfo.getStackTrace()) {
                String className = stackFrame.toStackTraceElement().getClassName();
                if (!isBlank(className)) {
                    if (startsWithAny(className, set)) {
                        arrayList.addAll(arrayList2);
                        arrayList.add(stackFrame.toStackTraceElement());
                    } else if (!startsWithAny(className, set2)) {
                        arrayList2.add(stackFrame.toStackTraceElement());
                    }
                }
            }
        }
        if (arrayList.isEmpty()) {
            arrayList.addAll(arrayList2);
        }
        return (StackTraceElement[]) arrayList.toArray(new StackTraceElement[0]);
    }

    public static String formatTrace(ThrowableInfo throwableInfo) {
        return formatTraceWith(throwableInfo, ignoredPrefixes, omittedPrefixes, boundaryPrefixes, 0, showClassNames, showFileNames);
    }

    public static String formatChain(ThrowableInfo throwableInfo, String str, boolean z, boolean z2, Set<String> set, Set<String> set2, Set<String> set3, int i, boolean z3, boolean z4, boolean z5, boolean z6) {
        StringBuilder stringBuilder = new StringBuilder();
        if (throwableInfo == null) {
            return stringBuilder.toString();
        }
        String className = throwableInfo.getClassName();
        // A positive i takes the first i frames as they are; otherwise the keep and drop sets
        // decide which frames appear.
        StackTraceElement[] leadingFrames = i > 0 ? getLeadingFrames(throwableInfo, i) : filterStackTrace(throwableInfo, set3, set);
        String message = throwableInfo.getMessage();
        if (isBlank(message)) {
            message = throwableInfo.getMessage();
        }
        // z marks a cause and z2 a suppressed entry, each introduced on a new indented line with
        // its own decoded label.
        if (z) {
            stringBuilder.append(System.lineSeparator()).append(str).append(StringDecoder._se_v1("").intern());
        } else if (z2) {
            stringBuilder.append(System.lineSeparator()).append(str).append(StringDecoder._se_v1("").intern());
        }
        stringBuilder.append(className);
        if (!isBlank(message)) {
            stringBuilder.append(StringDecoder._se_v1("").intern()).append(message);
        }
        // Consecutive frames sharing a prefix from set2 are folded into one summary line.
        int i2 = 0;
        StackTraceElement stackTraceElement = null;
        String str2 = null;
        // During a run, stackTraceElement holds the run's first frame and str2 its prefix. A frame
        // outside set2 flushes the run and is printed alone, and resetting str2 makes the next
        // matching frame always start a new run.
        for (StackTraceElement stackTraceElement2 : leadingFrames) {
            String findPrefix = findPrefix(stackTraceElement2.getClassName(), set2);
            String str3 = StringDecoder._se_v1("").intern();
            if (findPrefix != null) {
                if (!findPrefix.equals(str2)) {
                    appendFrameSummary(stringBuilder, str2, i2, stackTraceElement, z5, z4, str);
                    stringBuilder.append(System.lineSeparator()).append(str).append(str3);
                    i2 = 1;
                    stackTraceElement = stackTraceElement2;
                    str2 = findPrefix;
                } else {
                    i2++;
                }
            } else {
                i2 = appendFrameSummary(stringBuilder, str2, i2, stackTraceElement, z5, z4, str);
                stringBuilder.append(System.lineSeparator()).append(str).append(str3);
                if (logger == null) {
                    throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                }
                stringBuilder.append(str).append(logger.formatFrame(stackTraceElement2, z5, z4));
                str2 = null;
            }
        }
        appendFrameSummary(stringBuilder, str2, i2, stackTraceElement, z5, z4, str);
        ThrowableInfo[] suppressed = throwableInfo.getSuppressed();
        // Suppressed entries recurse only when z6 is set, with the indent extended by a decoded
        // string so they nest under this throwable.
        if (!(suppressed == null || suppressed.length <= 0 || !z6)) {
            for (ThrowableInfo throwableInfo2 : suppressed) {
                stringBuilder.append(formatChain(throwableInfo2, str + StringDecoder._se_v1("").intern(), false, true, set, set2, set3, i, z3, z4, z5, z6));
            }
        }
        ThrowableInfo cause = throwableInfo.getCause();
        // The cause recurses at the same indent unless this class starts with a stop prefix or z3
        // is set, so a chain prints until one of these or a null cause ends it.
        if (!(cause == null || startsWithAny(className, stopPrefixes) || z3)) {
            stringBuilder.append(formatChain(cause, str, true, false, set, set2, set3, i, z3, z4, z5, z6));
        }
        return stringBuilder.toString();
    }

    public static String formatTraceWith(ThrowableInfo throwableInfo, Set<String> set, Set<String> set2, Set<String> set3, int i, boolean z, boolean z2) {
        return formatTraceOptions(throwableInfo, set, set2, set3, i, z, z2, printCauses);
    }

    public static String formatTraceOptions(ThrowableInfo throwableInfo, Set<String> set, Set<String> set2, Set<String> set3, int i, boolean z, boolean z2, boolean z3) {
        return formatTraceFull(throwableInfo, false, false, set, set2, set3, i, z, z2, z3, printSuppressed);
    }

    /**
     * Each overload above adds one default. This method forwards its last four flags unchanged; in
     * formatChain, z3 ends cause recursion and z4 and z5 go to logger.formatFrame.
     */
    public static String formatTraceFull(ThrowableInfo throwableInfo, boolean z, boolean z2, Set<String> set, Set<String> set2, Set<String> set3, int i, boolean z3, boolean z4, boolean z5, boolean z6) {
        return formatChain(throwableInfo, "", z, z2, set, set2, set3, i, z3, z4, z5, z6);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Asks the class loader for the class's own resource URL and keeps the text before the last
     * '!', then what follows the last '/' or '\'. For example, jar:file:/libs/app.jar!/ followed
     * by the entry becomes app.jar. It returns null without a '!' past the first character, as for
     * directory-loaded classes, or on any exception, such as a null class loader.
     */
    public static String getJarName(Class<?> cls) {
        try {
            if (cls != null) {
                URL resource = cls.getClassLoader().getResource(cls.getName().replace('.', '/') + StringDecoder._se_v1("").intern());
                if (resource != null) {
                    String url = resource.toString();
                    int lastIndexOf = url.lastIndexOf(33);
                    if (lastIndexOf > 0) {
                        url = url.substring(0, lastIndexOf);
                        lastIndexOf = url.lastIndexOf(47);
                        if (lastIndexOf > 0) {
                            url = url.substring(lastIndexOf + 1);
                        }
                        lastIndexOf = url.lastIndexOf(92);
                        if (lastIndexOf > 0) {
                            url = url.substring(lastIndexOf + 1);
                        }
                        return url;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Both null gives an empty string. Otherwise the result is wrapped in decoded opening and
     * closing strings, and str2 is appended after a decoded separator only when str does not
     * already contain it.
     */
    public static String formatPair(String str, String str2) {
        boolean z = false;
        boolean z2 = str != null;
        if (str2 != null) {
            z = true;
        }
        if (!z2 && !z) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder._se_v1("").intern());
        if (z2) {
            stringBuilder.append(str);
        }
        if (z) {
            if (z2) {
                if (!str.contains(str2)) {
                    stringBuilder.append(StringDecoder._se_v1("").intern()).append(str2);
                }
            } else {
                stringBuilder.append(str2);
            }
        }
        stringBuilder.append(StringDecoder._se_v1("").intern());
        return stringBuilder.toString();
    }

    /**
     * Cuts at the last decoded separator; null input or no separator gives an empty string.
     */
    public static String getParentName(String str) {
        if (str == null) {
            return "";
        }
        int lastIndexOf = str.lastIndexOf(StringDecoder._se_v1("").intern());
        return lastIndexOf >= 0 ? str.substring(0, lastIndexOf) : "";
    }

    /**
     * Adds a prefix to the set formatTrace uses to drop frames; it affects every later call.
     */
    public static void ignorePackage(String str) {
        ignoredPrefixes.add(str);
    }

    public static void setLogger(Logger3 logger3) {
        logger = logger3;
    }

    /**
     * The class's own Package wins, even when its version is null; PackageFinder is asked by the
     * name str only when the class has none. Any exception yields null.
     */
    public static String getImplementationVersion(PackageFinder packageFinder, Class<?> cls, String str) {
        Package foundPackage;
        try {
            Package classPackage = cls.getPackage();
            if (classPackage != null) {
                return classPackage.getImplementationVersion();
            }
            foundPackage = packageFinder.findPackage(cls.getClassLoader(), str);
            if (foundPackage != null) {
                return foundPackage.getImplementationVersion();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
