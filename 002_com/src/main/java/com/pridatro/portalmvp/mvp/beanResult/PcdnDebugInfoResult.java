/*
 * Holds one snapshot of status values in 29 fields: 20 strings, 8 ints and 1 long. Each field has
 * its own plain getter and setter, and nothing is parsed, validated or derived from another field,
 * so the object is only as complete as the setters that were called. toString prints every field
 * in declaration order. Unlike several sibling holders, the class does not implement Serializable.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class PcdnDebugInfoResult {
    /**
     * Every string field from here through upnpAddr, plus tlvStatus, keeps its text exactly as set
     * and stays null until its setter runs.
     */
    private String deviceType;
    private String sysVersion;
    private String appName;
    /**
     * The field, getter and setter all use the spelling appVerion, so anything that binds by field
     * name or bean property name must use that same key. Changing one spelling without the others
     * breaks that binding.
     */
    private String appVerion;
    private String buildTime;
    private String mode;
    private String sn;
    private String startUp;
    /**
     * localtime and timeZone are kept as separate, unparsed strings. This class never combines or
     * converts them, so any date handling belongs to the caller.
     */
    private String localtime;
    private String timeZone;
    private String status;
    private String appData;
    private String localIp;
    private String unixAddr;
    private String streamAddr;
    private String publicIp;
    private String natType;
    private String upnpAvail;
    private String upnpAddr;
    /**
     * Numeric fields default to 0 when never set, so a 0 read back cannot be told apart from a
     * value that was never filled in.
     */
    private int peers;
    /**
     * This is the only long field. It holds values up to 9223372036854775807, whereas each int
     * field around it tops out at 2147483647.
     */
    private long serverTraffic;
    private int peerTraffic;
    private int mtcpConns;
    private int selfCpu;
    private int selfMem;
    private int availMem;
    private int upBandwidth;
    private int downBandwidth;
    /**
     * tlvStatus is declared after the numeric fields but is text, like the first nineteen fields,
     * so toString prints it quoted.
     */
    private String tlvStatus;

    /**
     * The accessors below are ordered alphabetically rather than by field order, and each one only
     * reads or writes its single field.
     */
    public String getAppData() {
        return appData;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVerion() {
        return appVerion;
    }

    public int getAvailMem() {
        return availMem;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDownBandwidth() {
        return downBandwidth;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getLocaltime() {
        return localtime;
    }

    public String getMode() {
        return mode;
    }

    public int getMtcpConns() {
        return mtcpConns;
    }

    public String getNatType() {
        return natType;
    }

    public int getPeerTraffic() {
        return peerTraffic;
    }

    public int getPeers() {
        return peers;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public int getSelfCpu() {
        return selfCpu;
    }

    public int getSelfMem() {
        return selfMem;
    }

    public long getServerTraffic() {
        return serverTraffic;
    }

    public String getSn() {
        return sn;
    }

    public String getStartUp() {
        return startUp;
    }

    public String getStatus() {
        return status;
    }

    public String getStreamAddr() {
        return streamAddr;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTlvStatus() {
        return tlvStatus;
    }

    public String getUnixAddr() {
        return unixAddr;
    }

    public int getUpBandwidth() {
        return upBandwidth;
    }

    public String getUpnpAddr() {
        return upnpAddr;
    }

    public String getUpnpAvail() {
        return upnpAvail;
    }

    /**
     * The setters do no range or null checks, so negative counters or null strings are stored
     * exactly as given.
     */
    public void setAppData(String appData) {
        this.appData = appData;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVerion(String appVerion) {
        this.appVerion = appVerion;
    }

    public void setAvailMem(int availMem) {
        this.availMem = availMem;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDownBandwidth(int downBandwidth) {
        this.downBandwidth = downBandwidth;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setLocaltime(String localtime) {
        this.localtime = localtime;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMtcpConns(int mtcpConns) {
        this.mtcpConns = mtcpConns;
    }

    public void setNatType(String natType) {
        this.natType = natType;
    }

    public void setPeerTraffic(int peerTraffic) {
        this.peerTraffic = peerTraffic;
    }

    public void setPeers(int peers) {
        this.peers = peers;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public void setSelfCpu(int selfCpu) {
        this.selfCpu = selfCpu;
    }

    public void setSelfMem(int selfMem) {
        this.selfMem = selfMem;
    }

    public void setServerTraffic(long serverTraffic) {
        this.serverTraffic = serverTraffic;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStartUp(String startUp) {
        this.startUp = startUp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreamAddr(String streamAddr) {
        this.streamAddr = streamAddr;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTlvStatus(String tlvStatus) {
        this.tlvStatus = tlvStatus;
    }

    public void setUnixAddr(String unixAddr) {
        this.unixAddr = unixAddr;
    }

    public void setUpBandwidth(int upBandwidth) {
        this.upBandwidth = upBandwidth;
    }

    public void setUpnpAddr(String upnpAddr) {
        this.upnpAddr = upnpAddr;
    }

    public void setUpnpAvail(String upnpAvail) {
        this.upnpAvail = upnpAvail;
    }

    /**
     * Strings print inside single quotes and numbers print bare. A null string shows as 'null', so
     * the output cannot separate null from the text null. A fully unset object prints 0 for all
     * eight ints and the long.
     */
    @Override
    public String toString() {
        return "PcdnDebugInfoResult{" +
                "deviceType='" + deviceType + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", appName='" + appName + '\'' +
                ", appVerion='" + appVerion + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", mode='" + mode + '\'' +
                ", sn='" + sn + '\'' +
                ", startUp='" + startUp + '\'' +
                ", localtime='" + localtime + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", status='" + status + '\'' +
                ", appData='" + appData + '\'' +
                ", localIp='" + localIp + '\'' +
                ", unixAddr='" + unixAddr + '\'' +
                ", streamAddr='" + streamAddr + '\'' +
                ", publicIp='" + publicIp + '\'' +
                ", natType='" + natType + '\'' +
                ", upnpAvail='" + upnpAvail + '\'' +
                ", upnpAddr='" + upnpAddr + '\'' +
                ", peers=" + peers +
                ", serverTraffic=" + serverTraffic +
                ", peerTraffic=" + peerTraffic +
                ", mtcpConns=" + mtcpConns +
                ", selfCpu=" + selfCpu +
                ", selfMem=" + selfMem +
                ", availMem=" + availMem +
                ", upBandwidth=" + upBandwidth +
                ", downBandwidth=" + downBandwidth +
                ", tlvStatus='" + tlvStatus + '\'' +
                '}';
    }
}
