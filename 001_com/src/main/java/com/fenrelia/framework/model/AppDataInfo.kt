/*
 * Holds one software entry as mutable private fields behind hand-written getters and setters. It
 * mixes descriptive data (name, icon, URLs, version, size) with local runtime state: install flag,
 * install time, package-manager icon, download progress and the State value. A new instance starts
 * with no strings set, numbers at zero, empty descriptions and state NOT_DOWNLOAD. Accessor names
 * often differ from the field names, so a maintainer should look up a field by its getter. No
 * setter checks its input, and nothing ties state, downloadProcess and isInstalled together.
 */
package com.fenrelia.framework.model

import android.graphics.drawable.Drawable

/**
 * <p>描述：软件列表信息</p>
 */
class AppDataInfo {
    /**
     * Read and written through getAppId and setAppId. The setter only accepts non-null values, but
     * the getter returns null until it is called.
     */
    private var id: String? = null//软件Id
    private var name: String? = null //软件名称
    private var icon: String? = null //软件图标
    private var img: String? = null //软件截图
    private var url: String? = null//软件地址
    private var version: String? = null //版本号
    private var versionCode: Int = 0 //版本Code
    /**
     * Exposed as getFeatures and setFeatures, while appDesprition below goes through
     * getAppDesprition. Both start empty rather than null.
     */
    private var desprition: String = ""//特色功能
    private var appDesprition: String = ""//软件描述
    private var author: String? = null
    private var childType: String? = null
    private var customer: String? = null
    /**
     * Has no accessor and is only read by toString, so it stays 0 unless set by reflection.
     */
    private var maxRate: Int = 0
    private var spareUrl: String? = null //软件备用地址
    private var recommend: String? = null //软件推荐
    private var supertype: String? = null
    private var typeName: String? = null //软件类型
    private var times: Int = 0 //次数
    private var size: String? = null //软件尺寸
    private var date: String? = null //日期
    /**
     * The setter takes a non-null String, while the getter may still return null before it is set.
     */
    private var cost: String? = null
    private var language: String? = null //软件语言
    private var packageName: String? = null //软件包名
    private var isInstalled: Boolean = false//软件是否安装
    private var installTime: Long = 0
    @Transient private var drawableIcon: Drawable? = null // local (from the package manager), not in the JSON
    private var appStar: String? = null
    private var md5Value: String? = null//软件MD5
    /**
     * Stored as given with no range check; nothing here updates state when progress changes.
     */
    private var downloadProcess: Int = 0
    /**
     * Defaults to NOT_DOWNLOAD; only setState changes it.
     */
    private var state: State = State.NOT_DOWNLOAD
    /**
     * Starts empty instead of null, so callers can compare it without a null check.
     */
    private var newVersion: String = ""

    fun getAppId(): String? = id

    fun setAppId(id: String) {
        this.id = id
    }

    fun getAuthor(): String? = author

    fun setAuthor(author: String?) {
        this.author = author
    }

    fun getAppCost(): String? = cost

    fun setAppCost(cost: String) {
        this.cost = cost
    }

    fun getAppIcon(): String? = icon

    fun setAppIcon(icon: String?) {
        this.icon = icon
    }

    fun getAppName(): String? = name

    fun setAppName(name: String?) {
        this.name = name
    }

    fun getTypeName(): String? = typeName

    fun setTypeName(typeName: String?) {
        this.typeName = typeName
    }

    fun getAppTimes(): Int = times

    fun setAppTimes(times: Int) {
        this.times = times
    }

    fun getAppVersionCode(): Int = versionCode

    fun setAppVersionCode(versionCode: Int) {
        this.versionCode = versionCode
    }

    fun getAppUrl(): String? = url

    fun setAppUrl(url: String?) {
        this.url = url
    }

    fun getAppMd5(): String? = md5Value

    fun setAppMd5(md5Value: String?) {
        this.md5Value = md5Value
    }

    fun getAppLanguage(): String? = language

    fun setAppLanguage(language: String?) {
        this.language = language
    }

    fun getSpareUrl(): String? = spareUrl

    fun setSpareUrl(spareUrl: String?) {
        this.spareUrl = spareUrl
    }

    fun getAppDate(): String? = date

    fun setAppDate(date: String?) {
        this.date = date
    }

    fun getAppVersion(): String? = version

    fun setAppVersion(version: String?) {
        this.version = version
    }

    fun getAppDesprition(): String = appDesprition

    fun setAppDesprition(appDesprition: String) {
        this.appDesprition = appDesprition
    }

    fun getInstallTime(): Long = installTime

    fun setInstallTime(installTime: Long) {
        this.installTime = installTime
    }

    fun getAppImg(): String? = img

    fun setAppImg(img: String?) {
        this.img = img
    }

    fun getFeatures(): String = desprition

    fun setFeatures(desprition: String) {
        this.desprition = desprition
    }

    fun getAppStar(): String? = appStar

    fun setAppStar(appStar: String) {
        this.appStar = appStar
    }

    fun getAppPackageName(): String? = packageName

    fun setAppPackageName(packageName: String?) {
        this.packageName = packageName
    }

    fun getAppRecommend(): String? = recommend

    fun setAppRecommend(recommend: String?) {
        this.recommend = recommend
    }

    fun getAppSupertype(): String? = supertype

    fun setAppSupertype(supertype: String?) {
        this.supertype = supertype
    }

    fun getAppSize(): String? = size

    fun setAppSize(size: String?) {
        this.size = size
    }

    /**
     * Returns the value last given to setState, independent of isInstalled and downloadProcess.
     */
    fun getState(): State = state

    fun setState(state: State) {
        this.state = state
    }

    fun getNewVersion(): String = newVersion

    fun setNewVersion(version: String) {
        newVersion = version
    }

    fun getDownloadProcess(): Int = downloadProcess

    fun setDownloadProcess(progress: Int) {
        downloadProcess = progress
    }

    fun getIsInstalled(): Boolean = isInstalled

    fun setIsInstalled(flag: Boolean) {
        isInstalled = flag
    }

    fun getDrawableIcon(): Drawable? = drawableIcon

    fun setDrawableIcon(drawableIcon: Drawable?) {
        this.drawableIcon = drawableIcon
    }

    fun getAppChildType(): String? = childType

    fun setAppChildType(childType: String?) {
        this.childType = childType
    }

    fun getAppCustomer(): String? = customer

    fun setAppCustomer(customer: String?) {
        this.customer = customer
    }

    /**
     * 软件目前的状态
     */
    enum class State {
        /**
         * 软件未下载
         */
        NOT_DOWNLOAD,
        /**
         * 有新版本
         */
        NEW_VERSION,
        /**
         * 表示有可用的正在下载的任务
         */
        DOWNLOADING,
        /**
         * 表示已安装完成
         */
        INSTALLED,
        /**
         * 等待下载
         */
        WAIT_DOWNLOAD,
        /**
         * 表示正在安装
         */
        INSTALLING,
        /**
         * 表示下载失败
         */
        DOWNLOAD_FAIL,
        /**
         * 软件已卸载。
         */
        UNINSTALL
    }

    /**
     * The desprition field (the one getFeatures returns) is labelled appDesprition here. author,
     * childType, customer, spareUrl, typeName, md5Value, installTime, downloadProcess, newVersion
     * and drawableIcon are not printed. Each '\''.toString() only appends a single quote.
     */
    override fun toString(): String {
        return "AppInfo{" +
                "appId=" + id +
                ", appName='" + name + '\''.toString() +
                ", appIcon='" + icon + '\''.toString() +
                ", appImg='" + img + '\''.toString() +
                ", appUrl='" + url + '\''.toString() +
                ", appVersion='" + version + '\''.toString() +
                ", appVersionCode=" + versionCode +
                ", appDesprition='" + desprition + '\''.toString() +
                ", appReommend='" + recommend + '\''.toString() +
                ", appSupertype='" + supertype + '\''.toString() +
                ", appSize='" + size + '\''.toString() +
                ", appDate='" + date + '\''.toString() +
                ", appTimes=" + times +
                ", appLanguage='" + language + '\''.toString() +
                ", appCost=" + cost +
                ", state=" + state +
                ", appPackageName='" + packageName + '\''.toString() +
                ", appStar=" + appStar +
                ", isInstalled=" + isInstalled +
                ", maxRate=" + maxRate +
                '}'.toString()
    }

}
