/*
 * Main TV screen of the market app. It shows a vertical category list on the left and swaps a
 * right-hand fragment as categories gain focus or are clicked. It routes D-pad keys between that
 * list, the header items and the fragment, and drives the app's own upgrade. onCreate binds the
 * layout, then onSubscribeUi starts the background service. When the screen is active it loads
 * categories from a cached JSON string or from the view model; otherwise it shows a timeout tip.
 * Upgrade progress arrives through the IUpgradeStateListener callbacks, which update a progress
 * label and install the package on success; onDestroy tears everything down and ends the process.
 */
package com.fenrelia.marketframework.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.core.sysopt.toast.ToastOptimizer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.market.UpgradeService
import com.market.bean.UpdateBean
import com.market.bean.UpgradeConfig
import com.market.callBack.IUpgradeStateListener
import com.market.dialog.ForceUpgradeDialog
import com.market.dialog.NormalUpgradeDialog
import com.market.utils.DownLoadUtil
import com.fenrelia.framework.model.CategoryDao
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.framework.utils.SpUtils
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.adapter.CategoryListAdapter
import com.fenrelia.marketframework.databinding.ActivityMainBinding
import com.fenrelia.marketframework.service.CoreService
import com.fenrelia.marketframework.ui.uibase.BaseActivity
import com.fenrelia.marketframework.ui.uibase.BaseRightFragment
import com.fenrelia.marketframework.util.ActivityStack
import com.fenrelia.marketframework.util.ApkManager
import com.fenrelia.marketframework.view.LinearLayoutManagerTV
import com.fenrelia.marketframework.viewmodel.CategoryViewModel
import com.fenrelia.marketframework.viewmodel.MainViewModel
import com.fenrelia.marketframework.viewmodel.MainViewModelFactory

import kotlinx.android.synthetic.main.activity_main.*

import kotlin.system.exitProcess

class MainActivity : BaseActivity() , IUpgradeStateListener{

    private lateinit var binding: ActivityMainBinding

    private val TAG = "MainActivity"

    /**
     * Created on first access, which happens in onCreate through onSubscribeUi, so the factory
     * receives this activity.
     */
    private val model: MainViewModel by lazy {
        ViewModelProvider(this, MainViewModelFactory(this))
            .get(MainViewModel::class.java)
    }

    private var mServiceIntent : Intent?= null

    /**
     * Starts with an empty list; rows appear only after initTabData's observer calls setData.
     */
    private val mTabAdapter: CategoryListAdapter by lazy { CategoryListAdapter(this,
        ArrayList()
    ) }

    /**
     * -1 means no fragment shown yet, so the first category reported, even at position 0, passes
     * the equality check in setCurrentFragment.
     */
    private var mCurFragIndex: Int = -1
    // 当前显示分类
    private var mCurFragment: BaseRightFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        onSubscribeUi(binding, model)
    }

    companion object{

        /**
         * Passing isActive = false makes the screen skip the category UI and show the
         * access-timeout tip with the box serial instead.
         */
        fun enterActivity(context: Context, isActive : Boolean = true){
            val intent  = Intent(context,MainActivity::class.java)
            intent.putExtra("isActive",isActive)
            context.startActivity(intent)
        }
    }

    override var isRegisterEvent: Boolean = true

    /**
     * Each emission of the category LiveData is appended here with addAll rather than replacing
     * earlier entries.
     */
    private val categoryList: ArrayList<CategoryDao> = ArrayList()

    var isActive = true

    private fun onSubscribeUi(binding: ActivityMainBinding, model: MainViewModel) {
        binding.lifecycleOwner = this

        // Defaults to true when the extra is absent, e.g. when the activity is launched without
        // enterActivity.
        isActive = intent.getBooleanExtra("isActive",true)

        // The update check and its observer below run in both branches, so an upgrade dialog can
        // appear even on the timeout screen.
        model.checkUpdate(this)

        // Shown first in every case; the inactive branch hides it again, one second later.
        showLoadingView(true)
        startCoreService()

        if(isActive){

            initTabView()
            
            initTabData()
            
            setListener()
        }else{
            showLoadingView(false)
            binding.mLayoutTip.visibility = View.VISIBLE
            binding.mTvTip.text = getString(R.string.sn_access_timeout)
            binding.mTvSn.text = "Sn:${SnUtils.getStbSn()}"
        }

        // showUpgradeDialog returns early on null, so a null emission shows nothing.
        model.mUpdateBean.observe(this, Observer {
            showUpgradeDialog(it,this)
        })

        // 注册升级过程的回调
        UpgradeService.getInstance().registerUpgradeStateListener(this)
    }

    /**
     * The intent is kept in a field so stopCoreService can stop the same service later.
     */
    private fun startCoreService(){
        mServiceIntent = Intent(this, CoreService::class.java)
        startService(mServiceIntent)
        ApkManager.getInstance().register()
    }

    /**
     * Clearing the field makes a second call skip stopService, though ApkManager.unregister still
     * runs each time.
     */
    private fun stopCoreService(){
        mServiceIntent?.let {
            stopService(it)
            mServiceIntent = null
        }
        ApkManager.getInstance().unregister()
    }

    private fun setListener(){
        mIvSearch.setOnClickListener {
            startActivity(Intent(this,SearchActivity::class.java))
        }
        mLlAboutUs.setOnClickListener {
            startActivity(Intent(this,AboutUsActivity::class.java))
        }
        mLlMyApps.setOnClickListener{
            startActivity(Intent(this,MyAppsActivity::class.java))
        }
    }

    /**
     * Showing is immediate but hiding waits 1000 ms, so a show call made inside that window is
     * overridden when the pending hide runs.
     */
    fun showLoadingView(isShow : Boolean){
        if(isShow){
            mLoadView.visibility = View.VISIBLE
        }else{
            mLoadView.postDelayed({
                mLoadView.visibility = View.GONE
            },1000)
        }
    }

    private fun initTabData(){

        // The LiveData carries a string resource id, resolved here with getString.
        model.mErrorTip.observe(this, Observer {
            showLoadingView(false)
            var toast = Toast.makeText(
                this,
                getString(it),Toast.LENGTH_LONG
            )
            ToastOptimizer.fix(toast)

            toast.show()
        })

        mTvAppVersion.text = model.version

        var appListData : LiveData<List<CategoryDao>>

        // endCacheTime defaults to 0, so with no stored expiry any current time is greater and the
        // cached category JSON is wiped; the cache is used only while a future expiry is stored.
        if(System.currentTimeMillis() > (SpUtils.appSp.getData("endCacheTime", 0L) as Long) ){
            SpUtils.appSp.putData("appType", "")
            SpUtils.appSp.putData("endCacheTime",0L)
            Logger.d(TAG, "clear type")
        }
        var categoryCache = SpUtils.appSp.getData("appType","") as String
        // A non-empty cache is parsed with Gson into List<CategoryDao> and wrapped in a
        // MutableLiveData that delivers it as soon as it is observed; otherwise the view model
        // supplies the data.
        if(!categoryCache.isNullOrEmpty() && categoryCache.length > 0){
            var type = object : TypeToken<List<CategoryDao>>() {}.type
            var list = Gson().fromJson<List<CategoryDao>>(categoryCache,type)
            appListData =  MutableLiveData<List<CategoryDao>>(list)
        }else{
            appListData = model.getAppTypeData()
        }

        appListData.observe(this, Observer {
            Logger.d(TAG, "use cache or net category data")
            categoryList.addAll(it)
            mTabAdapter.setData(categoryList)
            // After one second the first row takes focus, which fires onItemFocus and opens that
            // category's fragment.
            mRecyclerCategory.postDelayed({
                mRecyclerCategory.getChildAt(0)?.requestFocus()
            },1000)
        })
    }

    /**
     * Item animations are turned off and stable ids are used, so data changes do not make the rows
     * flicker.
     */
    private fun initTabView() {
        // 导航数据
        mTabAdapter.setOnItemListener(mTabItemListener)
        // 设置导航数据变化时item不闪屏
        mTabAdapter.setHasStableIds(true)
        // RecyclerView的ItemAnimator并不是用来绘制Item动画的，而是用来在数据集发生变化时绘制对应的动画
        mRecyclerCategory.setItemAnimator(null)
        // 分类导航栏
        val layoutManager = LinearLayoutManagerTV(this,RecyclerView.VERTICAL,false)
        mRecyclerCategory.setLayoutManager(layoutManager)
        mRecyclerCategory.setAdapter(mTabAdapter)
    }

    private var exitTime = 0L
    private var mExitHintToast: Toast? = null

    /**
     * While focus is outside the four left-side views, the key goes first to the current fragment,
     * and a true result consumes it. Otherwise RIGHT moves focus into the fragment, UP from My
     * Apps returns to the selected category row, DOWN from the list goes to My Apps, and BACK
     * needs a double press.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (!mIvSearch.hasFocus() && !mRecyclerCategory.hasFocus() && !mLlMyApps.hasFocus() && !mLlAboutUs.hasFocus() && mCurFragment?.onKeyDown(keyCode,event) == true) {
                return true
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // 右
                    if (mRecyclerCategory.hasFocus() || mIvSearch.hasFocus() || mLlAboutUs.hasFocus() || mLlMyApps.hasFocus()) {
                        mCurFragment?.requestFocus()
                        mTabAdapter.setTableSecondFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (mLlMyApps.hasFocus()) {
                        val layout = mRecyclerCategory.getLayoutManager()
                        // findViewByPosition returns null when that row is not laid out, or when
                        // mCurFragIndex is still -1, and then focus stays where it is.
                        val view = layout?.findViewByPosition(mCurFragIndex)
                        view?.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // 下
                    if (mRecyclerCategory.hasFocus()) {
                        mLlMyApps.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_BACK -> {
                    // 返回
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        mExitHintToast = Toast.makeText(
                            this,
                            getString(R.string.exit_toast),Toast.LENGTH_SHORT
                        )
                        ToastOptimizer.fix(mExitHintToast)
                        mExitHintToast?.show()
                        exitTime = System.currentTimeMillis()
                    } else {
                        ActivityStack.getInstance().clearAllActivity()
                        finish()
                    }
                    return true
                }
                else -> {
                }
            }
        }
        // Key-up events and unhandled keys return false without calling super.onKeyDown.
        return false
    }

    /**
     * 分类导航的点击与焦点监听
     */
    private val mTabItemListener = object : CategoryListAdapter.OnItemListener {
        // Only category items open a fragment; a click also moves focus into that fragment, while
        // other items do nothing here.
        override fun onItemClick(position: Int, typeName: String, typeId: Int, isCatedory: Boolean,isTop : Int) {
            if (isCatedory) {
                setCurrentFragment(position, typeName, typeId,isTop)

                mCurFragment?.let {
                    it.requestFocus()
                }
            }
        }
        override fun onItemFocus(position: Int, typeName: String, typeId: Int,
            hasFocus: Boolean, isCatedory: Boolean,isTop : Int
        ) {
            // Focusing a category switches the fragment as the user scrolls but leaves focus in
            // the list.
            if (hasFocus && isCatedory) {
                setCurrentFragment(position, typeName, typeId,isTop)
            }
        }
    }

    /**
     * 设置当前显示分类
     */
    private fun setCurrentFragment(position: Int, typeName: String, typeId: Int,isTop : Int) {
        // A repeated focus or click on the shown category does not rebuild its fragment.
        if (position == mCurFragIndex) {
            return
        }
        // The tag string is built from the id, e.g. typeId 7 gives "appstore_7".
        replaceFragment(position,
            CategoryViewModel.newInstance(typeId, typeName, "appstore_$typeId", isTop)
        )
    }

    private fun replaceFragment(position: Int, fragment: BaseRightFragment) {
        mCurFragIndex = position
        mCurFragment = fragment
        // The lambda captures this fragment's position, so pressing LEFT inside it returns focus
        // to the row that opened it.
        fragment.setOnKeyLeftListener {
            val layout = mRecyclerCategory.getLayoutManager()
            val view = layout?.findViewByPosition(position)
            view?.requestFocus()
        }
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of that change possibly not being restored.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_list, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Listeners, service, download and ApkManager are released first, because exitProcess(0) ends
     * the whole process and nothing after it runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        UpgradeService.getInstance().unregisterDownloadStateCallback(this)
        stopCoreService()

        UpgradeService.getInstance().cancalDownload(this)
        ApkManager.getInstance().destory(this)
        exitProcess(0)
    }

    private var mUpgradeDialog : Dialog?= null
    private var updateProgress : Long = 0L

    /**
     * The format "%s%d%%" appends a number and a percent sign to the label, so this shows the
     * label followed by 0%; Html.fromHtml renders any markup in the string resource.
     */
    override fun onPrepared() {
        var mProgressText :String= getString(R.string.download_ing_notify)
        var showContent = StringBuilder(String.format("%s%d%%", mProgressText,0))
        mTvUpdateProgress?.text = Html.fromHtml(showContent.toString())
        mTvUpdateProgress.visibility = View.VISIBLE
    }

    override fun onProgress(currentByte: Long, totalBytes: Long) {
        // Only the largest byte count seen is kept, so the shown percentage never goes backwards.
        if(updateProgress < currentByte){
            updateProgress = currentByte
        }

        // Integer division truncates: 1023 of 2048 bytes gives 102300 / 2048 = 49.
        val percent = updateProgress * 100 / totalBytes

        val mProgressText = getString(R.string.download_ing_notify)
        val showContent = String.format("%s%d%%", mProgressText,percent)

        Logger.i(TAG,"percent : $percent")

        mTvUpdateProgress?.text = Html.fromHtml(showContent.toString())
    }

    override fun onSuccess() {
        // The counter is reset so the next download starts from zero instead of the old maximum.
        updateProgress = 0L
        mTvUpdateProgress.visibility = View.GONE
        // Installs from the same path that showUpgradeDialog set as the download save path.
        DownLoadUtil.appInstall(this,DownLoadUtil.getDownFilePath(this,"classichtvmarket"))
    }

    override fun onFailure(t: Exception) {
        Logger.d(TAG,"update failed :${t.toString()}")
        updateProgress = 0L
        mTvUpdateProgress.visibility = View.GONE
        val toast = Toast.makeText(
            this,
            getString(R.string.normal_upgrade_download_fail),
            Toast.LENGTH_SHORT
        )
        ToastOptimizer.fix(toast)
        toast.show()
    }

    /**
     * Copies the download URLs, MD5 and save path from the bean into an UpgradeConfig. forceUpdate
     * == 1 selects the forced dialog, whose back handler uses the same 2000 ms double-press exit
     * with its own message; any other value selects the normal dialog. Each call replaces
     * mUpgradeDialog.
     */
    private fun showUpgradeDialog(result: UpdateBean?,context: Context) {

        if(result == null) return

        var mConfig = UpgradeConfig()
        mConfig.officialUpgradeWebsite = result.defaultDownloadUrl
        mConfig.upgradeApkMd5 = result.md5
        mConfig.upgradeUrl = result.url
        mConfig.upgradeSpareUrl = result.spareUrl
        mConfig.savePath = DownLoadUtil.getDownFilePath(context,"classichtvmarket")
        if(result.forceUpdate == 1){
            mConfig.isForceUpgrade = true
            mUpgradeDialog = ForceUpgradeDialog(context,result,mConfig)

            (mUpgradeDialog as ForceUpgradeDialog).setOnBackPressedListener({
                if (System.currentTimeMillis() - exitTime > 2000) {
                    // The earlier hint toast is cancelled first, so only one exit hint is on
                    // screen at a time.
                    mExitHintToast?.let {
                        it.cancel()
                    }
                    mExitHintToast = Toast.makeText(this, getString(R.string.press_again_to_exits),Toast.LENGTH_SHORT)
                    ToastOptimizer.fix(mExitHintToast)
                    mExitHintToast?.show()
                    exitTime = System.currentTimeMillis()
                } else {
                    ActivityStack.getInstance().clearAllActivity()
                    finish()
                }
            })
        }else{
            mConfig.isForceUpgrade = false
            mUpgradeDialog = NormalUpgradeDialog(context,result,mConfig)
        }
        mUpgradeDialog?.show()
    }

}
