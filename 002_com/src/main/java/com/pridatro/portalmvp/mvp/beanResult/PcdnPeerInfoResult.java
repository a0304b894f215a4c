/*
 * Holds one peer record in six fields: three strings, a double priority, an int sync and a
 * boolean. It has plain accessors and a toString that prints all six in declaration order.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class PcdnPeerInfoResult {
    private String sn;
    private String mode;
    private String addr;
    /**
     * priority is a double that defaults to 0.0, and no range is enforced on it.
     */
    private double priority;
    private int sync;
    private boolean isServer;

    public String getAddr() {
        return addr;
    }

    public String getMode() {
        return mode;
    }

    public double getPriority() {
        return priority;
    }

    public String getSn() {
        return sn;
    }

    public int getSync() {
        return sync;
    }

    /**
     * The boolean field isServer gets the accessors isIsServer and setIsServer, so bean-style
     * tools see the property name isServer, not server.
     */
    public boolean isIsServer() {
        return isServer;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setIsServer(boolean isServer) {
        this.isServer = isServer;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    @Override
    public String toString() {
        return "PcdnPeerInfoResult{" +
                "sn='" + sn + '\'' +
                ", mode='" + mode + '\'' +
                ", addr='" + addr + '\'' +
                ", priority=" + priority +
                ", sync=" + sync +
                ", isServer=" + isServer +
                '}';
    }
}
