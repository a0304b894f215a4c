/*
 * Keeps at most one Rx subscription per string key in a singleton map. add cancels the entry it
 * replaces, unsubscribe2 cancels and drops one key, and unsubscribeAll cancels every entry and
 * empties the map. Each method that touches the map is synchronized, and unsubscribe reaches it
 * only through unsubscribe2.
 */
package com.pridatro.portalmvp.mvp.api;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Keeps the running requests by key, so a new request can cancel the previous one of its kind.
 */
public class SubscriptionManager {

    private static SubscriptionManager instance;
    private final Map<String, Subscription> subscriptions = new HashMap<>();

    public static synchronized SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    public synchronized void add(String key, Subscription subscription) {
        Subscription old = subscriptions.put(key, subscription);
        // Re-adding the same subscription under its key leaves it running, and a replaced one is
        // cancelled only if it is still live. For example, add("epg", a) followed by add("epg", b)
        // cancels a.
        if (old != null && old != subscription && !old.isUnsubscribed()) {
            old.unsubscribe();
        }
    }

    /**
     * Cancels and forgets the request under key, if any.
     */
    public synchronized void unsubscribe2(String key) {
        // Removing first makes a missing key a no-op, and the key never keeps a cancelled entry.
        Subscription subscription = subscriptions.remove(key);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void unsubscribe(String key) {
        unsubscribe2(key);
    }

    public synchronized void unsubscribeAll() {
        for (Subscription subscription : subscriptions.values()) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Clearing after the loop drops subscriptions that had already finished, not only those
        // just cancelled.
        subscriptions.clear();
    }
}
