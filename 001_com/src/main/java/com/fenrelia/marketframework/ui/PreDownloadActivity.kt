/*
 * Shows one app's detail screen and drives its download, install or launch from a single button.
 * onCreate binds the layout, then onSubscribeUi reads the intent extras, starts the core service,
 * registers with ApkManager and asks the view model for the app details. showAppInfo keeps the
 * answer in mAppInfo, fills the views and sets the button state through currentState. Clicks go to
 * onDownloadClick and progress arrives in onApkState. Install failures arrive through EventBus.
 * onDestroy undoes the listener and the service in the reverse order.
 */
package com.fenrelia.marketframework.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenrelia.framework.glide.GlideImageLoader
import com.fenrelia.framework.glide.GlideLoader
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.bean.InstallType
import com.fenrelia.marketframework.bean.Installed
import com.fenrelia.marketframework.bean.PatchInstallEvent
import com.fenrelia.marketframework.databinding.ActivityAppDetailBinding
import com.fenrelia.marketframework.ui.dialog.OpenAppDialog
import com.fenrelia.marketframework.ui.uibase.BaseActivity
import com.fenrelia.marketframework.util.ApkManager
import com.fenrelia.marketframework.util.ApkStateListener
import com.fenrelia.marketframework.util.PackageUtils
import com.fenrelia.marketframework.util.ToastUtil
import com.fenrelia.marketframework.util.getNotNullStr
import com.fenrelia.marketframework.view.DownloadProgressBar
import com.fenrelia.marketframework.viewmodel.AppDetailViewModel
import com.fenrelia.marketframework.viewmodel.AppDetailViewModelFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * 应用详情页：展示应用信息，下载、安装、打开应用
 */
open class PreDownloadActivity : BaseActivity(), ApkStateListener {

    private val TAG = "PreDownloadActivity"

    private lateinit var binding: ActivityAppDetailBinding

    /**
     * Built on first use, when onCreate assigns binding.model; the factory hands this activity to
     * the view model as its context.
     */
    private val model: AppDetailViewModel by lazy {
        ViewModelProvider(this, AppDetailViewModelFactory(this)).get(AppDetailViewModel::class.java)
    }

    /**
     * Both start from the intent extras and may be replaced by the detail answer in showAppInfo;
     * onApkState and every ApkManager call use the current mPkgName.
     */
    private var mPkgName = ""
    private var mAppId = ""

    /**
     * True when another app opened this screen. The store's own screens pass false; an outside
     * caller that sends no such extra gets true, and this screen then runs the core service
     * itself, as MainActivity would have.
     */
    private var isFromThirdApp = false

    /**
     * Set once getAppDetail has answered; the download needs its urls.
     */
    private var mAppInfo: AppDataInfo? = null

    /**
     * Set true because handleInstallEvent subscribes to Installed events; the base class reads
     * this flag to register with EventBus.
     */
    override var isRegisterEvent: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before onSubscribeUi, which reaches every view through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_detail)
        binding.model = model
        onSubscribeUi(binding, model)
    }

    private fun onSubscribeUi(binding: ActivityAppDetailBinding, model: AppDetailViewModel) {
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this
        mPkgName = intent.getStringExtra(KEY_PKG).getNotNullStr()
        mAppId = intent.getStringExtra(KEY_APP_ID).getNotNullStr()
        // enterActivity always writes this extra, so the default true applies only to intents
        // built elsewhere.
        isFromThirdApp = intent.getBooleanExtra(KEY_FROM_THIRD_APP, true)
        Logger.d(TAG, "pkg: $mPkgName appId: $mAppId fromThirdApp: $isFromThirdApp")

        // Paired with stopCoreService in onDestroy, which gets the same flag.
        model.startCoreService(this, isFromThirdApp)
        // Registered for the activity's whole life; events for other packages are dropped in
        // onApkState.
        ApkManager.getInstance().addApkStateListener(this)

        // The state a list already knew is shown at once; the detail answer refreshes it.
        (intent.getSerializableExtra(KEY_STATE) as DownloadProgressBar.State?)?.let {
            binding.mDownloadProgressBar.setAppState(it)
        }
        // The listener is live before the details arrive; onDownloadClick ignores clicks until
        // mAppInfo is set.
        binding.mDownloadProgressBar.setOnClickListener { onDownloadClick() }

        // An error hides the loading view, so the screen is not left blocked behind it.
        model.mErrorTip.observe(this, Observer {
            binding.mLoadView.visibility = View.GONE
            ToastUtil.showToast(this, it)
        })

        binding.mLoadView.visibility = View.VISIBLE
        // The loading view stays up until either this answer or an error arrives; the request
        // carries the device language, such as "en", and the device serial.
        model.getAppDetailMassage(mPkgName, mAppId, Locale.getDefault().language, SnUtils.getDesStbSn())
            .observe(this, Observer {
                binding.mLoadView.visibility = View.GONE
                // Only the first entry of listApp is shown.
                showAppInfo(it.listApp[0])
            })
    }

    private fun showAppInfo(info: AppDataInfo) {
        mAppInfo = info
        // The answer names the app by its own id and package, also when only one of them was sent.
        mAppId = info.getAppId().getNotNullStr().ifEmpty { mAppId }
        mPkgName = info.getAppPackageName().getNotNullStr().ifEmpty { mPkgName }
        // Uses the resolved id, so this works also when the screen was opened by package alone.
        model.updateAppTimes(mAppId)

        // RoundedCorners takes its radius in pixels; the default icon shows while loading or when
        // the url is missing.
        GlideLoader.loadImage(this, binding.IvAppIcon, R.mipmap.ic_default_app, info.getAppIcon(),
            RequestOptions.bitmapTransform(RoundedCorners(16)))
        // A marquee only runs while its TextView is selected or focused.
        binding.TvAppName.isSelected = true
        binding.mTvFeaturesTip.visibility = if (info.getFeatures().isEmpty()) View.GONE else View.VISIBLE

        // The screenshots come as one comma-separated string.
        val images = info.getAppImg().getNotNullStr().split(",").filter { it.isNotEmpty() }
        if (images.isNotEmpty()) {
            binding.mBannerPoster.apply {
                setImages(images)
                setImageLoader(GlideImageLoader())
                // Pages change every 3000 ms.
                setDelayTime(3000)
                start()
            }
        }

        // Computed only after mPkgName is resolved above; taking focus puts the remote on the
        // button.
        binding.mDownloadProgressBar.setAppState(currentState(info))
        binding.mDownloadProgressBar.requestFocus()
    }

    /**
     * A download or install in progress wins; otherwise the installed version decides.
     */
    private fun currentState(info: AppDataInfo): DownloadProgressBar.State {
        // A running task wins over the installed state. For example, a download started from a
        // list shows DOWNLOADING here, not NO_DOWNLOAD or UPDATE.
        val running = ApkManager.getInstance().queryApkInstallState(mPkgName)
        if (running == DownloadProgressBar.State.DOWNLOADING || running == DownloadProgressBar.State.INSTALLING) {
            return running
        }
        if (!PackageUtils.isInstalledByPkgName(this, mPkgName)) {
            return DownloadProgressBar.State.NO_DOWNLOAD
        }
        // UPDATE when PackageUtils reports an update against the answer's version code; otherwise
        // INSTALLED.
        return if (PackageUtils.isUpdateByPkgName(this, mPkgName, info.getAppVersionCode())) {
            DownloadProgressBar.State.UPDATE
        } else {
            DownloadProgressBar.State.INSTALLED
        }
    }

    private fun onDownloadClick() {
        val info = mAppInfo ?: return
        // Dispatches on the state the button shows, so the button alone decides what a click does;
        // any state not listed, such as NO_DOWNLOAD or UPDATE, starts a download with the full
        // info.
        when (binding.mDownloadProgressBar.currentState) {
            DownloadProgressBar.State.INSTALLED -> {
                val dialog = OpenAppDialog(this)
                dialog.setPkg(mPkgName)
                dialog.show()
            }
            DownloadProgressBar.State.NO_INSTALL -> ApkManager.getInstance().installApk(this, mPkgName)
            // Clicks while waiting, downloading or installing change nothing.
            DownloadProgressBar.State.WAITING,
            DownloadProgressBar.State.DOWNLOADING,
            DownloadProgressBar.State.INSTALLING -> {
            }
            else -> ApkManager.getInstance().startDownload(this, mAppId, mPkgName, info)
        }
    }

    override fun onApkState(event: PatchInstallEvent) {
        if (event.pkg != mPkgName) return
        when (event.state) {
            // Progress only moves the bar; the state is left as it is.
            DownloadProgressBar.State.DOWNLOADING -> binding.mDownloadProgressBar.updateProgress(event.progress)
            // After an uninstall the button offers the download again.
            DownloadProgressBar.State.UNINSTALL -> binding.mDownloadProgressBar.setAppState(DownloadProgressBar.State.NO_DOWNLOAD)
            else -> binding.mDownloadProgressBar.setAppState(event.state)
        }
    }

    /**
     * Install failures carry their reason only on the Installed event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleInstallEvent(event: Installed) {
        // Only silent-install failures for this package raise a toast; other events are ignored.
        if (event.pkg == mPkgName && event.type == InstallType.SILENCE_INSTALL_FAIL) {
            ToastUtil.showInstallException(this, event.failedType)
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner only plays while the screen is in front, and onPause stops it.
        binding.mBannerPoster.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        binding.mBannerPoster.stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed first, so no state callback reaches this activity after it is destroyed.
        ApkManager.getInstance().removeApkStateListener(this)
        // Without the store's main screen nothing else follows this download, so it ends here.
        if (isFromThirdApp) {
            // Runs before stopCoreService, so the task is removed while the service is still up.
            model.removeDownloadTask(this, mPkgName)
        }
        model.stopCoreService(this, isFromThirdApp)
    }

    companion object {
        private const val KEY_PKG = "packageName"
        private const val KEY_APP_ID = "appId"
        private const val KEY_FROM_THIRD_APP = "isFromThirdApp"
        private const val KEY_STATE = "state"

        /**
         * A null state writes no extra, so onSubscribeUi reads null and waits for the detail
         * answer before it sets the button.
         */
        fun enterActivity(
            context: Context,
            pkg: String,
            appId: String,
            isFromThirdApp: Boolean,
            state: DownloadProgressBar.State? = null
        ) {
            val intent = Intent(context, PreDownloadActivity::class.java)
            intent.putExtra(KEY_PKG, pkg)
            intent.putExtra(KEY_APP_ID, appId)
            intent.putExtra(KEY_FROM_THIRD_APP, isFromThirdApp)
            // The enum goes through the Serializable overload, and onSubscribeUi reads it back
            // with getSerializableExtra.
            state?.let { intent.putExtra(KEY_STATE, it) }
            context.startActivity(intent)
        }
    }
}
