/*
 * Keeps one process-wide list of listeners and calls each, in the order they were added, with
 * every event name and data string, synchronously on the caller's thread.
 */
package com.ralvarex.game.event;

import java.util.ArrayList;
import java.util.List;

/** Hands each event, with its JSON data, to every listener the game has added. */
public class EventDispatcher {

    public interface EventListener {
        void onEvent(String event, String data);
    }

    private static EventDispatcher sInstance;

    private final List<EventListener> mListeners = new ArrayList<>();

    public static EventDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new EventDispatcher();
        }
        return sInstance;
    }

    public void addEventListener(EventListener listener) {
        // Duplicates are not checked, so a listener added twice gets each event twice, and nothing
        // ever removes one.
        mListeners.add(listener);
    }

    public void dispatchEvent(String event, String data) {
        for (EventListener listener : mListeners) {
            listener.onEvent(event, data);
        }
    }
}
