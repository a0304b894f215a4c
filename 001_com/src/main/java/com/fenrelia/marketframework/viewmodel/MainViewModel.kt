/*
 * Backs the main screen's view model, which extends AdViewModel with the activity's application.
 * It builds the sidebar categories from a string array matched by index to fixed ids and focus and
 * unfocus icons. It fetches the category types from the network and caches them as JSON with an
 * expiry time in SpUtils. It also runs a full update check and a patch check. Results reach the UI
 * through LiveData, and failures set mErrorTip to a string resource id.
 */
package com.fenrelia.marketframework.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ixuea.android.downloader.DownloadService
import com.market.autoupdate.CheckUpdate
import com.market.bean.UpdateBean
import com.market.callBack.CheckCallback
import com.fenrelia.framework.BaseApp
import com.fenrelia.framework.api.RetrofitClient
import com.fenrelia.framework.dns.HttpDns
import com.fenrelia.framework.model.CategoryDao
import com.fenrelia.framework.utils.AppUtils
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.framework.utils.SpUtils
import com.fenrelia.framework.view.ad.AdViewModel
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.util.DownloadConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.SupervisorJob

class MainViewModel(activity: Activity) : AdViewModel(activity.application) {
    /**
     * Cancelled when the view model is cleared
     */
    private val viewModelJob = SupervisorJob()
    /**
     * The supervisor job is cancelled after the base class has cleared, so work attached to it
     * stops with the view model.
     */
    override fun  onCleared(){
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * This is built once on first read from BaseApp.context; for example, version name 1.3 gives
     * "V1.3".
     */
    val version: String by lazy{
        "V${AppUtils.getAppVersionName(BaseApp.context)}"
    }
    val mErrorTip = MutableLiveData<Int>()//错误信息的资源

    /**
     * 各个分类的数据
     */
    private var mCategoryRecommend = 8
    private var mCategoryTV = 6
    private var mCategoryVideo = 7
    private var mCategoryGame = 1
    private var mCategoryEducation = 53
    private var mCategoryMusic = 31
    private var mCategoryLife = 50
    private var mCategoryTools = 51

    val TAG = MainViewModel::class.java.simpleName

    /** TV的分类*/
    val mAppTypeData = MutableLiveData<List<CategoryDao>>()
    val mUpdateBean = MutableLiveData<UpdateBean>()
    /**
     * 侧边栏获得焦点后的图标
     */
    private val mCategoryIconFocus: ArrayList<Int> by lazy{
        // Index i of this list, mCategoryIcon, mCategoryType and the main_catagory_list_name array
        // must describe the same category.
        arrayListOf<Int>(
                R.drawable.icon_recommend_focus,
                R.drawable.icon_tv_focus,
                R.drawable.icon_demand_focus,
                R.drawable.icon_game_focus,
                R.drawable.icon_education_focus,
                R.drawable.icon_music_focus,
                R.drawable.icon_life_focus,
                R.drawable.icon_tools_focus
        )
    }
    /**
     * 侧边栏未获得焦点时的图标
     */
    private val mCategoryIcon: ArrayList<Int> by lazy {
        arrayListOf<Int>(
                R.drawable.icon_recommend_unfocus,
                R.drawable.icon_tv_unfocus,
                R.drawable.icon_demand_unfocus,
                R.drawable.icon_game_unfocus,
                R.drawable.icon_education_unfocus,
                R.drawable.icon_music_unfocus,
                R.drawable.icon_life_unfocus,
                R.drawable.icon_tools_unfocus
        )
    }
    /**
     * 各个分类的标识
     */
    private val mCategoryType: ArrayList<Int> by lazy {
        // Being lazy, this list copies the category fields at first access, so later changes to
        // those vars do not reach it.
        arrayListOf<Int>(
                mCategoryRecommend,//推荐
                mCategoryTV,//TV应用
                mCategoryVideo,//点播应用
                mCategoryGame,//游戏
                mCategoryEducation,//教育应用
                mCategoryMusic,//音乐
                mCategoryLife,//生活服务
                mCategoryTools//工具软件
        )
    }
    /**
     * 方法：加载分类数据
     */
    fun loadCategory(context:Context): ArrayList<CategoryDao> {
        // The string array decides how many entries are built; it must have no more than the eight
        // entries in each list, or the indexing below goes out of range.
        val categoryList = context.resources.getStringArray(R.array.main_catagory_list_name)
        var data = ArrayList<CategoryDao>()
        for (i in categoryList.indices) {
            var model = CategoryDao()
            model.id = mCategoryType[i]
            model.setTypeName(categoryList[i])
            model.iconIdFocus = mCategoryIconFocus[i]
            model.iconId = mCategoryIcon[i]
            // isNetData is false to mark these entries as built locally rather than received from
            // the server.
            model.isNetData = false
            data.add(model)
        }
        return data;
    }
    /**
     * 方法：获取TV的应用分类信息
     */
    fun getAppTypeData(): MutableLiveData<List<CategoryDao>>{
        // The LiveData is returned before the reply arrives. On a null or empty reply, or on
        // failure, observers get an empty list together with network_err_tip, so they always
        // receive some value.
        RetrofitClient.get()
                .getAppTypeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.data.isNullOrEmpty()) {
                        mAppTypeData.value = arrayListOf()
                        mErrorTip.value = R.string.network_err_tip
                    }else {
                        mAppTypeData.value = it.data!!
                        // cacheTime is in hours, and zero skips caching. For example, cacheTime 2
                        // at time T stores endCacheTime T + 7,200,000 ms next to the JSON under
                        // "appType".
                        if (it.cacheTime != 0L) {
                            val json = Gson().toJson(it.data)
                            //将缓存数据写入Sp
                            val startCacheTime = System.currentTimeMillis()
                            val endCacheTime = startCacheTime + it.cacheTime * 60 * 60 * 1000 //将小时变为毫秒
                            SpUtils.appSp.putData("appType", json)
                            SpUtils.appSp.putData("endCacheTime", endCacheTime)
                            Logger.d(TAG, "mAppTypeData : ${it.data!!.size}")
                        }
                    }
                }, {
                    Logger.d(TAG, "load app type data and occur error ${it.message}")
                    mErrorTip.value = R.string.network_err_tip
                    mAppTypeData.value = arrayListOf()
                })
        return mAppTypeData
    }

    /**
     * 方法：检查更新
     */
    fun checkUpdate(context: Context):MutableLiveData<UpdateBean>{
        Logger.d(TAG, "checkUpdate")
        DownloadService.getDownloadManager(context, DownloadConfig.downConfig())
        // Two checks start one after the other, both keyed by the device serial: first the full
        // update, then the patch. Only the full check's onOver publishes a result.
        val checkUpdate = CheckUpdate(context, HttpDns.getInstance())
        /*
        * 收到响应data的处理
        */
        checkUpdate.checkUpdate(SnUtils.getDesStbSn(), object : CheckCallback<UpdateBean> {
            //需要更新
            override fun onOver( result: UpdateBean) {
                Logger.d(TAG, "checkUpdate onOver")
                mUpdateBean.value = result

            }

            override fun onError(e: Throwable) {

            }

            override fun onCompleted() {

            }

            override fun onReady() {

            }
        })

        // The version code is passed through a string and back to Int for the patch check.
        checkUpdate.checkUpdatePatch(SnUtils.getDesStbSn(), AppUtils.getAppVersionCode(context).toString().toInt(), object : CheckCallback<UpdateBean> {
            override fun onOver(result: UpdateBean) {


            }

            override fun onError(e: Throwable) {
            }

            override fun onCompleted() {
            }

            override fun onReady() {
            }
        })
        // mUpdateBean is returned at once and is filled later by onOver.
        return mUpdateBean
    }
}
