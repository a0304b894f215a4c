/*
 * Selects a CDN entry from the SLB info JSON in SessionState.slbInfo, walking the entries by
 * serial number. switchSource parses the JSON, looks for the entry whose serial number equals the
 * counter and whose tag is empty or matches the app type, writes its main and spare addresses into
 * HostConfig.slbUrl and HostConfig.slbBackupUrl, and stores its CDN URL and type for the getters.
 * The counter is shared state: a successful search leaves it on the chosen entry, switchNextSource
 * steps past that entry, and reset, setState(1) and release return it to 1.
 */
package com.kb.playback;

import android.text.TextUtils;

import com.pridatro.portalmvp.config.HostConfig;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.beanResult.GetSlbInfoBeanResultData;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.StringUtils;
import com.google.gson.Gson;

public class SwitchSourceUtil {
    private String logTag = "SwitchSourceUtil";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static SwitchSourceUtil instance = new SwitchSourceUtil();
    private GetSlbInfoBeanResultData slbInfo;
    /**
     * Serial number of the entry to look for; counts from 1, and switchSource moves it forward
     * past serials that have no matching entry.
     */
    private int serialNumber = 1;
    private String cdnType = "";
    private String cdnUrl = "";

    private SwitchSourceUtil() {
    }

    public static SwitchSourceUtil getInstance() {
        return instance;
    }

    public void setSerialNumber(int s) {
        this.serialNumber = s;
    }

    /**
     * Returns true only when a matching entry has both a CDN URL and a CDN type. It returns false
     * when the JSON is empty, the list is empty, or the counter has gone past the list size.
     */
    public boolean switchSource(String appType) {
        String tag;
        // "slb_des_data_playback" maps to the tag "record"; every other app type, including
        // "slb_des_data_vod", maps to "vod".
        if (appType.equals("slb_des_data_vod")) {
            tag = "vod";
        } else if (appType.equals("slb_des_data_playback")) {
            tag = "record";
        } else {
            tag = "vod";
        }
        if (!TextUtils.isEmpty(SessionState.slbInfo)) {
            // The SLB info (slbInfo) is re-parsed on every call. Malformed JSON throws from Gson here,
            // since nothing catches it.
            slbInfo = new Gson().fromJson(SessionState.slbInfo, GetSlbInfoBeanResultData.class);
            boolean flgType = false;
            if (slbInfo.getCdn_list() != null && slbInfo.getCdn_list().size() > 0) {
                if (this.serialNumber <= slbInfo.getCdn_list().size()) {
                    // Serials are compared with the list size, not with the largest serial. With
                    // three entries numbered 1, 2 and 5, serial 5 is never reached.
                    while (this.serialNumber <= slbInfo.getCdn_list().size()) {
                        Logger.debug(logTag, "setLslbMainAndSpareHost mSerialNumber=" + this.serialNumber);
                        for (int i = 0; i < slbInfo.getCdn_list().size(); i++) {
                            Logger.debug(logTag, "setLslbMainAndSpareHost i=" + i);
                            if (slbInfo.getCdn_list().get(i) != null && !TextUtils.isEmpty(slbInfo.getCdn_list().get(i).getTag())) {
                                Logger.debug(logTag, "setLslbMainAndSpareHost接口返回的tag:" + slbInfo.getCdn_list().get(i).getTag());
                            }
                            // An entry with an empty tag matches any app type.
                            if (!tag.equals("live") && slbInfo.getCdn_list().get(i) != null &&
                                    this.serialNumber == slbInfo.getCdn_list().get(i).getSerial_number() &&
                                    (TextUtils.isEmpty(slbInfo.getCdn_list().get(i).getTag()) || tag.equals(slbInfo.getCdn_list().get(i).getTag()))) {
                                if (!TextUtils.isEmpty(slbInfo.getCdn_list().get(i).getMain_addr())) {
                                    String main_addr = "";
                                    if (slbInfo.getCdn_list().get(i).getMain_addr().startsWith("http://") ||
                                            slbInfo.getCdn_list().get(i).getMain_addr().startsWith("https://")) {
                                        main_addr = slbInfo.getCdn_list().get(i).getMain_addr();
                                    } else {
                                        if (StringUtils.useHttp(slbInfo.getCdn_list().get(i).getMain_addr())) {
                                            main_addr = "http://" + slbInfo.getCdn_list().get(i).getMain_addr() + "/slb/v5/vod";
                                        } else {
                                            main_addr = "https://" + slbInfo.getCdn_list().get(i).getMain_addr() + "/slb/v5/vod";
                                        }
                                    }
                                    HostConfig.slbUrl = main_addr;
                                } else if (!TextUtils.isEmpty(slbInfo.getCdn_list().get(i).getSpared_addr())) {
                                    String spared_addr = "";
                                    if (slbInfo.getCdn_list().get(i).getSpared_addr().startsWith("http://") ||
                                            slbInfo.getCdn_list().get(i).getSpared_addr().startsWith("https://")) {
                                        spared_addr = slbInfo.getCdn_list().get(i).getSpared_addr();
                                    } else {
                                        if (StringUtils.useHttp(slbInfo.getCdn_list().get(i).getSpared_addr())) {
                                            spared_addr = "http://" + slbInfo.getCdn_list().get(i).getSpared_addr() + "/slb/v5/vod";
                                        } else {
                                            spared_addr = "https://" + slbInfo.getCdn_list().get(i).getSpared_addr() + "/slb/v5/vod";
                                        }
                                    }
                                    HostConfig.slbUrl = spared_addr;
                                }
                                //备用地址，没有则用主地址
                                if (!TextUtils.isEmpty(slbInfo.getCdn_list().get(i).getSpared_addr())) {
                                    String spared_addr = "";
                                    if (slbInfo.getCdn_list().get(i).getSpared_addr().startsWith("http://") ||
                                            slbInfo.getCdn_list().get(i).getSpared_addr().startsWith("https://")) {
                                        spared_addr = slbInfo.getCdn_list().get(i).getSpared_addr();
                                    } else {
                                        if (StringUtils.useHttp(slbInfo.getCdn_list().get(i).getSpared_addr())) {
                                            spared_addr = "http://" + slbInfo.getCdn_list().get(i).getSpared_addr() + "/slb/v5/vod";
                                        } else {
                                            spared_addr = "https://" + slbInfo.getCdn_list().get(i).getSpared_addr() + "/slb/v5/vod";
                                        }
                                    }
                                    HostConfig.slbBackupUrl = spared_addr;
                                } else if (!TextUtils.isEmpty(slbInfo.getCdn_list().get(i).getMain_addr())) {
                                    String main_addr = "";
                                    if (slbInfo.getCdn_list().get(i).getMain_addr().startsWith("http://") ||
                                            slbInfo.getCdn_list().get(i).getMain_addr().startsWith("https://")) {
                                        main_addr = slbInfo.getCdn_list().get(i).getMain_addr();
                                    } else {
                                        if (StringUtils.useHttp(slbInfo.getCdn_list().get(i).getMain_addr())) {
                                            main_addr = "http://" + slbInfo.getCdn_list().get(i).getMain_addr() + "/slb/v5/vod";
                                        } else {
                                            main_addr = "https://" + slbInfo.getCdn_list().get(i).getMain_addr() + "/slb/v5/vod";
                                        }
                                    }
                                    HostConfig.slbBackupUrl = main_addr;
                                }
                                cdnUrl = slbInfo.getCdn_list().get(i).getUrl();
                                cdnType = slbInfo.getCdn_list().get(i).getCdn_type();
                                if (!TextUtils.isEmpty(cdnUrl) && !TextUtils.isEmpty(cdnType)) {
                                    flgType = true;
                                }
                                Logger.debug(logTag, "i switchSource=" + flgType + ",break");
                                // Stops at the first match even when its URL or type is empty, so
                                // that entry gives false without trying later serials.
                                return flgType;
                            }
                        }
                        // No match for this serial, so the next one is tried. When nothing
                        // matches, the counter ends at the list size plus 1, and later calls
                        // return false until the counter is reset.
                        this.serialNumber++;
                    }
                }
            }
        }
        return false;
    }

    public String getCdnType() {
        return cdnType;
    }

    /**
     * Advances first, because a successful search leaves the counter on the entry that is
     * currently selected.
     */
    public boolean switchNextSource(String appType) {
        Logger.debug(logTag, "setLslbMainAndSpareHostNext  appType=" + appType);
        serialNumber++;
        return switchSource(appType);
    }

    public String getCdnName() {
        int cdn_type = -1;
        String moduleName = "";
        try {
            // An empty or non-numeric type fails to parse and stays -1, which gives an empty name.
            // Only codes 1 to 6 have names.
            cdn_type = Integer.parseInt(cdnType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (cdn_type) {
            case 1:
                moduleName = "ICDN";
                break;
            case 2:
                moduleName = "WANGSU";
                break;
            case 3:
                moduleName = "qiniu";
                break;
            case 4:
                moduleName = "aws";
                break;
            case 5:
                moduleName = "pcdn";
                break;
            case 6:
                moduleName = "lantazo";
                break;
        }
        Logger.debug(logTag, "cdnType=" + cdn_type + ",moduleName=" + moduleName);
        return moduleName;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    /**
     * Keeps slbInfo, unlike release. This does no harm, because switchSource parses the JSON again
     * on every call.
     */
    public void reset() {
        serialNumber = 1;
        if (!TextUtils.isEmpty(cdnType)) {
            cdnType = "";
        }
        if (!TextUtils.isEmpty(cdnUrl)) {
            cdnUrl = "";
        }
    }

    /**
     * Selects the CDN source for the app type, from the current serial number on.
     */
    public boolean load(String appType) {
        return switchSource(appType);
    }

    /**
     * Id of the selected source: its CDN type, empty while none is selected.
     */
    public String getSourceId() {
        // Returns the CDN type only while a CDN URL is selected, so a type left without a URL
        // reads as "".
        return TextUtils.isEmpty(cdnUrl) ? "" : cdnType;
    }

    /**
     * State 1 starts the next search from the first source again.
     */
    public void setState(int state) {
        // Any other state does nothing, and unlike reset, cdnType and cdnUrl are kept.
        if (state == 1) {
            serialNumber = 1;
        }
    }

    public void release() {
        reset();
        slbInfo = null;
    }
}
