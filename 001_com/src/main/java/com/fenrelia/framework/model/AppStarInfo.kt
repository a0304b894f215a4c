/*
 * Holds one app's listing fields, each a nullable string set through its own getter and setter
 * pair. It also keeps download progress, a State value and a new-version string, which start at 0,
 * NOT_DOWNLOAD and an empty string. No setter checks or converts what it is given, so fields that
 * look numeric, such as version code, size and cost, stay as text. toString joins every field into
 * a single line.
 */
package com.fenrelia.framework.model

class AppStarInfo {
    private var appStar: String? = null
    private var id: String? = null
    private var name: String? = null
    private var packageName: String? = null
    private var icon: String? = null
    private var img: String? = null
    private var versionName: String? = null
    private var versionCode: String? = null
    private var cost: String? = null
    private var url: String? = null
    private var md5Value: String? = null
    private var recommend: String? = null
    private var times: String? = null
    private var spareUrl: String? = null
    private var size: String? = null
    /**
     * Plain Int that setDownloadProcess overwrites with any value, with no range check.
     */
    private var downloadProcess = 0
    /**
     * Each new instance starts at NOT_DOWNLOAD, and only setState changes it.
     */
    private var state: State = State.NOT_DOWNLOAD

    // 新版本号
    private var newVersion: String = ""

    /**
     * Returns an empty string, never null, until setNewVersion stores another value.
     */
    fun getNewVersion(): String = newVersion

    fun setNewVersion(version: String) {
        newVersion = version
    }

    fun getState(): State = state

    fun setState(state: State) {
        this.state = state
    }

    fun getDownloadProcess(): Int = downloadProcess

    /**
     * Stores the value as given, so negative or very large numbers are kept unchanged.
     */
    fun setDownloadProcess(progress: Int) {
        downloadProcess = progress
    }

    fun getAppId(): String? = id

    /**
     * Unlike the other setters, this one takes a non-null String. getAppId still returns String?
     * because id starts as null.
     */
    fun setAppId(id: String) {
        this.id = id
    }

    fun getAppName(): String? = name

    fun setAppName(name: String?) {
        this.name = name
    }

    fun getAppPackageName(): String? = packageName

    fun setAppPackageName(packageName: String?) {
        this.packageName = packageName
    }

    fun getAppIcon(): String? = icon

    fun setAppIcon(icon: String?) {
        this.icon = icon
    }

    fun getAppImg(): String? = img

    fun setAppImg(img: String?) {
        this.img = img
    }

    fun getAppVersionName(): String? = versionName

    fun setAppVersionName(versionName: String?) {
        this.versionName = versionName
    }

    fun getAppVersionCode(): String? = versionCode

    fun setAppVersionCode(versionCode: String?) {
        this.versionCode = versionCode
    }

    fun getAppStar(): String? = appStar

    fun setAppStar(appStar: String?) {
        this.appStar = appStar
    }

    fun getAppCost(): String? = cost

    fun setAppCost(cost: String?) {
        this.cost = cost
    }

    fun getAppUrl(): String? = url

    fun setAppUrl(url: String?) {
        this.url = url
    }

    fun getAppSpareUrl(): String? = spareUrl

    fun setAppSpareUrl(spareUrl: String?) {
        this.spareUrl = spareUrl
    }

    fun getAppMd5(): String? = md5Value

    fun setAppMd5(md5Value: String?) {
        this.md5Value = md5Value
    }

    fun getAppRecommend(): String? = recommend

    fun setAppRecommend(recommend: String?) {
        this.recommend = recommend
    }

    fun getAppTimes(): String? = times

    fun setAppTimes(times: String?) {
        this.times = times
    }

    fun getAppSize(): String? = size

    fun setAppSize(size: String?) {
        this.size = size
    }

    /**
     * The class enforces no order between these states, so setState can move from any state to any
     * other.
     */
    enum class State {
        NOT_DOWNLOAD,
        NEW_VERSION,
        DOWNLOADING,
        INSTALLED,
        WAIT_DOWNLOAD,
        INSTALLING,
        DOWNLOAD_FAIL,
        UNINSTALL
    }

    /**
     * Builds the text by string concatenation, so any field still unset prints as the word null.
     */
    override fun toString(): String {
        return ("AppStarInfo{" +
                "state=" + state +
                "appId=" + id +
                ", appName='" + name + '\'' +
                ", appPackageName='" + packageName + '\'' +
                ", appIcon='" + icon + '\'' +
                ", appImg='" + img + '\'' +
                ", appVersionName=" + versionName +
                "', appVersionCode=" + versionCode +
                "', appStar=" + appStar +
                ", appCost=" + cost +
                ", appUrl='" + url + '\'' +
                ", appMd5='" + md5Value + '\'' +
                ", appRecommend='" + recommend + '\'' +
                ", appTimes=" + times +
                ", appSpareUrl=" + spareUrl +
                ", appSize=" + size +
                '}')
    }
}
