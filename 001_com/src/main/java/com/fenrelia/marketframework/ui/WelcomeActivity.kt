/*
 * Launch gate that decides where the app goes after start-up. Storage permission comes first, and
 * only once it is granted does the view model's network receiver get registered. Each netState
 * emission then runs checkSn, which reads the SN status and moves on to tasAuth, a remote SN
 * activation, or an error tip. tasAuth races the view model's result against a 60-second timer,
 * and startMainAty uses isEnterMain so that only the first outcome navigates. onRestart checks the
 * permission again after the user returns from settings, and onDestroy unregisters the receiver.
 */
package com.fenrelia.marketframework.ui

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fenrelia.framework.umeng.UmengUtils
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.RxSchedulerHelper
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.databinding.ActivityWelcomeBinding
import com.fenrelia.marketframework.product.AppProduct
import com.fenrelia.marketframework.ui.dialog.TipsDialog
import com.fenrelia.marketframework.ui.uibase.BaseActivity
import com.fenrelia.marketframework.viewmodel.WelcomeViewModel
import com.fenrelia.marketframework.viewmodel.WelcomeViewModelFactory
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WelcomeActivity : BaseActivity() {
    private val TAG = "WelcomeActivity"
    /**
     * Only compared against requestCode in onRequestPermissionsResult, so any value not used
     * elsewhere in this activity works.
     */
    private val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 999
    private val viewModel: WelcomeViewModel by lazy { ViewModelProvider(this, WelcomeViewModelFactory(this)).get(WelcomeViewModel::class.java) }
    private lateinit var binding: ActivityWelcomeBinding
    /**
     * Cached result of getSnStatus, refreshed on every checkSn call.
     */
    private var status = false
    /**
     * Set by the first status that startMainAty acts on, so a later timer tick or LiveData
     * emission cannot start a second screen.
     */
    private var isEnterMain = false
    /**
     * The 60-second fallback from tasAuth; startMainAty disposes it.
     */
    private var timer: Disposable? = null
    /**
     * Kept in a field so onRestart can dismiss or re-show it after a trip to settings.
     */
    private var mNoPermissionDialog: TipsDialog? = null
    private var mPermissionInfoDialog: TipsDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)
        binding.model = viewModel
        onSubscribeUi(binding, viewModel)
    }


    private fun onSubscribeUi(binding: ActivityWelcomeBinding, model: WelcomeViewModel) {
        binding.lifecycleOwner = this
        // Every emission re-runs the whole check, so regaining the network after an offline tip
        // retries automatically.
        model.netState.observe(this, Observer { hasNet ->
            checkSn(hasNet)
        })
        // Below M the permission is granted at install time. checkSn cannot run until the receiver
        // is registered here or after a later grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.registerNetReceiver(this)
        } else {
            requestPermission()
        }

    }

    private fun requestPermission() {
        Logger.d(TAG, "requestPermission")
        // True after an earlier denial without "don't ask again", so the explanation dialog is
        // shown and the request is sent only when the user taps its button.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {//用户未选中“再不提醒”,则提示用户为什么需要该权限
            Logger.d(TAG, "未勾选不再提醒")

            mPermissionInfoDialog =
                TipsDialog(
                    this,
                    getString(R.string.market_want_permission),
                    getString(R.string.i_see),
                    View.OnClickListener {
                        // The isShowing guard keeps a repeated click after dismissal from sending
                        // a second request.
                        if (mPermissionInfoDialog?.isShowing == true) {
                            mPermissionInfoDialog?.dismiss()
                            ActivityCompat.requestPermissions(
                                this, arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ), WRITE_EXTERNAL_STORAGE_REQUEST_CODE
                            )
                        }
                    })
            mPermissionInfoDialog?.show()

        } else {//用户已选中“再不提醒”
            // The first request ever also lands here, because no denial has happened yet; the
            // system then shows its own prompt.
            Logger.d(TAG, "已勾选不再提醒")
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), WRITE_EXTERNAL_STORAGE_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An interrupted request delivers empty arrays, so return before grantResults[0] is read.
        if (permissions.isEmpty()) return
        Logger.d(TAG, "onRequest: " + grantResults[0] + " ..code: " + requestCode)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) { //storage请求权限结果
            // Only the first result is checked, and that is WRITE_EXTERNAL_STORAGE because it
            // comes first in both request arrays.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { //无权限
                mNoPermissionDialog =
                    TipsDialog(this, getString(R.string.market_no_permission),
                        getString(R.string.way_to_permission), getString(R.string.cancel), getString(R.string.go_open_permission),
                        View.OnClickListener {
                            if (mNoPermissionDialog?.isShowing == true) {
                                mNoPermissionDialog?.dismiss()
                            }
                            // Cancelling leaves the app, whether or not the dialog was still
                            // showing.
                            finish()
                        },
                        View.OnClickListener {
                            // The explicit component opens the TV settings main screen. The
                            // activity stays alive, so coming back triggers onRestart, which
                            // checks the grant again.
                            val intent = Intent()
                            intent.component =
                                ComponentName(
                                    "com.android.tv.settings",
                                    "com.android.tv.settings.MainSettings"
                                )
                            startActivity(intent)
                        }
                    )
                mNoPermissionDialog?.show()
            } else {
                viewModel.registerNetReceiver(this)
            }
        }
    }

    private fun checkSn(hasNet: Boolean) {
        status = getSnStatus()
        if (!hasNet) {
            handleNetworkOffline()
        } else {
            if (status) {
                tasAuth()
            } else {
                // With an SN present but not active, ask the server to activate it. Only SUCCESS
                // continues to tasAuth; the other results show a tip or treat the case as a
                // timeout.
                if (SnUtils.getStbSn().isNotEmpty()) {//有sn
                    viewModel.requestSnAuth().observe(this, Observer {
                        when (it) {
                            WelcomeViewModel.SnAuthStatus.SUCCESS -> tasAuth()
                            WelcomeViewModel.SnAuthStatus.FAILED -> handleActiveFailed(getString(R.string.sn_not_activated))
                            WelcomeViewModel.SnAuthStatus.FORBIDDEN-> handleActiveFailed(getString(R.string.sn_is_forbidden))
                            WelcomeViewModel.SnAuthStatus.TIMEOUT -> handleTimeout()
                        }
                    })
                } else {//无sn
                    handleNoSn()
                }
            }
        }
    }

    /**
     * When SnUtils.getSnStatus throws, the stored value decides instead: 1 yields true and
     * anything else yields false.
     */
    private fun getSnStatus(): Boolean {
        status = try {
            SnUtils.getSnStatus()
        } catch (e: Exception) {
            if (SnUtils.getSpSnStatus() == 1) {
                true
            } else {
                false
            }
        }

        return status
    }


    private fun tasAuth() {
        // Products without this support skip the extra auth step and go straight to MainActivity.
        if (AppProduct.getProductAdapter().isSupportTAS()) {
            viewModel.tasAuth().observe(this, Observer {
                startMainAty(it)
            })
            // If no result arrives within 60 s, TIMEOUT is delivered on the main thread. Whichever
            // comes first wins, because startMainAty disposes the timer and sets isEnterMain.
            timer = Observable.timer(60, TimeUnit.SECONDS)
                .compose(RxSchedulerHelper.computation2main()).subscribe({
                    startMainAty(WelcomeViewModel.SnAuthStatus.TIMEOUT)
                }, {
                    it.printStackTrace()
                })
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    override fun onRestart() {
        super.onRestart()
        Logger.d(TAG, "onRestart")

        // Reached after returning from the settings screen. A grant there closes the dialog and
        // starts the network check. Otherwise the dialog is shown again if it had been hidden.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mNoPermissionDialog?.dismiss()
            viewModel.registerNetReceiver(this)
        } else {
            if (mNoPermissionDialog != null && mNoPermissionDialog?.isShowing == false) {
                mNoPermissionDialog?.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        viewModel.unregisterNetReceiver(this)
    }

    private fun startMainAty(status: WelcomeViewModel.SnAuthStatus) {
        // The timer is disposed before the guard, so a timeout cannot fire after a real result.
        // isEnterMain covers the reverse order.
        timer?.let {
            it.dispose()
        }
        if (isEnterMain) {
            return
        } else {
            // For example, if SUCCESS arrives after 5 s, the timer is dropped, isEnterMain becomes
            // true and MainActivity starts; a TIMEOUT tick 55 s later would never come. Any other
            // status does nothing and leaves isEnterMain false.
            when (status) {
                WelcomeViewModel.SnAuthStatus.SUCCESS -> {
                    isEnterMain = true
                    val it = Intent(this, MainActivity::class.java)
                    startActivity(it)
                    finish()
                }
                WelcomeViewModel.SnAuthStatus.FAILED -> {
                    isEnterMain = true
                    // Opens the launch intent of the package named in the string, then closes this
                    // screen.
                    val intent = packageManager.getLaunchIntentForPackage("com.android.vending")
                    startActivity(intent)
                    finish()
                }
                WelcomeViewModel.SnAuthStatus.TIMEOUT -> {
                    isEnterMain = true
                    handleTimeout()
                }
                else -> {}
            }
        }
    }

    private fun handleNetworkOffline() {
        // Shows the tip with the SN and reports the failure through UmengUtils. There is no retry
        // here; the next netState emission runs checkSn again.
        binding.mLayoutTip.visibility = View.VISIBLE
        binding.mTvTip.text = getString(R.string.network_offline)
        binding.mTvSn.text = "Sn:" + SnUtils.getStbSn()
        UmengUtils.uMengNetFailed()
    }

    private fun handleActiveFailed(tip :String) {
        binding.mLayoutTip.visibility = View.VISIBLE
        binding.mTvTip.text = tip
        binding.mTvSn.text = "Sn:" + SnUtils.getStbSn()
        // After 3000 ms the launch intent is started, unless the activity is already finishing,
        // for example because the user left during the delay.
        binding.mLayoutTip.postDelayed({
            if (!isFinishing) {
                val intent = packageManager.getLaunchIntentForPackage("com.android.vending")
                startActivity(intent)
                finish()
            }
        }, 3000)
    }

    /**
     * Same flow as handleActiveFailed, but no SN line is set, since this path is reached only when
     * the SN is empty.
     */
    private fun handleNoSn() {
        binding.mLayoutTip.visibility = View.VISIBLE
        binding.mTvTip.text = getString(R.string.sn_not_activated)
        binding.mLayoutTip.postDelayed({
            if (!isFinishing) {
                val intent = packageManager.getLaunchIntentForPackage("com.android.vending")
                startActivity(intent)
                finish()
            }
        }, 3000)
    }

    private fun handleTimeout() {

        // A timeout still leads to the main screen through MainActivity.enterActivity, here called
        // with false.
        MainActivity.enterActivity(this,false)
        finish()

    }


}
