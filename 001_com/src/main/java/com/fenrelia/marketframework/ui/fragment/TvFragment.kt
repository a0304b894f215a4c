/*
 * Shows one category's apps in a three-column grid under a banner ad, inside a scroll layout
 * driven by the D-pad. CategoryViewModel supplies the paged list, which feeds the adapter and
 * addTypePkgMap. Each focus gain reports the focused position to updatePageIndicator with a page
 * size of 12. Install and uninstall events are matched against mPkgPositionMap and redrawn on the
 * item's on-screen view. Up from the top row goes to the banner. Left from the first column or the
 * banner hands focus to the left panel, and the focused view is kept so requestFocus can restore
 * it.
 */
package com.fenrelia.marketframework.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.core.sysopt.toast.ToastOptimizer
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.view.ad.TypeBannerAdView
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.adapter.TvListAdapter
import com.fenrelia.marketframework.bean.InstallType
import com.fenrelia.marketframework.bean.Installed
import com.fenrelia.marketframework.databinding.FragmentAppListBinding
import com.fenrelia.marketframework.ui.MainActivity
import com.fenrelia.marketframework.ui.PreDownloadActivity
import com.fenrelia.marketframework.ui.uibase.BaseRightFragment
import com.fenrelia.marketframework.view.GridLayoutManagerTV
import com.fenrelia.marketframework.view.RecyclerViewTV
import com.fenrelia.marketframework.view.SmoothScrollLayout
import com.fenrelia.marketframework.viewmodel.CategoryViewModel
import com.fenrelia.marketframework.viewmodel.CategoryViewModelFactory
import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 电视类型
 */
class TvFragment : BaseRightFragment(), TvListAdapter.OnRecyclerViewClickListener {
    private val TAG: String = "TVFragment"
    private lateinit var viewBinding: FragmentAppListBinding
    /**
     * Used only as the page size for updatePageIndicator. With three columns, 12 items make four
     * rows.
     */
    private val pageSize = 12
    /**
     * The owner is the fragment, not its view, so the model outlives a recreated view.
     */
    private val model: CategoryViewModel by lazy {
        ViewModelProvider(
            this,
            CategoryViewModelFactory(this)
        )[CategoryViewModel::class.java]
    }
    private val adapter: TvListAdapter by lazy {
        // The 3 is the column count. It must match the grid span, the item decoration and the row
        // ranges in onFocusClick. Because requireContext is called, first access must come after
        // attach.
        TvListAdapter(requireContext(), 3, this)
    }
    /**
     * Last focused adapter position. It is reused when the list reloads to redraw the indicator,
     * and it is 0 until something gains focus.
     */
    private var mCurrentPosition = 0
    /**
     * Focus owner saved when control moves to the left panel. requestFocus restores it.
     */
    private var mLastFocusView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentAppListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSubscribeUi(viewBinding)
        init()
        // Stays visible until the first list or error arrives.
        showLoadView(true)
        // Runs before the list observer is registered, so it comes ahead of the first
        // addTypePkgMap call.
        model.clearPkgPositionMap()
        model.mErrorTip.observe(viewLifecycleOwner) {
            showLoadView(false)
            // The error value is a string resource id, since it goes through getString.
            val toastMessage = Toast.makeText(
                activity,
                getString(it),
                Toast.LENGTH_LONG
            )
            ToastOptimizer.fix(toastMessage)
            toastMessage.show()
        }
        model.getAppList(model.typeId).observe(viewLifecycleOwner) {
            showLoadView(false)
            // A null or empty list leaves the title and adapter untouched, but the loader is still
            // hidden and the indicator redrawn.
            if (!it.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.mTvCategoryName).text = model.typeName
                adapter.submitList(it)
                // snapshot() takes an immutable copy of the paged list's currently loaded items.
                model.addTypePkgMap(it.snapshot())
            }
            // On the first load mCurrentPosition is still 0.
            model.updatePageIndicator(mCurrentPosition, model.getTotalSize(), pageSize)
        }
    }

    private fun onSubscribeUi(binding: FragmentAppListBinding) {
        binding.apply {
            // Binding to the view lifecycle stops layout-bound LiveData when the view is
            // destroyed.
            lifecycleOwner = this@TvFragment.viewLifecycleOwner
            model = this@TvFragment.model
        }
    }

    /**
     * 初始化
     */
    private fun init() {
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).layoutManager =
            GridLayoutManagerTV(context, 3)
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList)
            .addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(context, 20f), AutoSizeUtils.dp2px(
                        context, 20f
                    ), 3
                )
            )
        // Stable ids require the adapter's getItemId to return a distinct id per item.
        adapter.setHasStableIds(true)
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).adapter = adapter
        // 广告适配
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd)
            .loadAdDataListener { hasAd ->
                requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayoutTvList)
                    .setEnableScroll(hasAd)
                // Only a loaded ad resizes the list. Without one, both scrolling and the size stay
                // as they were.
                adjustRecycleViewSize(hasAd)
            }
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd)
            .adClickListener { appId, packageName ->
                PreDownloadActivity.enterActivity(requireContext(), packageName, appId, false)
            }
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).setAdType(model.adType)
        // When the banner gains focus, the scroll layout returns to the top so the banner is in
        // view.
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd)
            .setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // 获取焦点的时候将滚动视图往上移动
                    requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayoutTvList)
                        .smoothScrollToVertical(0)
                }
            }
    }

    /**
     * 表格动态适配
     */
    private fun adjustRecycleViewSize(hasAd: Boolean) {
        if (hasAd) {
            val categoryHeight =
                requireView().findViewById<FrameLayout>(R.id.mFrameLayoutCategory).layoutParams.height
            val screenSize = ScreenUtils.getScreenSize(context)
            // Falls back to 620 dp when the category frame height is 0 or the screen height is
            // reported as 0. For example, a 1080 px screen and a 200 px frame give an 880 px list.
            val targetHeight = if (categoryHeight == 0 || screenSize[1] == 0) {
                AutoSizeUtils.dp2px(context, 620f)
            } else {
                screenSize[1] - categoryHeight
            }
            val params =
                requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = targetHeight
            // Assigning the params back makes the list lay out again at the new height.
            requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).layoutParams = params
        }
    }

    /**
     * 显示加载动画
     */
    private fun showLoadView(show: Boolean) {
        (activity as MainActivity?)?.showLoadingView(show)
    }

    override var isRegisterEvent: Boolean = true

    override fun onResume() {
        super.onResume()
        // The banner auto-plays only while the fragment is resumed.
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).autoPlayBanner(true)
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).autoPlayBanner(false)
    }

    override fun onStop() {
        super.onStop()
        // Keeps the loader from staying on screen when the fragment stops during a load.
        showLoadView(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Banner hidden and focus in the top row: Up is consumed so focus stays in the
                // grid.
                if (view?.findViewById<TypeBannerAdView>(R.id.mBannerAd) != null && view?.findViewById<TypeBannerAdView>(
                        R.id.mBannerAd
                    )?.visibility == View.GONE && adapter.isTopItem()
                ) {
                    return true
                }
                // Banner visible: focus moves to it, but the method still returns false below.
                if (view?.findViewById<TypeBannerAdView>(R.id.mBannerAd) != null && view?.findViewById<TypeBannerAdView>(
                        R.id.mBannerAd
                    )?.visibility == View.VISIBLE && adapter.isTopItem()
                ) {
                    // 上焦点获取广告
                    view?.findViewById<TypeBannerAdView>(R.id.mBannerAd)?.requestFocus()
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // 广告有焦点或最左边一列时按左键跳转到左边栏
                if (requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd)?.hasFocus() == true || adapter.isLeftItem()) {
                    if (mGoToLeftListener != null) {
                        // Recorded before focus is handed off, so requestFocus can return to this
                        // exact view.
                        mLastFocusView = activity?.currentFocus
                        mGoToLeftListener?.invoke()
                        return true
                    }
                    // With no listener, false lets default key handling run.
                    return false
                }
            }
        }
        return false
    }

    override fun hasFocusLeft(): Boolean {
        return true
    }

    override fun requestFocus() {
        // 没有记录的焦点视图时，让列表获取焦点
        val isFocus = mLastFocusView?.requestFocus()
        // Null only when no view was recorded. If the recorded view refuses focus, the list is
        // focused as a fallback.
        if (isFocus != true) {
            // Fallback when no view was recorded or it refused focus.
            val focusView = view?.findViewById<RecyclerViewTV>(R.id.mRecycleList)
            focusView?.requestFocus()
        }
    }

    /**
     * 处理应用安装卸载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAppInstallEvent(bean: Installed) {
        Logger.d(TAG, "type: ${bean.type}")
        if (bean.type == InstallType.INSTALL) {
            // Packages not in this list map to -1, so their events are ignored.
            val index = model.mPkgPositionMap[bean.pkg] ?: -1
            if (index >= 0) {
                // Defaults to 0 when no version code was recorded for the package.
                val versionCode = model.mPkgVersionCodeMap[bean.pkg] ?: 0
                Logger.d(TAG, "versionCode: $versionCode")
                updateInstallState(index, bean.pkg, versionCode)
            }
        }
        if (bean.type == InstallType.UNINSTALL) {
            val index = model.mPkgPositionMap[bean.pkg] ?: -1
            Logger.d(TAG, "index : $index")
            if (index >= 0) {
                updateUnInstallState(index)
            }
        }
    }

    /**
     * 更新应用安装状态
     */
    private fun updateInstallState(viewId: Int, pkg: String, versionCode: Int) {
        val layoutManager =
            requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).layoutManager
        // findViewByPosition returns null for positions not laid out on screen, and that null is
        // passed on to the adapter.
        val itemView = layoutManager?.findViewByPosition(viewId)
        val adapter =
            requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).adapter as TvListAdapter?
        adapter?.updateInstallState(itemView, pkg, versionCode)
    }

    /**
     * 更新应用卸载状态
     */
    private fun updateUnInstallState(viewId: Int) {
        val layoutManager =
            requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).layoutManager
        val itemView = layoutManager?.findViewByPosition(viewId)
        val adapter =
            requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).adapter as TvListAdapter?
        adapter?.updateUnInstallState(itemView)
    }

    // item点击事件
    override fun onItemClick(position: Int, pkgName: String, appId: Int) {
        // The id goes on as a string, matching the banner's click path.
        PreDownloadActivity.enterActivity(requireContext(), pkgName, appId.toString(), false)
    }

    // 焦点监听
    override fun onFocusClick(position: Int, hasFocus: Boolean) {
        // Focus losses are ignored, so only the newly focused item moves the indicator and scroll.
        if (!hasFocus) {
            return
        }
        //更新底部进度指示
        mCurrentPosition = position
        model.updatePageIndicator(mCurrentPosition, model.getTotalSize(), pageSize)
        // 动态控制焦点应用列表的滚动
        if (position in 3..5) {
            // 当焦点移到第2行时，往上滚 ... 要加底 横向间隔
            val tvBannerHeight = 183
            val fra = 70
            // With three columns, positions 3 to 5 are the second row. It scrolls to 183 + 70 =
            // 253 dp, converted to px. The first row scrolls back to 0, and positions 6 and up
            // leave the scroll unchanged.
            requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayoutTvList)
                .smoothScrollToVertical(AutoSizeUtils.dp2px(
                    requireContext(),
                    (tvBannerHeight + fra).toFloat()
                ))
        } else if (position in 0..2) {
            // 当焦点移到第1行时，滚回顶部
            requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayoutTvList)
                .smoothScrollToVertical(AutoSizeUtils.dp2px(requireContext(), 0f))
        }
    }

    /**
     * 添加列表间距
     */
    class SpaceItemDecoration(private val topSpace: Int, private val rightSpace: Int, private val sizeLen:Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            var position = parent.getChildLayoutPosition(view)
            // NO_POSITION means the view has no layout position yet, so it gets no offsets.
            if (-1 == position) {
                return
            }
            // Makes positions 1-based. With sizeLen 3, raw position 0 becomes 1: no top gap, right
            // gap added. Raw 2 becomes 3: 3 % 3 == 0, so the last column gets no right gap. Raw 3
            // becomes 4 > 3, so the second row gets a top gap.
            position++
            if (position > sizeLen) {
                outRect.top = topSpace
            }
            if (position % sizeLen != 0) {
                outRect.right = rightSpace
            }
        }
    }
}
