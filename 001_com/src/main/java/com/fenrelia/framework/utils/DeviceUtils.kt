/*
 * Builds device identity strings: a cached system version made of build time, Android release and
 * kernel version, and an authentication pair of a version label and a code. getApkSystemVersion
 * calls getLinuxCore_Ver, which reads /proc/version through a shell process. getAuthInfo returns
 * the preset authinfo and authversion fields when both are set. Otherwise it parses the helper
 * library version to choose between library-supplied auth info and an MD5 token built by
 * encryptUserPwd. encryptUserPwd chains convertStringToHex, hexchar2bin and convertIntToAscii.
 */
package com.fenrelia.framework.utils

import android.os.Build
import android.text.TextUtils
import com.market.utils.Md5Util
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import swl.lib.common.SwlConfig
import swl.lib.common.SwlDeviceInfo

object DeviceUtils {

    private const val TAG = "DeviceUtils"

    /**
     * 获取apk的系统版本
     *
     * @return
     */
    fun getApkSystemVersion(): String? {
        // The result is cached in sysVersion. Only an empty value triggers recomputation, so after
        // a failure the field stays empty and the next call tries again.
        if (TextUtils.isEmpty(sysVersion)) {
            try {
                var buildDate = ""
                // For Arabic locale the date prefix is skipped, so the result is only release and
                // kernel, e.g. "5.1_3.4.27".
                if (Locale.getDefault().language != "ar") {//判断是否是阿拉伯语
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Build.TIME is milliseconds since the epoch. The zone is pinned to
                    // Asia/Shanghai, so the text does not change with the device's zone setting.
                    formatter.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
                    buildDate = formatter.format(Date(Build.TIME))

                    if (TextUtils.isEmpty(buildDate)) {
                        buildDate = Build.DISPLAY
                    }
                    buildDate += "_"
                }
                //例如：2013-04-16 10:48:29_5.1_3.4.27

                val swlversion = buildDate + Build.VERSION.RELEASE + "_" + getLinuxCore_Ver()

                Logger.d(TAG, "build_time=" + Build.TIME + ",Build.DISPLAY=" + Build.DISPLAY + ",RELEASE=" + Build.VERSION.RELEASE)

                Logger.d(TAG, "系统版本号：" + swlversion)

                sysVersion = swlversion

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return sysVersion

    }


    /**
     * 获取系统的内核版本号
     *
     * @return 系统的内核版本号
     */
    @Throws(IOException::class)
    fun getLinuxCore_Ver(): String {
        var kernelVersion = ""
        var inputStream: InputStream? = null
        try {
            val process =
                Runtime.getRuntime().exec("cat /proc/version")
            inputStream = process.inputStream
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        val isr = InputStreamReader(inputStream)
        val br = BufferedReader(isr, 8 * 1024)
        var result = ""
        var tmp: String?
        try {
            while (true) {
                tmp = br.readLine()
                if (tmp == null) {
                    break
                }
                // Lines are joined without separators; /proc/version is read as a single string.
                result += tmp

            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            br.close()
            isr.close()
            inputStream!!.close()
        }

        if (result != "") {
            try {
                // Takes the token after the first "version ": "Linux version 3.4.27 (gcc ..."
                // yields "3.4.27". If substring throws, the catch leaves kernelVersion empty.
                val start = result.indexOf("version ")
                result = result.substring(start + 8)
                val end = result.indexOf(" ")
                kernelVersion = result.substring(0, end)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return kernelVersion
    }



    /**
     * Cache for getApkSystemVersion; empty means not computed yet.
     */
    var sysVersion = ""

    /**
     * Preset authentication values. When both are non-empty, getAuthInfo returns them without
     * querying the library.
     */
    var authinfo = ""
    var authversion = ""

    /**
     * 是否为数字、字母或者组合
     */
    fun isLetterDigit(str: String): Boolean {
        // The regex is anchored, so the whole string must be one or more ASCII letters or digits;
        // an empty string does not match.
        val regex = "^[a-z0-9A-Z]+$"
        return str.matches(regex.toRegex())
    }


    /**
     * 获取认证信息
     *
     * @return Pair(版本, 认证码)
     */
    fun getAuthInfo(): Pair<String, String> {
        var version = ""
        var authCode = ""

        if (!TextUtils.isEmpty(authinfo) && !TextUtils.isEmpty(authversion)) {
            authCode = authinfo
            version = authversion
        } else {
            try {
                val helloVersion = SwlConfig.getHelloVersion()
                if (!TextUtils.isEmpty(helloVersion) && helloVersion.length > 4) {
                    Logger.d(TAG, "helloVersion=$helloVersion")
                    // The first four characters are dropped and the dots are removed before
                    // parsing. A remainder of "1.0.5" becomes 105. A parse failure goes to the
                    // outer catch and ends as ("", "unknown").
                    val subVersion = helloVersion.substring(4, helloVersion.length)
                    Logger.d(TAG, "helloVersion=$subVersion")
                    val vs = subVersion.replace(".", "")
                    Logger.d(TAG, "helloVersion=$vs")
                    val h_v = Integer.parseInt(vs)
                    Logger.d(TAG, "h_v=$h_v")

                    // Only a parsed value above 100 uses the library path. Otherwise authCode
                    // stays empty and the result is ("", "unknown").
                    if (h_v > 100) {
                        Logger.d(TAG, "新系统")
                        Logger.d(TAG, "新系统开始获取用户信息")
                        val info = SwlDeviceInfo()
                        authCode = SwlDeviceInfo.getAuthenticationInfo()
                        // The code is cut to its first 32 characters only when it is non-empty and
                        // the condition fails. That happens when the model is not the listed one
                        // and SDK is 25, or when the code is longer than 32 and not purely
                        // alphanumeric.
                        val condition =
                            (TextUtils.equals(Build.MODEL, "Hbox+") || Build.VERSION.SDK_INT != 25) && (authCode.length <= 32 || isLetterDigit(
                                authCode
                            ))

                        if (condition || TextUtils.isEmpty(authCode)) {

                        } else {
                            authCode = SwlDeviceInfo.getAuthenticationInfo().substring(0, 32)
                        }

                        if (!TextUtils.isEmpty(authCode)) {

                            try {
                                Logger.d(TAG, "新系统包提供的接口二authenticationInfo length=" + authCode.length)

                                // The label follows the parsed value: 103 gives v2, 105 gives v3.
                                version = "v2"
                                if (h_v > 104) {
                                    version = "v3"
                                    Logger.d(TAG, "能获取V3code")
                                }

                            } catch (e: Exception) {

                            }

                        } else {
                            // When the library returns no auth code, the user name and password
                            // from userInfo are hashed into a v1 token instead.
                            if (info.userInfo != null) {
                                val userInfo = info.userInfo
                                if (!TextUtils.isEmpty(userInfo.user) && !TextUtils.isEmpty(userInfo.password)) {

                                    // authType is a fixed empty string, so the isEmpty branch
                                    // below always runs.
                                    val authType = ""

                                    val username = userInfo.user
                                    val pwd = userInfo.password

                                    if (TextUtils.isEmpty(authType)) {
                                        authCode = encryptUserPwd(username, pwd)

                                        try {
                                            Logger.d(TAG, "authCode length : ${authCode.length}")
                                            version = "v1"

                                        } catch (e: Exception) {

                                        }
                                    }

                                }

                            }
                        }

                    }
                }
            } catch (e: Exception) {
                // Any exception resets both values, so the result becomes an empty version with
                // "unknown".
                authCode = ""
                version = ""
            }
        }

        // Callers never receive an empty code: it becomes "unknown", and any other code is
        // trimmed. The version may still be empty.
        if (TextUtils.isEmpty(authCode)) {
            authCode = "unknown"
        } else {
            authCode = authCode.trim()
        }

        Logger.d(TAG, "Pair(version, authCode) : version:$version ; authCode length:${authCode.length}")

        return Pair(version, authCode)
    }


    /**
     * 加密，非接口验证方式，获取的用户名密码经过MD5加密得到code
     */
    fun encryptUserPwd(user: String, pwd: String): String {
        // Token = MD5(raw bytes of MD5(pwd) as characters + hex of the user name). hexchar2bin
        // turns the password's hex digest back into one character per byte.
        val MD5UN = convertStringToHex(user)//将用户名转为十六进制字符串加密
        val MD5PW = Md5Util.MD5(pwd)//密码预先加密
        val MD5TOKEN = Md5Util.MD5(hexchar2bin(MD5PW) + MD5UN)//Md5(secpwd+证书cerusername十六进制)

        return MD5TOKEN
    }

    /**
     * 字符串转16进制字符串
     *
     * @param str 字符串
     * @return 16进制字符串
     */
    fun convertStringToHex(str: String): String {
        val chars = str.toCharArray()
        val hexString = StringBuffer()
        // Characters are converted without zero padding: 'A' (65) gives "41", but a character
        // below 16 such as '\n' gives the single digit "a".
        for (i in 0 until chars.size) {
            //将字符串中每一个字符转换成16进制
            hexString.append(Integer.toHexString(chars[i].toInt()))
        }
        return hexString.toString()
    }


    /*
     * 功能:将16进制字符串转换成ASCII的字符串的实现函数
     */
    private fun hexchar2bin(pwd: String): String {
        var i: Int
        var hchar2: Int = 0
        var tmpenpwd = ""//md5密码
        var encryptpwd: String//最终加密密码

        i = 0
        // Reads two hex digits per step, so "4142" becomes 0x41 and 0x42, giving "AB". The input
        // is expected to have even length.
        while (i < pwd.length) {

            // 取两个字符,每个字符对应 一个 byte
            val hstr = pwd.substring(i, i + 1)//第一个16进制
            val lstr = pwd.substring(i + 1, i + 2)//第二个16进制
            val tmpstr = hstr + lstr//组成ASCII码值

            if (!TextUtils.isEmpty(tmpstr)) {
                hchar2 = Integer.parseInt(tmpstr, 16)//ASCII码值转换成10进制int型
            }
            tmpenpwd = tmpenpwd + convertIntToAscii(hchar2)//ASCII码转换成字符,+加密密码
            i += 2
        }

        encryptpwd = tmpenpwd
        return encryptpwd
    }


    /*
     * 功能 : 将int[0-255]型转换成Ascii值转换字符
     */
    private fun convertIntToAscii(ascii: Int): Char {
        // Values outside 0..255 map to the NUL character; two hex digits parse to at most 255.
        if (ascii in 0..255) {
            return ascii.toChar()
        }
        return '\u0000'
    }
}
