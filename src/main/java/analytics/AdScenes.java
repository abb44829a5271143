/*
 * Holds the scene label that is sent in the scene property of reward video events.
 */
package analytics;

/**
 * Scenes that a reward video is shown for, as reported with its events.
 */
public final class AdScenes {
    public static final String REWARD_VIDEO = "红包-激励";
}
