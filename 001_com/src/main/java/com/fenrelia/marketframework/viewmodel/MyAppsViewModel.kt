/*
 * Loads the device's installed apps on an IO coroutine, sorts them newest install first, posts
 * them to installedAppList and rebuilds mPkgPositionMap from package name to list position.
 * checkUpdate first cancels pending checks, then asks CheckUpdate about every app in the given
 * list. Each result the callback confirms as newer is written to updateBean, which observers read
 * through getUpdateBean. updatePkgMap rebuilds the position map when callers hold the list in a
 * different order. All background work runs in viewModelScope.
 */
package com.fenrelia.marketframework.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.market.autoupdate.CheckUpdate
import com.market.bean.UpdateBean
import com.market.callBack.CheckCallback
import com.fenrelia.framework.dns.HttpDns
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.marketframework.util.PackageUtils
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyAppsViewModel(context: Context) : ViewModel() {
    val TAG = "MyAppsViewModel"

    private val checkUpdateHelper: CheckUpdate by lazy {
        CheckUpdate(context, HttpDns.getInstance())
    }

    val installedAppList  = MutableLiveData<ArrayList<AppDataInfo>>()

    @Volatile
    var mPkgPositionMap = HashMap<String, Int>()
    var installApkList = ArrayList<String>()
    private val updateBean = MutableLiveData<UpdateBean>()
    fun getUpdateBean(): MutableLiveData<UpdateBean> {
        return updateBean
    }

    fun installAppList(context: Context): LiveData<ArrayList<AppDataInfo>> {
        viewModelScope.launch(Dispatchers.IO) {
            val installedApkList = PackageUtils.getInstalledApk(context)
            // Sorts by descending install time: if o1 was installed at 200 and o2 at 100, time is
            // 100 > 0, so -1 puts o1 first.
            Collections.sort(installedApkList) { o1, o2 ->
                val time = o1.getInstallTime() - o2.getInstallTime()
                if (time > 0) -1 else if (time < 0) 1 else 0
            }
            // Starts from a copy of the current map, so packages no longer installed keep their
            // old positions while names still present get their new index.
            val pkgMap = HashMap(mPkgPositionMap)
            installedApkList.forEachIndexed { index, appDataInfo ->
                val packageName: String = appDataInfo.getAppPackageName() ?: ""
                // A null package name is stored under the empty-string key, and when two entries
                // share a name the later index wins.
                pkgMap[packageName] = index
            }
            mPkgPositionMap = pkgMap
            // postValue is used because this runs off the main thread.
            installedAppList.postValue(installedApkList)
        }
        // Returns the LiveData at once; its value arrives when the coroutine posts.
        return installedAppList
    }

    fun updatePkgMap(appList:List<AppDataInfo>){
        // A new map is filled on IO and then swapped in whole, so readers see either the old
        // map or the complete new one.
        viewModelScope.launch (Dispatchers.IO){
            val pkgMap = HashMap<String, Int>()
            appList.forEachIndexed { index, appDataInfo ->
                val packageName: String = appDataInfo.getAppPackageName() ?: ""
                pkgMap[packageName] = index
            }
            mPkgPositionMap = pkgMap
        }
    }

    fun checkUpdate(context: Context,appList: ArrayList<AppDataInfo>) {
        viewModelScope.launch(Dispatchers.Default){
            // Cancels checks still pending from an earlier call before starting new ones.
            cancelCheckUpdate()
            if (appList.isEmpty()){
                return@launch
            }
            appList.forEachIndexed { index, appDataInfo ->
                checkItemUpdate(context,index,appDataInfo)
            }
        }
    }
    private fun checkItemUpdate(context: Context,i:Int,app:AppDataInfo): LiveData<UpdateBean> {
        // Publishes the result only when the server version is newer than the installed one
        val callback: CheckCallback<UpdateBean> = object : CheckCallback<UpdateBean> {
            override fun onReady() {}
            override fun onError(e: Throwable) {}
            override fun onCompleted() {}
            override fun onOver(it: UpdateBean) {
                val packageName: String = it.packageName
                val installedApkDataByFile =
                    PackageUtils.isUpdateByPkgName(context, packageName, it.versionCode)
                if (installedApkDataByFile) {
                    Logger.d(TAG, it.packageName + " 有新版本")
                    // setValue has to run on the main thread, unlike the postValue used for the
                    // app list.
                    updateBean.value = it
                } else {
                    Logger.d(TAG, it.packageName + " 没有新版本")
                }
            }
        }

        // Sends one request per app, keyed by its package name and installed version code; the
        // result reaches updateBean only through onOver.
        checkUpdateHelper.checkUpdate(app.getAppPackageName(), app.getAppVersionCode(), SnUtils.getDesStbSn(), false, callback)
        // This is the same shared object that getUpdateBean returns, and checkUpdate ignores it.
        return updateBean
    }

    fun cancelCheckUpdate() {
        checkUpdateHelper.cancelCheckUpdate()
    }
}
