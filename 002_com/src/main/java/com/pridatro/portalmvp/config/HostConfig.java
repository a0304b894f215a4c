package com.pridatro.portalmvp.config;

/**
 * The SLB dispatch addresses chosen by the source switcher for the current CDN.
 */
public class HostConfig extends DcsUrlHolder {
}
