/*
 * Carries nine string fields for an application report. The single constructor sets all of them at
 * once, and setters can change them afterwards. No value is checked, so any field may be null or
 * empty.
 */
package com.pridatro.portalmvp.mvp.bean;


public class ApkReportBean {


    private String snValue;
    private String app;
    private String appVersion;
    private String pkg;
    private String libVersion;
    private String sysVersion;
    private String ottModel;
    private String gatewayAddress;
    private String networkAddress;
    /**
     * Assigns each parameter to the field of the same name, in the order snValue, app, appVersion,
     * pkg, libVersion, sysVersion, ottModel, gatewayAddress, networkAddress. All are strings, so
     * arguments given out of order compile and land in the wrong field.
     */
    public ApkReportBean(String snValue, String app, String appVersion, String pkg, String libVersion, String sysVersion, String ottModel, String gatewayAddress, String networkAddress) {
        this.snValue = snValue;
        this.app = app;
        this.appVersion = appVersion;
        this.pkg = pkg;
        this.libVersion = libVersion;
        this.sysVersion = sysVersion;
        this.ottModel = ottModel;
        this.gatewayAddress = gatewayAddress;
        this.networkAddress = networkAddress;
    }

    public String getApp() {
        return app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public String getLibVersion() {
        return libVersion;
    }

    public String getNetworkAddress() {
        return networkAddress;
    }

    public String getOttModel() {
        return ottModel;
    }

    public String getPkg() {
        return pkg;
    }

    public String getSnValue() {
        return snValue;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }

    public void setOttModel(String ottModel) {
        this.ottModel = ottModel;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSnValue(String snValue) {
        this.snValue = snValue;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    @Override
    public String toString() {
        // Only snValue, app, appVersion and libVersion are wrapped in single quotes; the other
        // five print bare. For example, with pkg empty and sysVersion null the output reads pkg=,
        // then libVersion in quotes, then sysVersion=null, so an empty value and a missing one
        // look different.
        return "ApkReportBean{" +
                "snValue='" + snValue + '\'' +
                ", app='" + app + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", pkg=" + pkg +
                ", libVersion='" + libVersion + '\'' +
                ", sysVersion=" + sysVersion +
                ", ottModel=" + ottModel +
                ", gatewayAddress=" + gatewayAddress +
                ", networkAddress=" + networkAddress +
                '}';
    }
}
