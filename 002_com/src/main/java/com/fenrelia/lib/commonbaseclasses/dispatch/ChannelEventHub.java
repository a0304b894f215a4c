/*
 * Process-wide hub that passes channel lists, refresh requests, flag and visibility changes from
 * whoever calls a notify method to the listeners registered here. getInstance creates the single
 * hub on first use and every later call returns it, so all callers share the same listener slots.
 * Channel-list, refresh and flag listeners each hold one slot that its setter overwrites, while
 * visibility listeners build up in a list. A notify method does nothing when its slot or list is
 * empty.
 */
package com.fenrelia.lib.commonbaseclasses.dispatch;

import com.pridatro.portalmvp.mvp.beanResult.ChannelList;

import java.util.ArrayList;

/**
 * 事件分发处理中心
 */
public class ChannelEventHub {
    private static ChannelEventHub instance;

    public interface ChannelListListener {
        void onChannelList(ArrayList<ChannelList> channels);
    }

    public interface StateListener {
        void onStateChanged(boolean active);
    }

    public interface FlagListener {
        void onFlagChanged(boolean flags);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Single-listener slots: calling a setter again replaces the previous listener, and passing
     * null silences that event.
     */
    private ChannelListListener channelListListener;
    private StateListener stateListener;
    private FlagListener flagListener;
    private ArrayList<VisibilityListener> visibilityListeners;
    private RefreshListener refreshListener;

    private ChannelEventHub() {
    }

    public static ChannelEventHub getInstance() {
        if (instance == null) {
            instance = new ChannelEventHub();
        }
        return instance;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setChannelListListener(ChannelListListener channelListListener) {
        this.channelListListener = channelListListener;
    }

    public void setFlagListener(FlagListener flagListener) {
        this.flagListener = flagListener;
    }

    public void addVisibilityListener(VisibilityListener visibilityListener) {
        // The list is created on the first add; a listener added twice is stored twice and
        // notified twice.
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<VisibilityListener>();
        }

        visibilityListeners.add(visibilityListener);
    }

    public void removeVisibilityListener(VisibilityListener visibilityListener) {
        if (visibilityListeners != null) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // needs two removals.
            visibilityListeners.remove(visibilityListener);
        }
    }

    public void notifyChannelList(ArrayList<ChannelList> channels) {
        if (channelListListener != null) {
            channelListListener.onChannelList(channels);
        }
    }

    public void notifyVisibility(boolean loosing) {
        if (visibilityListeners != null && visibilityListeners.size() > 0) {
            // Listeners must not add or remove visibility listeners from inside this callback, as
            // the ArrayList iterator would throw ConcurrentModificationException.
            for (VisibilityListener listener : visibilityListeners) {
                // The loosing argument is passed on unchanged as each listener's visible value.
                listener.onVisibilityChanged(loosing);
            }
        }
    }

    public void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }


    public void notifyStateChange(boolean active) {
        if (stateListener != null) {
            stateListener.onStateChanged(active);
        }
    }

    public void notifyFlag(boolean flags) {
        if (flagListener != null) {
            flagListener.onFlagChanged(flags);
        }
    }
}
