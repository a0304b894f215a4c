/*
 * Holds one station summary in six fields: four strings, an online flag and a peer count. It has
 * plain getters, setters and a toString, and nothing is derived or validated.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class PcdnStationInfoResult {
    private String playAddr;
    private String appVer;
    private String startUp;
    private String mode;
    /**
     * online defaults to false and peers to 0, so an object whose setters were never called reads
     * as offline with no peers. That reading looks the same as a real report of that state.
     */
    private boolean online;
    private int peers;

    public String getAppVer() {
        return appVer;
    }

    public String getMode() {
        return mode;
    }

    public int getPeers() {
        return peers;
    }

    public String getPlayAddr() {
        return playAddr;
    }

    public String getStartUp() {
        return startUp;
    }

    public boolean isOnline() {
        return online;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPeers(int peers) {
        this.peers = peers;
    }

    public void setPlayAddr(String playAddr) {
        this.playAddr = playAddr;
    }

    public void setStartUp(String startUp) {
        this.startUp = startUp;
    }

    @Override
    public String toString() {
        return "PcdnStationInfoResult{" +
                "playAddr='" + playAddr + '\'' +
                ", appVer='" + appVer + '\'' +
                ", startUp='" + startUp + '\'' +
                ", mode='" + mode + '\'' +
                ", online=" + online +
                ", peers=" + peers +
                '}';
    }
}
