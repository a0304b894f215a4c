/*
 * Holds paging state and LiveData for app search results and a starred app list fetched through
 * RetrofitClient. Pages are zero-based: adjustPageIndex or clearPageIndex seed the three page
 * fields, pageDown advances one page and calls getAppListBySearch, and each search response resets
 * mTotalPage. Callers observe the returned LiveData, since results arrive asynchronously.
 */
package com.fenrelia.marketframework.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenrelia.framework.api.RetrofitClient
import com.fenrelia.framework.model.AppSearchData
import com.fenrelia.framework.model.AppStarInfo
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchViewModel(context: Context) : ViewModel() {

    companion object {
        val PAGE_SIZE = 12
    }

    private val TAG = "SearchViewModel"
    var mPageIndicator = MutableLiveData<String>()
    var mCurrentPage = 0
    var mRequestPage = 0
    var mTotalPage = 0

    /**
     * Nothing is posted when current is not below total; e.g. current 12, total 30, pageSize 12
     * gives ceil(13/12)=2 and ceil(30/12)=3, so "2/3".
     */
    fun updatePageIndicator(current: Int, total: Int, pageSize :Int = PAGE_SIZE) {
        if (current >= total) {
            return
        }

        val totalPage = getPageSize(total,pageSize)
        val currentPage = getPageSize(current + 1,pageSize)
        Logger.d(TAG, "currentPage :$currentPage;totalPage :$totalPage ;total :$total")
        mPageIndicator.value = "$currentPage/$totalPage"
    }

    /**
     * Ceiling division: count 25 with pageSize 12 gives 3, 24 gives 2, 0 gives 0; pageSize must
     * not be zero.
     */
    private fun getPageSize(count: Int,pageSize: Int): Int {
        return if (count % pageSize > 0) {
            count / pageSize + 1
        } else {
            count / pageSize
        }
    }

    /**
     * Turns a loaded item count into zero-based indices: count 24, total 30, pageSize 12 gives
     * mCurrentPage 1 and mTotalPage 2.
     */
    fun adjustPageIndex(count: Int, pageSize: Int = PAGE_SIZE, total: Int) {
        mCurrentPage = getPageSize(count, pageSize) - 1
        mRequestPage = mCurrentPage
        mTotalPage = getPageSize(total, pageSize) - 1
    }

    fun clearPageIndex() {
        mCurrentPage = 0
        mRequestPage = 0
        mTotalPage = 0
    }

    fun pageDown(key: String, pageSize: Int = PAGE_SIZE) {
        Logger.d(TAG, "mCurrentPage:$mCurrentPage, mRequestPage:$mRequestPage, mTotalPage:$mTotalPage")
        // No request when the requested page is ahead of the current one or the last zero-based
        // page is reached; e.g. mCurrentPage 1, mTotalPage 2 requests page 2.
        if (mRequestPage > mCurrentPage || mCurrentPage >= mTotalPage) {
            return
        }

        mRequestPage = mCurrentPage + 1
        mCurrentPage = mRequestPage
        getAppListBySearch(key,mCurrentPage,pageSize)
    }

    val mAppListSearchData = MutableLiveData<AppSearchDataEntry>()

    /**
     * Pairs each result with its query so observers can tell which search it answers.
     */
    class AppSearchDataEntry(val searchKey :String, val data :AppSearchData)
    fun getAppListBySearch(key: String,page: Int, pageSize: Int = PAGE_SIZE): MutableLiveData<AppSearchDataEntry> {
        RetrofitClient.get().getAppListBySearch2(key,page, pageSize).subscribe({
            // The last page comes from it.size, not from the number of items in it.data.
            mTotalPage = getPageSize(it.size, pageSize) - 1
            Logger.d(TAG, "mTotalPage:$mTotalPage, rom:${it.data.size}")
            mAppListSearchData.value = AppSearchDataEntry(key, it)
        }, {
            // On failure observers still get an entry for the key, with count 0 and no items.
            mAppListSearchData.value = AppSearchDataEntry(key, AppSearchData(0, ArrayList()))
        })
        return mAppListSearchData
    }

    val mAppListData = MutableLiveData<List<AppStarInfo>>()
    val mErrorTip = MutableLiveData<Int>()

    fun getAppListData(page: Int, pageSize: Int = PAGE_SIZE): MutableLiveData<List<AppStarInfo>> {
        RetrofitClient.get().getStarAppList2(page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                if (list.data.isNullOrEmpty()) {
                    // A null or empty list posts a string resource id to mErrorTip and leaves
                    // mAppListData unchanged.
                    mErrorTip.value = R.string.network_err_tip
                } else {
                    // Keeps at most the first 10 items.
                    if (list.data.size >= 10) {
                        mAppListData.value = list.data.subList(0, 10)
                    } else {
                        mAppListData.value = list.data
                    }
                }
            }, {e ->
                Logger.d(TAG, "load app list data and occur error ${e.message}")
                // A request error yields an empty list, not an error tip.
                mAppListData.value = ArrayList()
            })

        return mAppListData
    }
}
