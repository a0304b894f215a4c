/*
 * Process-wide singleton holding KCP port and local URL settings: configure maps a numeric type to
 * a local port, raises SessionState flags for some types, picks play ports by source mode and
 * rebuilds baseUrl from host and port. Getters read back the result, while setPort and setBaseUrl
 * override single values between configure calls.
 */
package com.kb.kcp;

import com.pridatro.portalmvp.config.SessionState;

/**
 * KCP端口与本地地址配置
 */
public class KcpManager {
    
    /**
     * Created when the class loads; getInstance hands out this one object.
     */
    private static KcpManager INSTANCE = new KcpManager();
    
    // 端口配置
    private int livePort = 4303;
    private int playPort = 3303;
    private int backupPort;
    private int port = 8008;
    private String host = "127.0.0.1";
    /**
     * Initializers run in declaration order, so host and port are already set here and the default
     * baseUrl is built from the default host and port 8008.
     */
    private String baseUrl = "http://" + host + ":" + port;
    
    // 类型与模式
    private int type = 0;
    private KcpSource playMode;
    
    public static KcpManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * KCP源类型
     */
    public enum KcpSource {
        NONE,
        VOD,    // 点播
        LIVE,   // 直播
        BACK    // 回看
    }
    
    /**
     * 设置KCP端口
     */
    public void setPort(int port) {
        // Only port changes; baseUrl keeps the old port until configure rebuilds it.
        this.port = port;
    }
    
    /**
     * 配置KCP设置
     * 根据type参数设置不同的端口
     */
    public void configure(int type, KcpSource playMode) {
        this.type = type;
        this.playMode = playMode;
        
        // 根据type设置端口
        switch (type) {
            case 130:
                port = 8230;
                break;
            case 120:
                port = 8220;
                // This method only sets SessionState flags to true and never clears them, so a
                // flag raised by one type stays raised after configuring another.
                SessionState.flagH = true;
                break;
            case 110:
                port = 8210;
                SessionState.flagH = true;
                break;
            case 102:
                port = 8190;
                break;
            case 103:
                port = 8200;
                break;
            case 101:
                port = 8180;
                break;
            case 100:
                port = 8170;
                break;
            case 11:
                port = 8060;
                break;
            case 14:
                port = 8040;
                break;
            case 20:
                port = 8020;
                break;
            case 21:
                port = 8010;
                SessionState.flagI = true;
                break;
            case 26:
                port = 8030;
                SessionState.flagI = true;
                break;
            case 1:
                port = 8070;
                break;
            case 2:
                port = 8120;
                break;
            case 3:
                port = 8090;
                break;
            case 4:
                port = 8100;
                break;
            case 5:
                port = 8110;
                break;
            case 6:
                port = 8050;
                break;
            case 10:
                port = 8140;
                SessionState.flagH = true;
                break;
            case 88:
                port = 8150;
                SessionState.flagH = true;
                break;
            case 89:
                port = 8130;
                break;
            case 90:
                port = 8160;
                break;
            case 200:
                port = 8290;
                break;
            case 201:
                port = 8300;
                break;
            case 202:
                port = 8320;
                break;
            case 203:
                port = 8340;
                break;
            case 205:
                port = 8310;
                SessionState.flagH = true;
                break;
            case 206:
                port = 8330;
                SessionState.flagH = true;
                break;
            case 207:
                port = 8356;
                break;
            case 208:
                port = 8380;
                break;
            case 209:
                port = 8350;
                break;
            case 210:
                port = 8360;
                SessionState.flagI = true;
                break;
            case 211:
                port = 8390;
                break;
            case 212:
                port = 8370;
                SessionState.flagI = true;
                break;
            case 213:
                port = 8415;
                SessionState.flagI = true;
                break;
            case 214:
                port = 8410;
                SessionState.flagI = true;
                break;
            case 215:
                port = 8400;
                SessionState.flagI = true;
                break;
            case 216:
                port = 8406;
                break;
            case 217:
                port = 8432;
                SessionState.flagI = true;
                break;
            case 218:
                port = 8427;
                SessionState.flagH = true;
                break;
            case 219:
                port = 8435;
                SessionState.flagI = true;
                break;
            case 220:
                port = 8429;
                SessionState.flagH = true;
                break;
        }
        
        // 配置播放端口
        if (playMode == KcpSource.LIVE) {
            livePort = 4303;
            playPort = 3303;
        } else {
            playPort = 8302;
            backupPort = 8302;
        }
        
        // Rebuilt after the switch so it carries the port just chosen; a URL given earlier to
        // setBaseUrl is lost here.
        baseUrl = "http://" + host + ":" + port;
        applyMode(playMode);
    }
    
    /**
     * 应用模式配置
     */
    public void applyMode(KcpSource mode) {
        if (mode == KcpSource.LIVE) {
            livePort = 4303;
            playPort = 3303;
        } else {
            playPort = 8302;
            backupPort = 8302;
        }
    }
    
    /**
     * 设置基础URL
     */
    public void setBaseUrl(String url) {
        // Host and port are not updated, so getPort and getHost can disagree with this URL until
        // the next configure.
        baseUrl = url;
    }
    
    /**
     * 3303 after a LIVE configure, 8302 after any other mode, and 3303 before any configure.
     */
    public int getPlayPort() {
        return playPort;
    }
    
    /**
     * Only 4303 is ever assigned to livePort in this class.
     */
    public int getLivePort() {
        return livePort;
    }
    
    public String getHost() {
        return host;
    }
    
    public int getPort() {
        return port;
    }
    
    public String getBaseUrl() {
        return baseUrl;
    }
    
    /**
     * 是否支持KCP，始终为true
     */
    public boolean isSupported() {
        return true;
    }
}
