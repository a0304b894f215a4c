/*
 * Runs a TV search screen where text is typed into one input field through on-screen key views and
 * remote digit and delete keys. Each text change either starts a fresh search in SearchViewModel
 * or, when the field is empty, goes back to the popular-app grid. Results arrive through two
 * LiveData streams, and stale search replies are dropped by comparing their key with the current
 * input. Clicked search results are remembered by package so that an Installed event can refresh
 * that item's install state. Focus on a result item drives the page indicator.
 */
package com.fenrelia.marketframework.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.adapter.SearchDefaultAdapter
import com.fenrelia.marketframework.adapter.SearchListAdapter
import com.fenrelia.marketframework.bean.InstallType
import com.fenrelia.marketframework.bean.Installed
import com.fenrelia.marketframework.binding.SimpleWatcher
import com.fenrelia.marketframework.databinding.ActivitySearchBinding
import com.fenrelia.marketframework.ui.uibase.BaseActivity
import com.fenrelia.marketframework.view.GridLayoutManagerTV
import com.fenrelia.marketframework.viewmodel.SearchViewModel
import com.fenrelia.marketframework.viewmodel.SearchViewModelFactory
import kotlinx.android.synthetic.main.activity_search.*
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Both adapters get this activity as their click or focus listener, so the overrides below are
 * their callbacks.
 */
class SearchActivity : BaseActivity(), SearchDefaultAdapter.OnSearchClickListener, SearchListAdapter.OnClickListener {

    private var TAG = "SearchActivity"
    /**
     * The ViewModel is created lazily, on its first use in onSubscribeUi during onCreate.
     */
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this, SearchViewModelFactory(this))[SearchViewModel::class.java]
    }
    override var isRegisterEvent: Boolean = true
    /**
     * Filled only by onSearchItemClick and emptied when a new search starts. An entry is removed
     * once its install event is handled, so each click triggers at most one refresh.
     */
    private val mPkgPositionMap = HashMap<String, Int>() // key:pkgName value:position
    private lateinit var viewbinding: ActivitySearchBinding
    /**
     * Holds the focused result position, or 0 after focus is lost. It lets the page indicator be
     * recomputed when a new page of results arrives.
     */
    private var mCurrentPosition = 0

    private val defaultAdapter: SearchDefaultAdapter by lazy { SearchDefaultAdapter(this, this) }

    private val searchAdapter: SearchListAdapter by lazy { SearchListAdapter(this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewbinding = ActivitySearchBinding.inflate(layoutInflater)
        onSubscribeUi(viewbinding)
        val view: View = viewbinding.root
        // The synthetic view fields used by init and setListener resolve against the content view,
        // so these calls must follow setContentView.
        setContentView(view)
        findViewById<Button>(R.id.mBtA).requestFocus()
        init()
        setListener()
        getPopularData()
        setHintSize()
    }

    private fun setHintSize() {
        // The hint gets a 16dp span across its whole text, so its size does not follow the input's
        // text size.
        val ss1 = SpannableString(getString(R.string.blank))
        // 设置大小(true表示按照dp为单位，false表示按照px为单位)
        val ass1 = AbsoluteSizeSpan(16, true)
        ss1.setSpan(ass1, 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mEtSearchInput.hint = SpannedString(ss1)
    }

    private fun onSubscribeUi(binding: ActivitySearchBinding) {
        viewbinding.activity = this
        viewbinding.lifecycleOwner = this
        binding.model = viewModel
    }

    private fun init() {
        // The column count here must match the decoration's sizeLen of 2, because the decoration
        // works out rows and columns from the item position alone.
        mRecyclerSearchResult.layoutManager = GridLayoutManagerTV(this, 2)
        mRecyclerSearchResult.addItemDecoration(
                SpaceItemDecoration(
                        AutoSizeUtils.dp2px(this, 13f),
                        AutoSizeUtils.dp2px(this, 13f),
                        2
                )
        )
        searchAdapter.setHasStableIds(true)
        mRecyclerSearchResult.setRedrawItem()
        mRecyclerSearchResult.adapter = searchAdapter

        mRecyclerPopRecommend.layoutManager = GridLayoutManagerTV(this, 5)
        mRecyclerPopRecommend.addItemDecoration(
                SpaceItemDecoration(
                        AutoSizeUtils.dp2px(this, 15f),
                        AutoSizeUtils.dp2px(this, 15f),
                        5
                )
        )
        defaultAdapter.setHasStableIds(true)
        mRecyclerPopRecommend.setRedrawItem()
        mRecyclerPopRecommend.adapter = defaultAdapter
        // Paging reuses the lowercased current input, so the next page passes the key check in the
        // search observer.
        mRecyclerSearchResult.setOnLoadMoreListener {
            viewModel.pageDown(mEtSearchInput.text.toString().lowercase(Locale.getDefault()))
        }
        viewModel.mAppListData.observe(this) { r ->
            mLoadView.visibility = View.GONE
            val list = r
            defaultAdapter.addData(list)
            // Popular data can arrive late, so the popular view replaces the screen only while the
            // input is still empty.
            if (defaultAdapter.itemCount > 0 && TextUtils.isEmpty(mEtSearchInput.text.toString())) {
                showPopularView()
            }
        }

        viewModel.mAppListSearchData.observe(this) { msg ->
            val key = msg.searchKey
            // Ignores replies for an outdated key. For example, a reply for "ab" that arrives
            // after the user typed "abc" is dropped, and the loading view stays up.
            if (key == mEtSearchInput.text.toString().lowercase(Locale.getDefault())) {
                mLoadView.visibility = View.GONE
                val search = msg.data
                val list = search.data as List<AppDataInfo>
                // The total count and the loaded item count let the ViewModel correct its page
                // index after appending.
                searchAdapter.totalSize = msg.data.size
                searchAdapter.addData(list)
                viewModel.adjustPageIndex(searchAdapter.itemCount, total = msg.data.size)
                if (searchAdapter.itemCount == 0) {
                    showSearchResultNull()
                    // Passing true fetches popular apps if none are cached, without hiding the "no
                    // result" view.
                    getPopularData(true)
                } else {
                    showSearchDataView()
                    // Uses 10 items per page with the focused position, as in onSearchItemFocus.
                    viewModel.updatePageIndicator(mCurrentPosition, searchAdapter.totalSize, 10)
                }
            }
        }
    }

    private fun showPopularView() {
        mTvSearch.visibility = View.GONE
        mTvPageCount.visibility = View.GONE
        mTvNull.visibility = View.GONE
        mRecyclerSearchResult.visibility = View.GONE

        mTvRecommend.visibility = View.VISIBLE
        mRecyclerPopRecommend.visibility = View.VISIBLE
    }

    private fun showSearchDataView() {
        mTvSearch.visibility = View.VISIBLE
        mTvPageCount.visibility = View.VISIBLE
        mTvNull.visibility = View.GONE
        mTvRecommend.visibility = View.GONE
        mRecyclerPopRecommend.visibility = View.GONE

        mRecyclerSearchResult.visibility = View.VISIBLE
    }

    private fun showSearchIngView() {
        mTvSearch.visibility = View.VISIBLE
        mTvNull.visibility = View.GONE
        mTvRecommend.visibility = View.GONE
        mRecyclerPopRecommend.visibility = View.GONE

        // Clearing the results and click positions stops a new key's pages from mixing with the
        // previous key's items.
        mPkgPositionMap.clear()
        searchAdapter.clearData()

        mRecyclerSearchResult.visibility = View.VISIBLE
    }

    private fun showSearchResultNull() {
        mTvSearch.visibility = View.VISIBLE
        mTvNull.visibility = View.VISIBLE
        mRecyclerSearchResult.visibility = View.GONE
        mTvRecommend.visibility = View.VISIBLE
        mRecyclerPopRecommend.visibility = View.VISIBLE

        mTvPageCount.visibility = View.GONE
    }

    /**
     * With cached popular items, it just shows them unless called from an empty search. Otherwise
     * it loads page 0.
     */
    private fun getPopularData(isSearchListEmpty: Boolean = false) {
        if (defaultAdapter.itemCount > 0) {
            if(!isSearchListEmpty) {
                showPopularView()
            }
        } else {
            mLoadView.visibility = View.VISIBLE
            viewModel.getAppListData(0)
        }
    }


    private fun setListener() {
        // Clicking the field hides the soft keyboard, so text comes only from the on-screen keys
        // and remote keys.
        mEtSearchInput.setOnClickListener {
            closeInputMethod()
        }
    }

    /**
     * 关闭输入法
     */
    private fun closeInputMethod() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEtSearchInput.windowToken, 0)
    }

    // -------------------------------------------------调服务器接口---------------------------------------------------

    /**
     * 输入框变化监听器
     */
    val nameWatcher: SimpleWatcher = object : SimpleWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Every edit, including the setText calls in appendEtSearchInput, restarts the search
            // from page 0. Emptying the field returns to the popular list.
            if(TextUtils.isEmpty(mEtSearchInput.text.toString())) {
                getPopularData()
            } else {
                startSearch(mEtSearchInput.text.toString())
            }
        }
    }

    public fun startSearch(searchKey: String) {
        // The page index is reset before requesting page 0 of the lowercased key.
        viewModel.clearPageIndex()
        val lowSearchKey = searchKey.lowercase(Locale.getDefault())
        showSearchIngView()
        mLoadView.visibility = View.VISIBLE
        viewModel.getAppListBySearch(lowSearchKey, 0)
    }

    private fun appendEtSearchInput(appendStr: String = "", isClear: Boolean = false, isDelete: Boolean = false) {
        // isClear takes priority over isDelete, and isDelete over appending. Deleting removes one
        // trailing character and does nothing on empty input.
        if (isClear) {
            mEtSearchInput.setText("")
            Logger.d("test", "is null : " + mEtSearchInput.text + ",boolean: " + TextUtils.isEmpty(mEtSearchInput.text.toString()))
        } else {
            if (isDelete) {
                val input = mEtSearchInput.text.toString()
                if (input.isNotEmpty()) {
                    mEtSearchInput.setText(input.removeRange(input.length - 1, input.length))
                }
            } else {
                mEtSearchInput.setText(mEtSearchInput.text.toString() + appendStr)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A digit key appends its display label, so KEYCODE_5 appends "5", and the event still
        // goes to super. DEL is consumed and returns true.
        val numberKey = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
        if (numberKey) {
            appendEtSearchInput(event.displayLabel.toString())
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    appendEtSearchInput(isDelete = true)
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    public fun keyBoardOnClick(v: View) {
        when (v) {
            // Compares the clicked view by identity. Any other view must carry a String tag, and
            // that tag is the text appended.
            mLlDelete -> { //删除
                appendEtSearchInput(isDelete = true)
            }
            mLlKeyClear -> { //清空
                appendEtSearchInput(isClear = true)
            }
            else -> { //其余字母，数字
                appendEtSearchInput(v.tag as String)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAppInstallEvent(event: Installed) {
        if (event.type == InstallType.INSTALL) {
            // A package that was never clicked maps to -1 and is ignored.
            val pkgPosition = mPkgPositionMap.get(event.pkg) ?: -1
            if (pkgPosition >= 0) {
                mPkgPositionMap.remove(event.pkg)
                updateInstallState(pkgPosition)
            }
        }
    }

    private fun updateInstallState(viewId: Int) {
        val manager = mRecyclerSearchResult.layoutManager
        // findViewByPosition returns null when the item is not laid out, such as when it is
        // scrolled off screen. That null is passed on to the adapter unchanged.
        val view = manager?.findViewByPosition(viewId)
        (mRecyclerSearchResult.adapter as SearchListAdapter?)?.updateInstallState(view)
    }

    override fun onSearchItemClick(position: Int, pkgName: String, appId: Int) {
        // Only search-result clicks are recorded for install refresh. Popular-list clicks in
        // onItemClick are not.
        mPkgPositionMap[pkgName] = position
        PreDownloadActivity.enterActivity(this, pkgName, appId.toString(), false)
    }

    override fun onItemClick(position: Int, pkgName: String, appId: Int) {
        PreDownloadActivity.enterActivity(this, pkgName, appId.toString(), false)
    }

    /**
     * Spaces grid items using only their position and the column count sizeLen.
     */
    class SpaceItemDecoration(
            private val topSpace: Int,
            private val rightSpace: Int,
            private val sizeLen: Int
    ) :
            RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildLayoutPosition(view)
            if (-1 == pos) {
                return
            }

            //首行以外的项设置顶部间距
            if ((pos + 1) > sizeLen) {
                outRect.top = topSpace
            }

            //非最后一列的项添加右侧间距
            if ((pos + 1) % sizeLen != 0) {
                outRect.right = rightSpace
            }
        }
    }

    override fun onSearchItemFocus(position: Int, hasFocus: Boolean) {
        // Focus gain updates the indicator at once. Focus loss resets the stored position to 0.
        if(hasFocus) {
            mCurrentPosition = position
            viewModel.updatePageIndicator(position, searchAdapter.totalSize, 10)
        } else {
            mCurrentPosition = 0
        }
    }
}
