/*
 * Checks the host of a URL against given hosts or domains. getHost2 extracts a host only from
 * network URLs, after a regex rewrite, and otherwise returns an empty string. resolveHost returns
 * non-network input unchanged, so the second argument may be a bare host name. matchesHost accepts
 * an equal host, or a host that ends with the given one when the remaining prefix passes a
 * delimiter and pattern check; isSameHost needs exact equality; matchesDomain compares raw strings
 * and path segments. The three array methods return true at the first matching entry and false for
 * a null or empty array.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlHosts {
    /**
     * url1 must be a network URL, while url2 may be a URL or a bare host; for example, a url1 host
     * of a.example.com and a url2 of example.com leave the prefix "a." to be tested below.
     */
    public static boolean matchesHost(String url1, String url2) {
        String host1 = getHost2(url1);
        String tag = StringDecoder.decode("").intern();
        // An empty host also covers a url1 that is not a network URL, because getHost2 returns an
        // empty string for it.
        if (TextUtils.isEmpty(host1) || TextUtils.isEmpty(url2)) {
            Logger3.debug(tag, StringDecoder.decode("").intern());
            return false;
        }
        String host2 = resolveHost(url2);
        if (TextUtils.isEmpty(host2)) {
            Log.e(tag, StringDecoder.decode("").intern());
            return false;
        }
        if (host2.equals(host1)) {
            return true;
        }
        // host1 ends with host2: check the leading remainder
        if (host1.endsWith(host2)) {
            try {
                // Takes everything before the matched suffix; the endsWith check above keeps the
                // end index from being negative.
                String prefix = host1.substring(0, host1.length() - host2.length());
                String delimiter = StringDecoder.decode("").intern();
                // A suffix match alone is not enough: the prefix must end with the delimiter and
                // match the pattern, otherwise the method returns false.
                if (prefix.endsWith(delimiter)) {
                    String pattern = StringDecoder.decode("").intern();
                    return prefix.matches(pattern);
                }
            } catch (IndexOutOfBoundsException e) {
                Logger3.debug(tag, StringDecoder.decode("").intern() + e.getMessage());
                return false;
            } catch (Exception ex) {
                Logger3.debug(tag, StringDecoder.decode("").intern() + ex.getMessage());
                return false;
            }
        }
        return false;
    }

    @TargetApi(9)
    public static String getHost2(String url) {
        String tag = StringDecoder.decode("").intern();
        if (TextUtils.isEmpty(url)) {
            Logger3.warn(tag, StringDecoder.decode("").intern());
            return url;
        }
        try {
            if (URLUtil.isNetworkUrl(url) == false) {
                Logger3.debug(tag, StringDecoder.decode("").intern());
                return "";
            }
            String regex = StringDecoder.decode("").intern();
            String replacement = StringDecoder.decode("").intern();
            // The rewrite runs before parsing, so the host comes from the altered text, not the
            // raw input.
            String sanitized = url.replaceAll(regex, replacement);
            URL urlObj = new URL(sanitized);
            String host = urlObj.getHost();
            return host;
        } catch (MalformedURLException ex) {
            Logger3.debug(tag, StringDecoder.decode("").intern() + ex.getMessage());
            return "";
        }
    }

    /**
     * Returns true at the first entry that matchesHost accepts, so the order of the array changes
     * only how many entries are checked, not the result.
     */
    public static boolean matchesAnyHost(String url, String[] hosts) {
        if (hosts == null || hosts.length == 0) {
            Logger3.debug(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            return false;
        }
        for (String item : hosts) {
            if (UrlHosts.matchesHost(url, item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSameHostAny(String url, String[] hosts) {
        if (hosts == null || hosts.length == 0) {
            Logger3.debug(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            return false;
        }
        for (String entry : hosts) {
            if (UrlHosts.isSameHost(url, entry)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesAnyDomain(String url, String[] domains) {
        if (domains == null || domains.length == 0) {
            Logger3.debug(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            return false;
        }
        for (String domain : domains) {
            if (UrlHosts.matchesDomain(url, domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The check is asymmetric: a is reduced with getHost2 and must be a network URL, while b goes
     * through resolveHost and may be a bare host.
     */
    public static boolean isSameHost(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            Log.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            return false;
        }
        String normalizedA = UrlHosts.getHost2(a);
        String normalizedB = UrlHosts.resolveHost(b);
        return TextUtils.equals(normalizedA, normalizedB);
    }

    /**
     * Works on raw strings, not parsed hosts. An exact match succeeds, and so does a url that
     * starts with domain followed by one of two separators. Otherwise only a domain with the given
     * ending can match, and only a url exactly one path segment deeper that starts with domain.
     */
    public static boolean matchesDomain(String url, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return false;
        }
        // Any url that contains either of these substrings is refused before any comparison.
        if (url.contains(StringDecoder.decode("").intern())
                || url.contains(StringDecoder.decode("").intern())) {
            Log.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            return false;
        }
        if (domain.equals(url)) {
            return true;
        }
        if (url.startsWith(domain + StringDecoder.decode("").intern())
                || url.startsWith(domain + StringDecoder.decode("").intern())) {
            return true;
        }
        if (!domain.endsWith(StringDecoder.decode("").intern())) {
            return false;
        }
        Uri parsedDomain = Uri.parse(domain);
        List<String> domainSegments = parsedDomain.getPathSegments();
        Uri parsedUrl = Uri.parse(url);
        List<String> urlSegments = parsedUrl.getPathSegments();
        // url must be exactly one path segment below domain
        if (urlSegments.size() - domainSegments.size() != 1) {
            return false;
        }
        // The segment count alone does not tie url to domain, so the prefix test is still needed.
        return url.startsWith(domain);
    }

    /**
     * Null or empty input gives null; a string that is not a network URL, such as a bare host, is
     * returned as is; a network URL is reduced to its host by getHost2.
     */
    public static String resolveHost(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger3.warn(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return null;
        }
        if (URLUtil.isNetworkUrl(url) == false) {
            return url;
        }
        return getHost2(url);
    }
}
