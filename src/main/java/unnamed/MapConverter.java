/*
 * Turns a session info into a plain map of its details, for callers that need untyped key-value
 * data.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapConverter {
    /**
     * Returns null when there are no details; otherwise a new HashMap with two entries, the name
     * and the values list, which is stored as-is without copying.
     */
    public static Map<String, Object> toMap(SessionInfo sessionInfo) {
        Map<String, Object> sessionMap = null;
        SessionDetails details = sessionInfo.getDetails();
        if (details != null) {
            sessionMap = new HashMap<>();
            String name = details.getName();
            Map<String, Object> map = sessionMap;
            map.put(StringDecoder.decode("").intern(), name);
            List<Object> list = details.getValues();
            map.put(StringDecoder.decode("").intern(), list);
        }
        return sessionMap;
    }
}
