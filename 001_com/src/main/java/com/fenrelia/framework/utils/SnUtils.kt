/*
 * Supplies the box serial number, in plain and DES-encrypted forms, along with a dongle serial and
 * a stored pass flag. The box and dongle serials are read once from SwlDeviceInfo through lazy
 * properties. getStbSn switches to the MAC address for the listed models, or when the system
 * property ro.xxl.third_box is "1". getprop reads system properties by reflection.
 */
package com.fenrelia.framework.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.market.utils.DESUtils
import com.market.utils.MacAddrUtil
import swl.lib.common.SwlDeviceInfo

/**
 * sn码获取
 */
object SnUtils {
    @SuppressLint("StaticFieldLeak")
    private val mContext: Context? = null

    /**
     * Lazy, so the library is queried only on first use; a null serial becomes "".
     */
    private val mSn by lazy {
        SwlDeviceInfo.getStbSn()?.trim() ?: ""
    }

    /**
     * When the dongle is not valid, the box serial is used instead.
     */
    private val mDongleSn by lazy {
        if (SwlDeviceInfo.getDongleIsValid()) {
            //防止无sn机器异常退出
            SwlDeviceInfo.getDongleSn()?.trim() ?: ""
        } else {
            //防止无sn机器异常退出
            SwlDeviceInfo.getStbSn()?.trim() ?: ""
        }
    }

    /**
     * 得到sn码
     *
     * @return String
     */
    fun getStbSn(): String {
        return if (Build.MODEL == "H20" || Build.MODEL == "UniTV U20" || (getprop("ro.xxl.third_box",
                "0") == "1")
        ) {
            MacAddrUtil.getMacAddr(mContext).trim()
        } else {
            mSn
        }
    }

    /**
     * des加密STB
     *
     * @return String
     */
    fun getDesStbSn(): String {
        // An empty serial returns "" without encrypting.
        return if (getStbSn().isNotEmpty()) {
            DESUtils.encryption(getStbSn(), DESUtils.key)
        } else {
            "";
        }
    }

    /**
     * des加密机顶盒stbsn码
     *
     * @return String
     */
    fun getDesSn(): String {
        return if (getStbSn().isNotEmpty()) {
            DESUtils.encryptDESURL(getStbSn(), DESUtils.ACTICE_SN_KEY)
        } else {
            "";
        }
    }

    /**
     * 得到dongle sn码
     *
     * @return String
     */
    fun getDongleSn(): String {
        return mDongleSn
    }

    /**
     * 获取是否密码校验位
     *
     * @return boolean
     */
    fun getSnStatus(): Boolean {
        // Reads the "isPass" flag written by putSnStatus; false when unset.
        return SpUtils.appSp.getData("isPass", false)
    }

    fun getSpSnStatus(): Int {
        // Reads the same "isPass" key with an Int default of 0.
        return SpUtils.appSp.getData("isPass", 0)
    }

    /**
     * 获取是否密码校验位
     *
     * @param status 状态
     */
    fun putSnStatus(status: Boolean) {
        SpUtils.appSp.putData("isPass", status)
    }


    /**
     * 获取系统属性
     *
     * @param key          属性名称
     * @param defaultValue 避免空异常
     * @return 属性值
     */
    fun getprop(key: String, defaultValue: String): String {
        // Any failure returns defaultValue: the inner catch handles exceptions and logs them, and
        // the outer one catches any other Throwable.
        return try {
            try {
                val c = Class.forName("android.os.SystemProperties");
                val method = c.getMethod("get", String::class.java, String::class.java);
                // SystemProperties.get is static, so the receiver passed to invoke is not used.
                val result = method.invoke(c, key, defaultValue) as String
                result
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        } catch (e: Throwable) {
            defaultValue
        }
    }
}
