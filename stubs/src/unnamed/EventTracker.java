/*
 * Every public method funnels into keep under the object's lock; trackEvent always records type
 * GAME_FAVORITE, whatever its category argument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the analytics service, which cannot be had here. It keeps the events it is given,
 * in order, as lines of text ("TYPE value|value|..."), and sends them nowhere.
 */
public class EventTracker {
    private final List<String> events = new ArrayList<>();

    /**
     * Keeps a favorite event: category, game title, game id, section, action and origin.
     */
    public synchronized void trackEvent(String category, String gameTitle, String gameId,
                                        String section, String action, String origin) {
        keep(TrackingEvent.EventType.GAME_FAVORITE.name(), category, gameTitle, gameId, section, action, origin);
    }

    /**
     * Keeps a screen view.
     */
    public synchronized void trackScreen(String screenName) {
        keep("SCREEN", screenName);
    }

    /**
     * Keeps an event of the given type with its values.
     */
    public synchronized void track(TrackingEvent.EventType type, String... values) {
        keep(type.name(), values);
    }

    private void keep(String type, String... values) {
        StringBuilder line = new StringBuilder(type);
        String sep = " ";
        for (String value : Arrays.asList(values)) {
            line.append(sep).append(value);
            sep = "|";
        }
        events.add(line.toString());
    }
}
