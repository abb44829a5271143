package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ThinkingData analytics client (not served by any registry): it keeps the login,
 * the tracked events and the user property increments in memory and sends nothing.
 */
public final class TDAnalytics {
    /** One tracked event: its name and properties. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static String loginId;
    private static int autoTrackTypes;
    public static final List<Event> events = new ArrayList<>();
    public static final List<JSONObject> userAdds = new ArrayList<>();
    public static int flushCount;

    public static synchronized void login(String id) {
        loginId = id;
    }

    public static synchronized String getLoginId() {
        return loginId;
    }

    public static synchronized void enableAutoTrack(int types) {
        autoTrackTypes |= types;
    }

    public static synchronized void track(String name, JSONObject properties) {
        events.add(new Event(name, properties));
    }

    public static synchronized void userAdd(JSONObject properties) {
        userAdds.add(properties);
    }

    /**
     * Only counts the calls; the ThinkingData client uploads its queued data at once on flush.
     */
    public static synchronized void flush() {
        flushCount++;
    }
}
