/*
 * Shows recommended apps in a three-column TV grid under a banner ad, with a one-click batch
 * install button. Each page that CategoryViewModel emits is appended to appList and handed to the
 * adapter. queryDownloadTask then scans ApkManager on an IO thread and replays every known package
 * state through onApkState, which also sets the button label. The fragment is registered with
 * ApkManager as an ApkStateListener between onViewCreated and onDestroyView, so later download and
 * install events reach onApkState. onApkState updates grid items by position and calls
 * checkPatchInstallComplete, which compares ApkManager's shared counters against
 * mDownloadDataList. The button's label text acts as the busy flag for the batch.
 */
package com.fenrelia.marketframework.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.core.sysopt.toast.ToastOptimizer
import com.core.util.RxSchedulerHelper
import com.market.utils.Md5Util
import com.fenrelia.framework.model.AppStarInfo
import com.fenrelia.framework.umeng.UmengUtils
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.view.ad.TypeBannerAdView
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.adapter.RecommendListAdapter
import com.fenrelia.marketframework.bean.PatchInstallEvent
import com.fenrelia.marketframework.databinding.FragmentRecommendBinding
import com.fenrelia.marketframework.ui.MainActivity
import com.fenrelia.marketframework.ui.PreDownloadActivity
import com.fenrelia.marketframework.ui.uibase.BaseRightFragment
import com.fenrelia.marketframework.util.ApkManager
import com.fenrelia.marketframework.util.ApkStateListener
import com.fenrelia.marketframework.util.FileUtils
import com.fenrelia.marketframework.util.PackageUtils
import com.fenrelia.marketframework.util.getNotNullStr
import com.fenrelia.marketframework.util.parseInt
import com.fenrelia.marketframework.view.DownloadProgressBar
import com.fenrelia.marketframework.view.GridLayoutManagerTV
import com.fenrelia.marketframework.view.RecyclerViewTV
import com.fenrelia.marketframework.view.SmoothScrollLayout
import com.fenrelia.marketframework.viewmodel.CategoryViewModel
import com.fenrelia.marketframework.viewmodel.CategoryViewModelFactory

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.ArrayList

import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils

class RecommendFragment : BaseRightFragment() ,RecommendListAdapter.OnRecyclerViewClickListener, ApkStateListener {

    override var isRegisterEvent: Boolean = false
    private val TAG = "RecommendFragment"
    /**
     * Holds every page loaded so far and is the same list given to the adapter. Background work
     * copies it first, so those loops read a fixed snapshot while new pages are appended.
     */
    private val appList: ArrayList<AppStarInfo> = ArrayList()
    private lateinit var viewBinding: FragmentRecommendBinding
    /**
     * Built with a factory that takes this fragment. Its first access is in onSubscribeUi, before
     * init reads adType.
     */
    private val model:CategoryViewModel by lazy {
        ViewModelProvider(this,CategoryViewModelFactory(this)).get(CategoryViewModel::class.java)
    }
    /**
     * Saved in onKeyDown when focus moves out to the left, and restored by requestFocus.
     */
    private var mLastFocusView: View? = null
    /**
     * Last focused adapter position, so the page indicator stays on it when a new page arrives.
     */
    private var mCurrentPosition = 0
    /**
     * Items per indicator page, passed with the position and total to updatePageIndicator. With
     * three columns this is two rows.
     */
    private var pageSize = 6
    private var mDisposable:Disposable? = null
    private var mInstallDisposable:Disposable? = null

    /**
     * Created lazily because requireContext needs an attached fragment. The 3 matches the grid's
     * column count.
     */
    private val mRecommendAdapter:RecommendListAdapter by lazy {
        RecommendListAdapter(requireContext(), 3, appList,this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentRecommendBinding.inflate(inflater,container,false)
        return viewBinding.root
    }

    /**
     * The binding is wired before init, and the loading view stays up until the first list or
     * error arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSubscribeUi(viewBinding)
        init()
        showLoadView(true)
        // The emitted value is a string resource id, resolved with getString.
        model.mErrorTip.observe(viewLifecycleOwner, Observer {res ->
            showLoadView(false)
            val toast =Toast.makeText(getActivity(), getString(res), Toast.LENGTH_LONG)
            ToastOptimizer.fix(toast)
            toast.show()
        })
        model.getAppStarListData().observe(viewLifecycleOwner, Observer {list ->
            showLoadView(false)
            requireView().findViewById<TextView>(R.id.mRecommendCategoryName).text = model.typeName
            // Each emission is appended, so pages from loadMore accumulate. The total size is
            // passed below.
            appList.addAll(list)
            mRecommendAdapter.setData(appList)
            // For example, after two pages of six, the indicator gets size 12 and the remembered
            // focus position.
            model.updatePageIndicator(mCurrentPosition,appList.size,pageSize)

            // Runs after every emission, including each loadMore page, and rescans the whole
            // accumulated list.
            if(mRecommendAdapter.getData().isNotEmpty()){
                  queryDownloadTask()
            }
        })
        // Paired with removal in onDestroyView.
        ApkManager.getInstance().addApkStateListener(this)
    }

    private fun onSubscribeUi(binding: FragmentRecommendBinding) {
        // Binds to the fragment's own lifecycle rather than viewLifecycleOwner.
        binding.lifecycleOwner = (this as LifecycleOwner)
        binding.model = (model)
    }

    private fun init(){
        // Prefetch is off and the view cache size is zero, so items that scroll off are rebound
        // from the adapter when they return.
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).layoutManager = GridLayoutManagerTV(context, 3)
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).getLayoutManager()!!.isItemPrefetchEnabled = false
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).setItemViewCacheSize(0)

        // Adds 20dp gaps between rows and columns of the three-column grid; see
        // SpaceItemDecoration.
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).addItemDecoration(
            SpaceItemDecoration(AutoSizeUtils.dp2px(context, 20f),
                AutoSizeUtils.dp2px(context, 20f),
                3
            )
        )
        mRecommendAdapter.setHasStableIds(true)
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).adapter = mRecommendAdapter
        //加载广告图
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).loadAdDataListener { hasad ->
            requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayout).setEnableScroll(hasad)
            //调整RecycleView大小
            adjustRecycleViewSize(hasad)
        }

        //广告点击回调
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).adClickListener { appId, packageName ->
            PreDownloadActivity.enterActivity(requireContext(),packageName,appId,false)
        }

        //设置AD类型
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).setAdType(model.adType)
        // Pages come back through the getAppStarListData observer and are appended there.
        requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).setOnLoadMoreListener { model.loadMore() }

        // Focus on the banner or on the install button scrolls the outer layout back to its top.
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayout).smoothScrollToVertical(0)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.mLlXPressInstall).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayout).smoothScrollToVertical(0)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.mLlXPressInstall).setOnClickListener(View.OnClickListener {
            // The label reads patch_install only when idle, so clicks during a running batch are
            // ignored.
            if (requireView().findViewById<TextView>(R.id.mTvXPressInstall).text != getString(R.string.patch_install)) {
                Logger.d(TAG,"正在批量下载中...")
                return@OnClickListener
            }
            Logger.d(TAG,"开始一键安装")
            // Passes a copy so the background classification does not see pages appended during
            // the run.
            xPressInstall(ArrayList(appList))
        })
    }

    /**
     * 有广告区域dock 要调整RecycleView的大小
     *
     * @param hasAd
     */
    private fun adjustRecycleViewSize(hasAd: Boolean) {
        // Nothing changes without an ad. With one, the list height is the screen height minus the
        // patch-install layout height, for example 1080 − 300 = 780px. If either value is 0, it
        // falls back to 620dp.
        if (hasAd) {
            val adHeight = requireView().findViewById<FrameLayout>(R.id.mLayoutPatchInstall).getLayoutParams().height
            val screenSize = ScreenUtils.getScreenSize(context)
            var answerHeight = AutoSizeUtils.dp2px(context, 620f)
            if (adHeight != 0 && screenSize[1] != 0) {
                answerHeight = screenSize[1] -adHeight
            }
            val layoutParams = requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).getLayoutParams()
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
            layoutParams.width = -1
            layoutParams.height= answerHeight
            requireView().findViewById<RecyclerViewTV>(R.id.mRecycleList).setLayoutParams(layoutParams)
        }
    }

    /**
     * Gives a sizeLen-column grid a top gap on every row except the first and a right gap on every
     * column except the last. It uses a 1-based position.
     */
    class SpaceItemDecoration (
        private val topSpace: Int,//上方和右侧的间隔像素
        private val rightSpace: Int,
        private val sizeLen: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition = parent.getChildLayoutPosition(view)
            // RecyclerView.NO_POSITION is -1, for a view that has no layout position yet.
            if (-1 == itemPosition) //没有有效位置 就返回
                return
            val currentPositon = itemPosition + 1
            // With sizeLen 3, position 3 becomes 4, which is above 3, so it gets a top gap.
            // Positions 0 to 2 do not.
            if (currentPositon>sizeLen) {
                outRect.top = topSpace
            }
            // With sizeLen 3, position 2 becomes 3, and 3 % 3 is 0, so the last column gets no
            // right gap. Position 3 becomes 4, and 4 % 3 is 1, so it does.
            if (currentPositon % sizeLen != 0) {
                outRect.right = rightSpace
            }
        }
    }

    override fun onItemClick(position: Int, info: AppStarInfo) {
        // Looks up the package's current download state so the detail screen opens already showing
        // it.
        val downloadState = ApkManager.getInstance().queryApkState(info.getAppPackageName().getNotNullStr())
        PreDownloadActivity.enterActivity(requireContext(),info.getAppPackageName().getNotNullStr(), info.getAppId().getNotNullStr(),false,downloadState)
    }

    override fun onItemFocus(position: Int, hasFocus: Boolean) {
        // Focus loss is ignored, so only the item gaining focus updates the position and
        // indicator.
        if(!hasFocus) return
        mCurrentPosition = position
        model.updatePageIndicator(position,appList.size,pageSize)
        // First-row items, positions 0 to 2, scroll the outer layout to 253dp. The banner and
        // install button scroll it to 0.
        if(position> -1 && position<3){
            requireView().findViewById<SmoothScrollLayout>(R.id.mScrollLayout).smoothScrollToVertical(AutoSizeUtils.dp2px(context, 253f))
        }
    }

    /**
     * A null activity makes this a no-op. A host that is not MainActivity fails the cast.
     */
    private fun showLoadView(isShow:Boolean){
        (activity as MainActivity?)?.showLoadingView(isShow)
    }
    override fun onResume() {
        super.onResume()
        // The banner auto-plays only while the fragment is resumed. onPause stops it.
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).autoPlayBanner(true)//开启banner轮播
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).autoPlayBanner(false)
    }

    override fun onStop() {
        super.onStop()
        // Hides the loading view so it does not remain on screen while the fragment is stopped.
        showLoadView(false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps ApkManager from calling onApkState after the view, and the requireView lookups,
        // are gone.
        ApkManager.getInstance().removeApkStateListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mDisposable holds the most recent queryDownloadTask chain; mInstallDisposable holds the xPressInstall chain.
        if(mDisposable != null && !mDisposable!!.isDisposed) mDisposable?.dispose()
        if(mInstallDisposable != null && !mInstallDisposable!!.isDisposed) mInstallDisposable?.dispose()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Leaving left is allowed from the banner, the install button or a left-column item.
            // The current focus is saved, then the left listener is called, and the event counts
            // as consumed. Without a listener it returns false.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).hasFocus() || requireView().findViewById<RelativeLayout>(R.id.mLlXPressInstall).hasFocus() || mRecommendAdapter.isLeftItem()) {
                    mGoToLeftListener?.let {
                        mLastFocusView = activity?.currentFocus
                        it.invoke()
                    } ?: return false
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // With the banner hidden, moving up from the top row sends focus to the install
                // button. The event is still reported as not consumed.
                if (requireView().findViewById<TypeBannerAdView>(R.id.mBannerAd).getVisibility() == View.GONE && mRecommendAdapter.isTopItem()) {
                    requireView().findViewById<RelativeLayout>(R.id.mLlXPressInstall).requestFocus()
                }
            }
        }
        return false
    }

    override fun requestFocus(){
        // The fallback runs when no view was remembered or the remembered view refuses focus.
        if(mLastFocusView?.requestFocus() != true){
            view?.findViewById<RelativeLayout>(R.id.mLlXPressInstall)?.requestFocus()
        }
    }

    /**
     * 查询当前apk正在下载和正在安装的数量
     */
    private fun queryDownloadTask() {
        // The counters are captured locals. They are incremented in the IO-thread loop and read
        // later in onComplete on the main thread.
        showLoadView(true)
        var isInstallingNum = 0
        var isDownloadingNum = 0
        // Snapshot of the current list, so indices in AppDataState refer to it.
        val items = ArrayList(appList)
        mDisposable = Observable.create(ObservableOnSubscribe<AppDataState> { emitter: ObservableEmitter<AppDataState> ->
            for (i in items.indices) {
                val appInfo = items[i]
                val pkgName = appInfo.getAppPackageName().getNotNullStr()
                //一键安装任务中 有正在安装的数量+1
                if(ApkManager.getInstance().queryRecommendApkInstalling(pkgName)) isInstallingNum++
                //一键安装任务中 有正在下载的数量+1
                if(ApkManager.getInstance().queryRecommendApkDownloading(pkgName)) isDownloadingNum++
                val apkState = ApkManager.getInstance().queryApkState(pkgName)
                Logger.d(TAG,"pkgName: $pkgName ; state :$apkState ;")
                // Only packages with a non-null state are emitted. Others still count toward the
                // two counters.
                apkState?.let {
                    emitter.onNext(
                        AppDataState(
                            i,
                            apkState,
                            appInfo
                        )
                    )
                }
            }
            emitter.onComplete()
        }).compose(RxSchedulerHelper.io2main()).subscribe(
            {
                // Results can arrive after the fragment is detached, and the view lookups below
                // would then fail.
                if(!isAdded) return@subscribe
                val info = it.appInfo.getAppPackageName().getNotNullStr()
                // Uses the last progress ApkManager recorded for the package, or 0 when none is
                // stored, so a resumed download shows its bar at once.
                val progress = ApkManager.mDownloadProgressList[info] ?: 0
                onApkState(PatchInstallEvent(info, it.state, progress))
            },{
                it.printStackTrace()
                if(!isAdded) return@subscribe
                requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_install)
                requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.GONE
                showLoadView(false)
            }
        ) {
            if(!isAdded) return@subscribe
            Logger.d(TAG,"isDownloadingNum:$isDownloadingNum;isInstallingNum:$isInstallingNum")
            // No batch item downloading or installing means the button returns to idle. Otherwise
            // it shows the installing label and animated GIF.
            if (isDownloadingNum == 0 && isInstallingNum == 0) {//不需要批量安装
                requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_install)
                requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_installing)
                requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.VISIBLE
                Glide.with(this)
                        .asGif()
                        .load(R.drawable.icon_installing)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(requireView().findViewById<ImageView>(R.id.mIvInstalling))
            }
            showLoadView(false)
        }
    }

    /**
     * A package's position in the scanned snapshot, its current state and its app record.
     */
    class AppDataState(var index:Int,var state: DownloadProgressBar.State,var appInfo:AppStarInfo)

    /**
     * A package's position in the batch list, its DOWNLOADED or PREPARE_DOWNLOAD code and its app
     * record.
     */
    class IndexAppInfo(var index:Int,var state:Int,var appInfo:AppStarInfo)

    /**
     * 一键安装 所有推荐
     */
    private fun xPressInstall(appList: ArrayList<AppStarInfo>) {
        /**
         * The analytics event is sent before the empty check, so a click on an empty list is still
         * counted.
         */
        UmengUtils.commitOnclickInstall()
        if (appList.isEmpty()) {
            return
        }
        requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_installing)
        requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.VISIBLE
        Glide.with(this)
            .asGif()
            .load(R.drawable.icon_installing)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(requireView().findViewById<ImageView>(R.id.mIvInstalling))
        /**
         * Resets ApkManager's shared batch counters and list, which checkPatchInstallComplete
         * later compares.
         */
        ApkManager.mDownloadDataList.clear()
        ApkManager.installFailNum = 0
        ApkManager.installSuccessNum = 0
        ApkManager.downloadSuccessNum = 0
        ApkManager.downloadFailNum = 0
        var waitPatchInstallNum = 0
        showLoadView(true)
        mInstallDisposable = Observable.create(ObservableOnSubscribe<IndexAppInfo> { emitter: ObservableEmitter<IndexAppInfo> ->
            val appContext = context
            if (appContext == null) {
                // The error path restores the idle label and hides the loading view.
                emitter.onError(NullPointerException("null context"))
                return@ObservableOnSubscribe
            }
            for (i in appList.indices) {
                // Holds the download file path for the package, which is then hashed.
                val apkMd5 = FileUtils.getDownloadFilePath(appList[i].getAppPackageName().getNotNullStr())
                val fileMD5 = Md5Util.getFileMD5(File(apkMd5))
                //本地apk安装包的完整性
                val isMAtch = (fileMD5 != null && (fileMD5 == appList[i].getAppMd5()))
                //系统是否安装了apk
                val isInstall = PackageUtils.isInstalledByPkgName(appContext, appList[i].getAppPackageName().getNotNullStr())
                //系统中的apk是否需要更新
                val isUpt = PackageUtils.isUpdateByPkgName(appContext, appList[i].getAppPackageName().getNotNullStr(),
                    appList[i].getAppVersionCode().parseInt())
                // For example, a matching MD5 and not installed gives DOWNLOADED. No match with an
                // available update gives PREPARE_DOWNLOAD. Installed with no update emits nothing
                // either way.
                if (isMAtch && (!isInstall || isUpt)) { //存在完整包 并且系统未安装或者需要更新
                    emitter.onNext(IndexAppInfo(i, DOWNLOADED, appList[i]))
                } else if (!isInstall || isUpt) { //安装包文件不完整或者不存在
                    emitter.onNext(IndexAppInfo(i, PREPARE_DOWNLOAD, appList[i]))
                }
            }
            emitter.onComplete()
        }).compose(RxSchedulerHelper.io2main()).subscribe(
            {
                // Counts apps handed to ApkManager. Zero at completion means nothing needed
                // installing.
                waitPatchInstallNum++
                var pkgName =it.appInfo.getAppPackageName().getNotNullStr()
                ApkManager.getInstance().downloadApk(getActivity() as Context, pkgName, it.appInfo, it.state)
            },
            {
                it.printStackTrace()
                showLoadView(false)
                requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_install)
                requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.GONE
            }
        ) {
            showLoadView(false)
            // The label and GIF are reset only here. Otherwise the running batch keeps them until
            // checkPatchInstallComplete resets them.
            if (waitPatchInstallNum == 0) {
                requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_install)
                requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.GONE
                val toast =Toast.makeText(getActivity(), getString(R.string.patch_installed_all), Toast.LENGTH_LONG)
                ToastOptimizer.fix(toast)
                toast.show()
            }
        }
    }

    //更新指定位置Item的安装状态
    private fun updateInstallState(viewId:Int, downloadCancel: Boolean = false,installing: Boolean = false, success: Boolean = false, failed: Boolean = false){
        // findViewByPosition returns null for positions not currently laid out. The adapter
        // receives that null view.
        var view1 =view?.findViewById<RecyclerViewTV>(R.id.mRecycleList)
        var mLayoutManager=view1?.layoutManager
        var view:View? =mLayoutManager?.findViewByPosition(viewId)
        (view1?.adapter as RecommendListAdapter?)?.updateInstallState(viewId,view,downloadCancel,installing,success,failed)
    }

    override fun onApkState(event: PatchInstallEvent) {
        when (event.state) {
            DownloadProgressBar.State.DOWNLOADING ->{
                // Packages missing from mPkgPositionMap map to -1 and are skipped.
                var mPosition = model.mPkgPositionMap[event.pkg]?: -1
                if(mPosition >=0){
                    var view1 =view?.findViewById<RecyclerViewTV>(R.id.mRecycleList)
                    var mLayoutManager=view1?.layoutManager
                    var view:View? =mLayoutManager?.findViewByPosition(mPosition)
                    (view1?.adapter as RecommendListAdapter?)?.updateDownloadState(mPosition,view,event.progress)
                }
            }
            DownloadProgressBar.State.DOWNLOAD_FAILED ->{
                var mPosition = model.mPkgPositionMap[event.pkg] ?: -1
                if(mPosition >= 0) {
                    updateInstallState(mPosition, downloadCancel = true)
                    checkPatchInstallComplete()
                    // Indexes appList with the map position, so map positions must be indices into
                    // appList.
                    if (appList.isNotEmpty()) UmengUtils.commitOnclickInstallFailed(appList[mPosition])
                }
            }
            DownloadProgressBar.State.INSTALLING ->{
                var mPosition = model.mPkgPositionMap[event.pkg] ?: -1
                if(mPosition>=0){
                    // Completion is checked before the item turns to installing. The app id is
                    // then reported to the view model.
                    checkPatchInstallComplete()
                    updateInstallState(mPosition, installing = true)
                    model.updateAppTimes(appList[mPosition].getAppId().getNotNullStr())
                    UmengUtils.commitOnclickInstallSuccess(appList[mPosition])
                }
            }
            DownloadProgressBar.State.INSTALLED ->{
                // For INSTALLED and INSTALL_FAILED, completion is checked even for packages
                // missing from the map.
                checkPatchInstallComplete()
                var mPosition = model.mPkgPositionMap[event.pkg] ?: -1
                if(mPosition>-1) updateInstallState(mPosition, success = true)
            }
            DownloadProgressBar.State.INSTALL_FAILED ->{
                checkPatchInstallComplete()
                var mPosition = model.mPkgPositionMap[event.pkg] ?: -1
                if(mPosition >= 0) updateInstallState(mPosition, failed = true)
            }
            DownloadProgressBar.State.UNINSTALL ->{
                var mPosition = model.mPkgPositionMap[event.pkg] ?: -1
                if(mPosition >= 0){
                    // Same lookup as DOWNLOADING. The adapter gets the laid-out view, or null, to
                    // show the uninstalled state.
                    var view1 =view?.findViewById<RecyclerViewTV>(R.id.mRecycleList)
                    var mLayoutManager=view1?.layoutManager
                    var view:View? =mLayoutManager?.findViewByPosition(mPosition)
                    (view1?.adapter as RecommendListAdapter?)?.updateUninstallState(mPosition,view)
                }
            }
            else -> {}
        }
    }

    //检测一键安装任务是否完成
    private fun checkPatchInstallComplete():Boolean{
        // The batch is done when installs, counting successes and failures, reach the list size.
        // For example, 3 + 1 against 4 entries. It is also done when downloads do, for example 2 +
        // 2 against 4. With an empty list and zero counters, the first test already holds.
        var installSuccessNum = ApkManager.installSuccessNum
        var installFailNum = ApkManager.installFailNum
        var downloadFailNum =ApkManager.downloadFailNum
        var downloadSuccessNum = ApkManager.downloadSuccessNum
        var mDownloadDataSize = ApkManager.mDownloadDataList.size

        Logger.i(TAG, "installSuccessNum :" + installSuccessNum + ";installFailNum:" + installFailNum + ";downloadFailNum:" + downloadFailNum + ";downloadSuccessNum:" + downloadSuccessNum);
        Logger.i(TAG, "mTvXPressInstall.text:" + requireView().findViewById<TextView>(R.id.mTvXPressInstall).text + " ;mDownloadData:" + mDownloadDataSize);

        if (installSuccessNum + installFailNum == mDownloadDataSize) {//表示完成安装成功和失败都算全部完成了
            Logger.d(TAG,"install finish");
            requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_install)
            requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.GONE
            return true
        } else if (downloadSuccessNum + downloadFailNum == mDownloadDataSize) { //表示下载已经完成了
            Logger.d(TAG,"download finish")
            requireView().findViewById<TextView>(R.id.mTvXPressInstall).text = getString(R.string.patch_install)
            requireView().findViewById<ImageView>(R.id.mIvInstalling).visibility = View.GONE
            return true
        }
        return false
    }

    override fun hasFocusLeft(): Boolean {
        // Always reports true.
        return true
    }

    companion object {
        /**
         * Codes stored in IndexAppInfo.state and passed to downloadApk: DOWNLOADED when a matching
         * package file exists, PREPARE_DOWNLOAD when it must be fetched.
         */
        val DOWNLOADED = 1
        val PREPARE_DOWNLOAD = 2
    }
}
