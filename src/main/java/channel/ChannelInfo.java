/*
 * Immutable holder of a channel name and a map of extra key-value pairs; the map reference is
 * stored as given, not copied.
 */
package channel;

import java.util.Map;

/**
 * The channel read from the APK, with the other keys stored beside it.
 */
public final class ChannelInfo {
    public final String channel;
    public final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }
}
