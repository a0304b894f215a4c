/*
 * Lists apps for management in a vertical TV-style list and lets the user uninstall each one or
 * download its update, keeping each row's download and install state current. onSubscribeUi wires
 * the list, registers the activity as an ApkStateListener and observes two LiveData streams from
 * the view model: the app list and update info. Rows are found by package through the view model's
 * mPkgPositionMap, and the currently laid-out view is passed to the adapter; that view is null
 * when the row is off screen. Download progress arrives through onApkState, and install or
 * uninstall results arrive as EventBus events in handleAppUninstall. onDestroy cancels the update
 * check, disposes the pending query and unregisters the listener.
 */
package com.fenrelia.marketframework.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.core.util.RxSchedulerHelper
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.umeng.UmengUtils
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.adapter.AppManageAdapter
import com.fenrelia.marketframework.bean.InstallFailedType
import com.fenrelia.marketframework.bean.InstallType
import com.fenrelia.marketframework.bean.Installed
import com.fenrelia.marketframework.bean.PatchInstallEvent
import com.fenrelia.marketframework.databinding.ActivityMyappBinding
import com.fenrelia.marketframework.ui.uibase.BaseActivity
import com.fenrelia.marketframework.util.ApkManager
import com.fenrelia.marketframework.util.ApkStateListener
import com.fenrelia.marketframework.util.ToastUtil
import com.fenrelia.marketframework.util.getNotNullStr
import com.fenrelia.marketframework.view.DownloadProgressBar
import com.fenrelia.marketframework.view.LinearLayoutManagerTV
import com.fenrelia.marketframework.viewmodel.MyAppsViewModel
import com.fenrelia.marketframework.viewmodel.MyAppsViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_myapp.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAppsActivity : BaseActivity(), AppManageAdapter.OnManageRvClickListener,ApkStateListener {

    private val TAG = "MyAppsActivity"

    private val viewModel by lazy {
        ViewModelProvider(this, MyAppsViewModelFactory(this)).get(MyAppsViewModel::class.java)
    }

    private val REQUEST_CODE_UNINSTALL = 0x301
    private lateinit var viewbinding: ActivityMyappBinding

    /**
     * The activity implements OnManageRvClickListener, so item clicks from this adapter land in
     * onItemClick.
     */
    private val mAppManageAdapter: AppManageAdapter by lazy {
        AppManageAdapter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewbinding = ActivityMyappBinding.inflate(layoutInflater)
        setContentView(viewbinding.root)
        onSubscribeUi(viewbinding)
    }

    override var isRegisterEvent: Boolean = true


    override fun onDestroy() {
        super.onDestroy()
        viewModel.cancelCheckUpdate()
        mDisposable?.dispose()
        // Unregistering here stops later onApkState callbacks from reaching this destroyed
        // activity's views.
        ApkManager.getInstance().removeApkStateListener(this)
    }

    private fun onSubscribeUi(binding: ActivityMyappBinding) {

        val linearLayoutManager = LinearLayoutManagerTV(this, LinearLayoutManager.VERTICAL, false)
        mLvManageAppList.layoutManager = linearLayoutManager
        // RecyclerView rejects setHasStableIds once an adapter has observers, so this must come
        // before the adapter is attached on the next line.
        mAppManageAdapter.setHasStableIds(true)
        mLvManageAppList.adapter = mAppManageAdapter
        ApkManager.getInstance().addApkStateListener(this)
        // The loading overlay shows and the list is disabled until the app list arrives; both are
        // undone one second after each emission.
        mLoadView.visibility = View.VISIBLE
        mLvManageAppList.isEnabled = false
        viewModel.installAppList(this).observe(this, Observer {

            mLoadView.postDelayed( {
                mLoadView.visibility = View.GONE
                mLvManageAppList.isEnabled = true
            }, 1000)

            // queryDownloadTask iterates this field, so it must be assigned before the delayed
            // query below runs.
            appList = it
            mAppManageAdapter.run {
                addData(it)
            }
            // Update results come back through getUpdateBean, which is observed below.
            viewModel.checkUpdate(this, it)
            // After 500 ms the list takes focus and download states are replayed, so rows show
            // downloads that were already running.
            mLvManageAppList.postDelayed({
                mLvManageAppList.requestFocus()
                queryDownloadTask()
            }, 500)

        })


        // Each update bean fills in the new version and URLs on the matching row.
        viewModel.getUpdateBean().observe(this) {
            val pkg = it.packageName
            val versionName = it.versionName
            val downloadUrl = it.url
            val spareUrl = it.spareUrl

            updateNewVersion(pkg, versionName, downloadUrl, spareUrl)

            Logger.d(TAG, "pkg : ${it.packageName} versionName : ${it.versionName}")
        }

    }

    /**
     * Removing the package from installApkList makes sure the UNINSTALL event that follows is not
     * skipped by the contains check in handleAppUninstall.
     */
    private fun unInstall(info: AppDataInfo) {
        val pkg = info.getAppPackageName()
        startActivityForResult(Intent(Intent.ACTION_DELETE, Uri.parse("package:$pkg")), REQUEST_CODE_UNINSTALL)
        viewModel.installApkList.remove(pkg)
    }


    /**
     * The result is only logged. The row is removed when the UNINSTALL event arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_UNINSTALL) {
            Logger.d(TAG, "卸载回调：$resultCode")
        }

    }

    /**
     * A false updater flag means the uninstall button; a true flag starts a download, with null id
     * or package turned into non-null strings by getNotNullStr.
     */
    override fun onItemClick(info: AppDataInfo, position: Int, updater: Boolean) {
        if (!updater) {
            unInstall(info)
        } else {
            ApkManager.getInstance().startDownload(this, info.getAppId().getNotNullStr(), info.getAppPackageName().getNotNullStr(), info)
        }
    }

    /**
     * Carries one package's state snapshot from the query to onApkState.
     */
    class IndexAppInfo(var pkg: String, var state: DownloadProgressBar.State, var progress: Int)

    private var mDisposable: Disposable? = null
    private var appList = arrayListOf<AppDataInfo>()
    /**
     * The previous query is disposed first, so only one replay runs. Packages whose state is null
     * are skipped, and a missing progress becomes 0. For example, a DOWNLOADING package with no
     * progress entry is emitted as (pkg, DOWNLOADING, 0) and redrawn at 0 through the same
     * onApkState path that live events use.
     */
    private fun queryDownloadTask() {
        mDisposable?.dispose()
        mDisposable = Observable.create<IndexAppInfo> {

            for (item in appList) {
                val pkg = item.getAppPackageName().getNotNullStr()
                val state = ApkManager.getInstance().queryApkInstallState(pkg)
                val progress = ApkManager.mDownloadProgressList[pkg]?:0
                if (state != null) {
                    it.onNext(IndexAppInfo(pkg, state, progress))
                }
            }
            it.onComplete()
        }.compose(RxSchedulerHelper.io2main<IndexAppInfo>())
            .subscribe({
                onApkState(PatchInstallEvent(it.pkg, it.state, it.progress))
            }, {
                it.printStackTrace()
            }, {
            })
    }


    /**
     * Does nothing when the package has no position in the map.
     */
    private fun updateNewVersion(pkg: String, versionName: String, downloadUrl: String, spareUrl: String) {
        val index = viewModel.mPkgPositionMap[pkg]

        index?.let {
            val view = mLvManageAppList?.layoutManager?.findViewByPosition(index)
            mAppManageAdapter.updateNewVersion(index, view, versionName, downloadUrl, spareUrl)
        }
    }

    /**
     * Callers set at most one of the flags; the others stay false.
     */
    private fun updateInstallState(pkg: String, installing: Boolean = false, success: Boolean = false, failed: Boolean = false) {
        val index = viewModel.mPkgPositionMap[pkg]

        index?.let {
            val view = mLvManageAppList?.layoutManager?.findViewByPosition(index)
            mAppManageAdapter.updateInstallState(index, view, installing, success, failed)
        }
    }

    /**
     * Does a linear search of the adapter's data and returns the position and item of the first
     * match. Returns null for a null package, empty data or no match.
     */
    private fun getAppInfoByPackage(pkg: String?): Pair<Int, AppDataInfo>? {
        if (pkg != null && mAppManageAdapter.getData().isNotEmpty()) {
            mAppManageAdapter.getData().forEachIndexed { index, it ->
                if (pkg == it.getAppPackageName()) {
                    return Pair(index, it)
                }
            }
        }
        return null
    }



    /**
     * 卸载后，处理焦点移动问题，保证原先的位置可以获取焦点
     * 卸载前{index} 若更新按钮available 获取更新按钮的焦点；
     * 有可能最顶部第一个item被卸载，此时会默认选中第一个item，需要手动选中更新按钮。
     */
    private fun handleDeleteViewFocus(deletePos: Int) {

        // The 200 ms delay lets the removal settle before views are looked up. If the list is now
        // empty, focus is cleared and the list hidden.
        mLvManageAppList?.postDelayed({
            if (mAppManageAdapter.getData().isEmpty()) {
                mLvManageAppList.clearFocus()
                mLvManageAppList.visibility = View.GONE
                return@postDelayed
            }
            // Focus goes to the row above the deleted one; for example, deletePos 3 gives row 2.
            // When the top row is deleted, row 0, which now holds the next item, is used.
            val index = if (deletePos == 0) 0 else deletePos - 1
            val view = mLvManageAppList.layoutManager?.findViewByPosition(index)
            // The update progress bar is preferred when visible; otherwise the uninstall button
            // gets focus.
            if (view?.findViewById<View>(R.id.mUpdateProgressBar)?.visibility == View.VISIBLE) {
                view.findViewById<View>(R.id.mUpdateProgressBar)?.requestFocus()
            } else {
                view?.findViewById<View>(R.id.mBtnAppUninstall)?.requestFocus()
            }
        }, 200)

    }


    override fun onApkState(event: PatchInstallEvent) {
        Logger.i(TAG, "STATE : ${event.state} progress :${event.progress}")
        // WAITING and DOWNLOADING both redraw progress; INSTALLING marks the row as installing.
        when (event.state) {
            DownloadProgressBar.State.WAITING -> {
                viewModel.mPkgPositionMap[event.pkg]?.let {
                    val view = mLvManageAppList?.layoutManager?.findViewByPosition(it)
                    mAppManageAdapter.updateDownloadState(it, view, event.progress)
                    Logger.d(TAG,"it:$it")
                }
            }
            DownloadProgressBar.State.DOWNLOADING -> {
                viewModel.mPkgPositionMap[event.pkg]?.let {
                    val view = mLvManageAppList?.layoutManager?.findViewByPosition(it)
                    mAppManageAdapter.updateDownloadState(it, view, event.progress)
                    Logger.d(TAG,"it:$it")
                }
            }
            DownloadProgressBar.State.INSTALLING -> {
                Logger.d(TAG,"DownloadProgressBar.State.INSTALLING ")
                viewModel.mPkgPositionMap[event.pkg]?.let {
                    Logger.d(TAG,"it:$it")
                    val view = mLvManageAppList?.layoutManager?.findViewByPosition(it)
                    mAppManageAdapter.updateInstallState(it, view, true, false, false)
                }
            }
            DownloadProgressBar.State.INSTALLED -> {
                // Recording the package here makes a later UNINSTALL event for it return early, so
                // the row is kept.
                viewModel.installApkList.add(event.pkg)
                updateInstallState(event.pkg, success = true)
            }
            DownloadProgressBar.State.DOWNLOAD_FAILED -> {
                updateInstallState(event.pkg, failed = true)
            }
            DownloadProgressBar.State.INSTALL_FAILED -> {
                updateInstallState(event.pkg, failed = true)
            }
            else ->  Logger.i(TAG,"ELSE ")
        }
    }



    /**
     * With BACKGROUND mode this can run off the main thread, so every UI change is wrapped in
     * runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleAppUninstall(event: Installed) {
        when (event.type) {
            InstallType.INSTALL -> {
                runOnUiThread {
                    getAppInfoByPackage(event.pkg)?.let {
                        // The update is reported to UmengUtils before the row is marked
                        // successful.
                        UmengUtils.commitUpdateApplication(it.second)
                        updateInstallState(event.pkg, success = true)
                    }
                }

            }

            InstallType.SILENCE_INSTALL_SUCCESS -> {
                runOnUiThread {
                    getAppInfoByPackage(event.pkg)?.let {
                        UmengUtils.commitUpdateApplication(it.second)
                        updateInstallState(event.pkg, success = true)
                    }
                }
            }
            InstallType.SILENCE_INSTALL_FAIL -> {
                runOnUiThread {
                    updateInstallState(event.pkg, failed = true)
                    // Only storage and invalid-package failures show a toast; other failure types
                    // just mark the row failed.
                    if (InstallFailedType.INSUFFICIENT_STORAGE == event.failedType) {
                        ToastUtil.showToast(this, R.string.install_failed_storage)
                    }
                    if (InstallFailedType.INVALID == event.failedType) {
                        ToastUtil.showToast(this, R.string.install_failed_prase_failed)
                    }
                }
            }
            InstallType.UNINSTALL -> {
                Logger.d(TAG,"InstallType.UNINSTALL")
                // This check runs on the event thread before switching to the UI thread.
                if (viewModel.installApkList.contains(event.pkg)) return
                runOnUiThread {
                    getAppInfoByPackage(event.pkg)?.let {
                        UmengUtils.commitUninstallApplication(it.second)
                        Logger.d(TAG,"mAppManageAdapter.remove pkg:${event.pkg}")
                        // After removal, the position map is rebuilt from the remaining data so
                        // later lookups match the shifted rows, and then focus is restored.
                        mAppManageAdapter.remove(it.first, it.second)
                        viewModel.updatePkgMap(mAppManageAdapter.getData())
                        handleDeleteViewFocus(it.first)
                    }
                }
            }
            else -> {}
        }

    }

}
