/* Stand-in for the Noah SDK's (com.elravo) ad event store: the last 200 events, in memory. */
package com.elravo.sdk.dao;

import com.elravo.sdk.db.AdEvent;

import java.util.ArrayDeque;
import java.util.Deque;

public final class AdEventDao {
    private static final AdEventDao INSTANCE = new AdEventDao();
    private final Deque<AdEvent> events = new ArrayDeque<>();

    public static AdEventDao getInstance() {
        return INSTANCE;
    }

    public synchronized void insert(AdEvent event) {
        if (events.size() >= 200) {
            events.removeFirst();
        }
        events.addLast(event);
    }
}
