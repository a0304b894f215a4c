package com.pridatro.portalmvp.mvp.api.service;

/**
 * Held by ApiFactory as a field type only; no request of it is made.
 */
public interface BeaconService {
}
