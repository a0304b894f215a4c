package com.lantazo.venus;

/**
 * Events of the P2P media engine, passed on by MediaCache.onP2PEngineEvent.
 */
public interface IMediaCacheCallback {

    void onVenusStart(int type, int value1, float value2, String msg);

    void onVenusError(int type, int value1, float value2, String msg);
}
