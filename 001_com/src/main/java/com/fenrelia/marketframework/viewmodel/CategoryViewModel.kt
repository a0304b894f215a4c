/*
 * Backs a category screen with a paged app list, a separate star-app list, page-indicator text and
 * error tips, all exposed as LiveData. The category arguments are read lazily from the fragment's
 * arguments. getAppList builds a PagedList whose factory reuses one AppListDataSource, which
 * fetches pages from RetrofitClient by blocking on the paging thread. When a loadAfter fails, the
 * data source stores its params and callback, and loadMore replays them. Loaded lists also fill
 * the package-to-position and package-to-version-code maps on the main dispatcher.
 */
package com.fenrelia.marketframework.viewmodel

import android.os.Bundle
import android.util.Log

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList

import com.fenrelia.framework.api.RetrofitClient
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.model.AppStarInfo
import com.fenrelia.framework.model.AppsDataByType
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.binding.PageLoadCallBack
import com.fenrelia.marketframework.ui.fragment.RecommendFragment
import com.fenrelia.marketframework.ui.fragment.TvFragment
import com.fenrelia.marketframework.ui.uibase.BaseRightFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryViewModel(frag: Fragment) : ViewModel() {

    private var mPageData: LiveData<PagedList<AppDataInfo>>? = null

    /**
     * Current data source. The factory reuses it until it is invalidated, and getTotalSize and
     * loadMore read it.
     */
    private var mSearchDataSource: AppListDataSource? = null


     /**
      * Read on first access from the fragment's arguments; missing arguments yield "" or 0.
      */
     val adType: String by lazy { frag.arguments?.getString(AD_TYPE) ?: "" }
     val typeId: Int by lazy { frag.arguments?.getInt(TYPE_ID, 0) ?: 0 }
     val typeName: String by lazy { frag.arguments?.getString(TYPE_NAME) ?: "" }

    val mAppListData: MutableLiveData<List<AppStarInfo>> = MutableLiveData()

    /**
     * Holds "current/total" text set by updatePageIndicator.
     */
    var mPageIndicator : MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Carries a string resource id, not message text.
     */
    val mErrorTip: MutableLiveData<Int> = MutableLiveData()


    companion object {
        private const val TAG = "CategoryViewModel"

        internal const val TYPE_NAME = "type_name"

        internal const val TYPE_ID = "type_id"

        internal const val AD_TYPE = "ad_type"
        // An isTop of 2 selects RecommendFragment and any other value TvFragment; both get the
        // same bundle keys that the lazy properties read back.
        fun newInstance(typeId: Int, typeName: String, adType: String, isTop: Int): BaseRightFragment {
            val bundle = Bundle()
            bundle.putInt(TYPE_ID, typeId)
            bundle.putString(TYPE_NAME, typeName)
            bundle.putString(AD_TYPE, adType)
            val fragment = if (isTop == 2) RecommendFragment() else TvFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Keys come from package names, with null stored under "", so several null-package apps
     * collapse into one entry holding the last index.
     */
    var mPkgPositionMap = HashMap<String, Int>()
    var mPkgVersionCodeMap = HashMap<String, Int>()

    /**
     * 根据总数和页数大小更新页码信息
     * @param currentPageCount 当前页的数量
     * @param totalCount 总数量
     * @param pageSize 一页的大小
     */
    fun updatePageIndicator(currentPageCount: Int, totalCount: Int, pageSize: Int) {
        // Leaves the previous indicator text untouched when everything fits in the current count.
        if (totalCount <= currentPageCount) return
        val totalPageCount = getPageSize(totalCount, pageSize)
        // Example: totalCount 30, pageSize 12, currentPageCount 13 gives total 3 and current
        // ceil(14/12) = 2, so "2/3".
        val currentPage = getPageSize(currentPageCount + 1, pageSize)
        mPageIndicator.value = "$currentPage/$totalPageCount"
    }

    private fun getPageSize(totalSize: Int, pageLimit: Int): Int {
        // Ceiling division: 25 and 12 give 2 + 1 = 3; a pageLimit of 0 throws ArithmeticException.
        return totalSize / pageLimit + if (totalSize % pageLimit > 0) 1 else 0
    }


    /**
     * @param type 获取对应分类下的数据
     */
   fun getAppList(type: Int): LiveData<PagedList<AppDataInfo>> {
        val pageSize = 12
        // The Config uses 12, but the data source receives 24 and requests every server page with
        // that size, ignoring the requested load size.
        val pagedListConfig = PagedList.Config.Builder().setPageSize(pageSize).setInitialLoadSizeHint(pageSize * 2)
            .setPrefetchDistance(3).build()
        val build =
            LivePagedListBuilder(object : DataSource.Factory<Int, AppDataInfo>() {
                override fun create(): DataSource<Int, AppDataInfo> {
                    // A fresh source is made only when none exists or the previous one was
                    // invalidated, so it starts again at page 0.
                    if (mSearchDataSource == null || mSearchDataSource?.isInvalid() == true) {
                        mSearchDataSource = AppListDataSource(type, pageSize * 2)
                        return mSearchDataSource!!
                    }
                    return mSearchDataSource!!
                }

            }, pagedListConfig).build()
        mPageData = build
        return build
    }

    fun getTotalSize(): Int {
        // Stays 0 until a first initial load has succeeded.
        return mSearchDataSource?.mTotalSize ?: 0
    }

    fun loadMore() {
        val searchDataSource = this.mSearchDataSource
        if (searchDataSource == null || searchDataSource.isInvalid()) return
        // Both fields are set only by a failed loadAfter and cleared by a successful one, so this
        // proceeds only after an earlier failure.
        if (searchDataSource.mLoadCallback == null || searchDataSource.params == null) return
        // Runs off the main thread because loadAfter blocks on the network call.
        ArchTaskExecutor.getIOThreadExecutor().execute {
            mSearchDataSource!!.loadAfter(searchDataSource.params!!, searchDataSource.mLoadCallback!!)
        }
    }

    fun getAppStarListData(): MutableLiveData<List<AppStarInfo>> {
        // Clears both maps before the request; success refills only the position map.
        clearPkgPositionMap()
        RetrofitClient.get().getStarAppList2(0, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null or empty answer counts as an error and keeps the previous list, whereas a
                // failure replaces it with an empty list.
                if (it.data.isNullOrEmpty()) {
                    mErrorTip.value = R.string.network_err_tip
                } else {
                    mAppListData.value = it.data
                    updateRecommendPkgMap(it.data!!)
                }
            }, {
                mErrorTip.value = R.string.network_err_tip
                Logger.d(TAG, "load app list data and occur error ${it.message}")
                mAppListData.value = ArrayList()
            })
        return mAppListData
    }

    private fun updateRecommendPkgMap(appList: List<AppStarInfo>) {
        mPkgPositionMap.clear()
        // Entries appear only once the launched coroutine runs on the main dispatcher, not when
        // this method returns.
        viewModelScope.launch(Dispatchers.Main) {
            appList.withIndex().forEach { var pkg: String = it.value.getAppPackageName() ?: ""
                mPkgPositionMap[pkg] = it.index }
        }
    }

     fun clearPkgPositionMap() {
        mPkgPositionMap.clear()
        mPkgVersionCodeMap.clear()
    }


   /**
    * Adds without clearing and indexes relative to the given list, so a later call overwrites
    * entries for the same package.
    */
   fun addTypePkgMap(appList : List<AppDataInfo>) {
       viewModelScope.launch(Dispatchers.Main) {
           if (appList.isNotEmpty()){
               appList.withIndex().forEach {
                   mPkgPositionMap[it.value.getAppPackageName() ?: ""] = it.index
                   mPkgVersionCodeMap[it.value.getAppPackageName() ?: ""] =  it.value.getAppVersionCode()
               }
           }
       }

    }



    class AppListDataSource(val type: Int, val pageSize: Int) :
        PageKeyedDataSource<Int, AppDataInfo> () {

        /**
         * Server page number for the initial load; it moves from 0 to 1 after the first page,
         * which becomes the next key.
         */
        var mPage = 0

        var mTotalSize = 0

        var mTotalPage = 0

        var params: PageKeyedDataSource.LoadParams<Int>? = null

        var mLoadCallback: LoadCallback<Int, AppDataInfo>? = null

        /**
         * Keeps loadAfter calls from overlapping; a call made while one is in flight returns
         * without ever invoking its callback.
         */
        val mLoadingMore = AtomicBoolean(false)

        /**
         * Separate from the view model's mErrorTip and set with postValue, since loads run on
         * background threads.
         */
        val mErrorTip: MutableLiveData<Int> = MutableLiveData()

        override fun loadInitial(
            params: PageKeyedDataSource.LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, AppDataInfo>
        ) {
            getAppListData(type, mPage, pageSize, object : PageLoadCallBack<AppsDataByType> {
                override fun load(data: AppsDataByType) {
                    mTotalSize = data.size
                    // Example: size 50 with pageSize 24 gives 3 pages; mPage becomes 1 and the
                    // next key is 1. A size of 20 gives 1 page and a null key, ending paging.
                    mTotalPage = getPageSize(data.size, pageSize)
                    ++mPage
                    val nextPageKey = if (mPage >= mTotalPage) null else mPage
                    callback.onResult(data.data, null, nextPageKey)
                }

                override fun onError(e: Throwable) {

                }

            })
        }

        override fun loadBefore(
            params: PageKeyedDataSource.LoadParams<Int>,
            callback: PageKeyedDataSource.LoadCallback<Int, AppDataInfo>
        ) {
        }

        override fun loadAfter(
            params: PageKeyedDataSource.LoadParams<Int>,
            callback: PageKeyedDataSource.LoadCallback<Int, AppDataInfo>
        ) {
            if (mLoadingMore.get()) return
            mLoadingMore.set(true)
            // Requests the page named by params.key, which loadInitial or the previous loadAfter
            // supplied as the next key.
            getAppListData(type, params.key, pageSize, object : PageLoadCallBack<AppsDataByType> {
                override fun load(data: AppsDataByType) {
                    mLoadingMore.set(false)
                    // Clearing the stored retry state tells loadMore there is nothing left to
                    // replay.
                    this@AppListDataSource.params = null
                    mLoadCallback = null
                    mTotalPage = getPageSize(data.size, pageSize)
                    // Example: with 3 pages, key 1 yields 2, while key 2 yields null because 3 >=
                    // 3.
                    val nextPageKey = if (params.key + 1 >= mTotalPage) null else params.key + 1
                    callback.onResult(data.data, nextPageKey)
                }

                override fun onError(e: Throwable) {
                    mLoadingMore.set(false)
                    // Stores the failed request so that loadMore can call loadAfter again with the
                    // same key and callback.
                    this@AppListDataSource.params = params
                    mLoadCallback = callback
                }

                override fun onComplete() {
                    // Resets the flag on completion as well, so a finished stream never leaves
                    // loading blocked.
                    mLoadingMore.set(false)
                }

            })
        }

        private fun getAppListData(
            type: Int,
            vodPage: Int,
            vodPageSize: Int,
            callback: PageLoadCallBack<AppsDataByType>
        ) {
            // Blocking on the paging thread: an answer given after loadInitial returns leaves the first PagedList empty
            RetrofitClient.get().getAppList2(vodPage, vodPageSize, type)
                .blockingSubscribe({ callback.load(it) }, {
                    // Posts the tip before forwarding the error, so both the tip and the retry
                    // state are updated.
                    mErrorTip.postValue(R.string.network_err_tip)
                    callback.onError(it)
                }, {
                    callback.onComplete()
                })
        }

        /**
         * Same ceiling division as the view model's helper, kept here because this nested class
         * has no access to it.
         */
        private fun getPageSize(totalSize: Int, pageLimit: Int): Int {
            return totalSize / pageLimit + if (totalSize % pageLimit > 0) 1 else 0
        }

    }

    fun updateAppTimes(appId: String) {
        // Sends the app id with the device serial from SnUtils; the outcome is only logged and
        // never retried or shown.
        RetrofitClient.get().getUpdateAppTimes(appId, SnUtils.getDesStbSn())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "updateAppTimes success")
            }, {
                Log.d(TAG, "updateAppTimes error")
            })
    }

}
