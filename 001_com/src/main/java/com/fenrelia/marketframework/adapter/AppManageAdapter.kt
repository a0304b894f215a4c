/*
 * Backs a RecyclerView list of installed apps, where each row shows name, icon, size and version,
 * plus an update area, an uninstall button and an AppUpdateProgressBar, all driven by the
 * AppDataInfo state. Callers fill the list with addData, and onBindViewHolder maps each item's
 * state to what the row shows. The methods updateNewVersion, updateDownloadState and
 * updateInstallState first write the new state into the AppDataInfo at the given position. Then,
 * if a row view is passed, they patch that view directly, so a row bound later shows the same
 * state. Clicks on the update area or the uninstall button go to OnManageRvClickListener with a
 * flag telling which one was pressed.
 */
package com.fenrelia.marketframework.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.core.sysopt.toast.ToastOptimizer
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.view.AppUpdateProgressBar

/**
 * The context is used for inflating rows, reading strings and drawables, and showing toasts, so it
 * must stay valid while the adapter is in use.
 */
class AppManageAdapter(
        private var context: Context,
        private var mManageRvClickListener: OnManageRvClickListener
) : RecyclerView.Adapter<AppManageAdapter.ViewHolder>() {
    private val TAG = "AppManageAdapter"

    /**
     * 数据
     */
    private val data: ArrayList<AppDataInfo> = ArrayList()
    /**
     * Appends to the end and notifies only the new range. For example, with 3 items and 2 added,
     * the size becomes 5, so the range starts at 5 - 2 = 3 with a count of 2. A null or empty list
     * changes nothing and sends no notification.
     */
    fun addData(data: List<AppDataInfo>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        this.data.addAll(data)
        notifyItemRangeInserted(getData().size - data.size, data.size)
    }

    /**
     * Returns the backing list itself typed as List, so it reflects every later add, remove or
     * clear made by this adapter.
     */
    fun getData(): List<AppDataInfo> {
        return data
    }

    /**
     * The object is removed by equality, while the notification uses the index the caller passes.
     * The caller must pass the index where that object sits. A null info or an out-of-range index
     * removes nothing and returns false.
     */
    fun remove(index: Int, info: AppDataInfo?): Boolean {
        if (info != null && index >= 0 && index < getData().size) {
            val remove: Boolean = data.remove(info)
            notifyItemRemoved(index)
            return remove
        }
        return false
    }


    /**
     * notifyDataSetChanged is used because all rows vanish at once.
     */
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_manage_apps, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Every branch sets visibility, progress-bar state and version text again, because a recycled
     * holder still carries whatever the previous item left on it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val appDataInfo = data[position]
        holder.mTvAppName.text = appDataInfo.getAppName()
        holder.mIvAppIcon.setBackgroundDrawable(appDataInfo.getDrawableIcon())
        holder.mTvAppSize.text = context.getString(R.string.app_manage_size) + appDataInfo.getAppSize()
        // DOWNLOADING and INSTALLING hide the update area and uninstall button so only the
        // progress bar is seen. DOWNLOAD_FAIL and NEW_VERSION show "update to" with the new
        // version, but each uses a different button background. Any other state, such as
        // INSTALLED, shows the latest-version label and the current version only.
        when (appDataInfo.getState()) {
            AppDataInfo.State.DOWNLOADING -> {
                holder.mLlAppUpdate.visibility = View.GONE
                holder.mBtnAppUninstall.visibility = View.GONE
                holder.mUpdateProgressBar.setState(AppUpdateProgressBar.State.DOWNLOADING)
                holder.mTvAppVersion.text = context.getString(R.string.manage_version) +
                        appDataInfo.getAppVersion() + context.getString(R.string.app_manage_version) + appDataInfo.getNewVersion()
                holder.mUpdateProgressBar.updateProgress(appDataInfo.getDownloadProcess())
            }
            AppDataInfo.State.INSTALLING -> {
                holder.mLlAppUpdate.visibility = View.GONE
                holder.mBtnAppUninstall.visibility = View.GONE
                holder.mUpdateProgressBar.setState(AppUpdateProgressBar.State.INSTALLING)
                holder.mTvAppVersion.text = context.getString(R.string.manage_version) +
                        appDataInfo.getAppVersion() + context.getString(R.string.app_manage_version) + appDataInfo.getNewVersion()
            }
            AppDataInfo.State.DOWNLOAD_FAIL -> {
                holder.mLlAppUpdate.visibility = View.VISIBLE
                holder.mBtnAppUninstall.visibility = View.VISIBLE
                holder.mUpdateProgressBar.setState(AppUpdateProgressBar.State.DOWNLOAD_FAILED)
                holder.mBtnAppUpdate.text = String.format(context.getString(R.string.update_to), appDataInfo.getNewVersion())
                holder.mBtnAppUpdate.background = context.resources.getDrawable(R.drawable.manage_operate_selector)
                holder.mTvAppVersion.text = context.getString(R.string.manage_version) +
                        appDataInfo.getAppVersion() + context.getString(R.string.app_manage_version) + appDataInfo.getNewVersion()
            }
            AppDataInfo.State.NEW_VERSION -> {
                holder.mLlAppUpdate.visibility = View.VISIBLE
                holder.mBtnAppUninstall.visibility = View.VISIBLE
                holder.mUpdateProgressBar.setState(AppUpdateProgressBar.State.NORMAL)
                holder.mBtnAppUpdate.text = String.format(context.getString(R.string.update_to), appDataInfo.getNewVersion())
                holder.mBtnAppUpdate.background = context.resources.getDrawable(R.drawable.manage_operate_update_selector)
                holder.mTvAppVersion.text = context.getString(R.string.manage_version) +
                        appDataInfo.getAppVersion() + context.getString(R.string.app_manage_version) + appDataInfo.getNewVersion()
            }
            else -> {
                holder.mLlAppUpdate.visibility = View.VISIBLE
                holder.mBtnAppUninstall.visibility = View.VISIBLE
                holder.mBtnAppUpdate.background = context.resources.getDrawable(R.drawable.manage_operate_selector)
                holder.mUpdateProgressBar.setState(AppUpdateProgressBar.State.NORMAL)
                holder.mBtnAppUpdate.text = context.getString(R.string.latest_version)
                holder.mTvAppVersion.text = context.getString(R.string.manage_version) + appDataInfo.getAppVersion()
            }
        }
        // The listener is set on every bind, so it always closes over the item bound most recently
        // to this holder.
        holder.mLlAppUpdate.setOnClickListener(View.OnClickListener {
            // The branch is chosen by the button text. If it equals the latest_version string,
            // there is no update and a long toast is shown. Any other text means an update is
            // offered, and the click is reported with updater = true.
            if (holder.mBtnAppUpdate.text != context.getString(R.string.latest_version)) {
                // The position passed on is the row's position when the click happens.
                mManageRvClickListener.onItemClick(appDataInfo, holder.adapterPosition, true)
            } else {
                val toast = Toast.makeText(context, context.getString(R.string.latest_version), Toast.LENGTH_LONG)
                ToastOptimizer.fix(toast)
                toast.show()
            }
        })
        // The update area takes focus, and the inner button only mirrors it through its selected
        // state, so its selector drawable can highlight.
        holder.mLlAppUpdate.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> holder.mBtnAppUpdate.isSelected = hasFocus }
        // Uninstall is reported through the same callback with updater = false.
        holder.mBtnAppUninstall.setOnClickListener { mManageRvClickListener.onItemClick(appDataInfo, holder.adapterPosition, false) }
        // The divider under the row is hidden only for the row bound at the last position.
        if (position == getData().size - 1) {
            holder.mIvLine.visibility = View.GONE
        } else {
            holder.mIvLine.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up the row's child views once per holder, so binding does not search the view tree
     * again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mIvAppIcon: ImageView = view.findViewById(R.id.mIvAppIcon)
        val mTvAppName: TextView = view.findViewById(R.id.mTvAppName)
        val mTvAppVersion: TextView = view.findViewById(com.fenrelia.classichtvmarket.R.id.mTvAppVersion)
        val mTvAppSize: TextView = view.findViewById(R.id.mTvAppSize)
        val mBtnAppUpdate: TextView = view.findViewById(R.id.mBtnAppUpdate)
        val mBtnAppUninstall: TextView = view.findViewById(R.id.mBtnAppUninstall)
        val mLlAppUpdate: LinearLayout = view.findViewById(R.id.mLlAppUpdate)
        val mUpdateProgressBar: AppUpdateProgressBar = view.findViewById(R.id.mUpdateProgressBar)
        val mIvLine: View = view.findViewById(R.id.mIvLine)

    }

    /**
     * The updater flag tells the listener whether the update area (true) or the uninstall button
     * (false) was clicked.
     */
    interface OnManageRvClickListener {
        /**
         * item点击事件
         *
         * @param info
         * @param position
         * @param updater
         */
        fun onItemClick(info: AppDataInfo, position: Int, updater: Boolean)
    }

    /**
     * The ID is the position itself, so it changes whenever rows shift, for example after remove.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * 有新版本，更新 MangerUi
     *
     * @param position 列表位置
     * @param view     对应程序的 view
     * @param version
     * @param url      主地址
     * @param spareUrl 备份地址
     */
    fun updateNewVersion(position: Int, view: View?, version: String, url: String, spareUrl: String) {
        // An out-of-range position is ignored, and neither the model nor the view is touched.
        if (position < 0 || position >= data.size) {
            return
        }
        val appDataInfo = data[position]
        appDataInfo.setState(AppDataInfo.State.NEW_VERSION)
        appDataInfo.setNewVersion(version)
        appDataInfo.setAppUrl(url)
        appDataInfo.setSpareUrl(spareUrl)
        // The model is already updated at this point, so a null view (for example, a row not on
        // screen) still ends up in NEW_VERSION when it is next bound.
        if (view == null) return
        val mBtnAppUninstall: TextView = view.findViewById(R.id.mBtnAppUninstall)
        val mLlAppUpdate: LinearLayout = view.findViewById(R.id.mLlAppUpdate)
        val mBtnAppUpdate: TextView = view.findViewById(R.id.mBtnAppUpdate)
        val mTvAppVersion: TextView = view.findViewById(com.fenrelia.classichtvmarket.R.id.mTvAppVersion)
        mBtnAppUninstall.visibility = View.VISIBLE
        mLlAppUpdate.visibility = View.VISIBLE
        mBtnAppUpdate.text = String.format(context.getString(R.string.update_to), version)
        mBtnAppUpdate.background = context.resources.getDrawable(R.drawable.manage_operate_update_selector)
        mTvAppVersion.text = context.getString(R.string.manage_version) + appDataInfo.getAppVersion() +
                context.getString(R.string.app_manage_version) + version
    }

    /**
     * 下载中，更新 MangerUi
     *
     * @param position
     * @param view
     * @param progress
     */
    fun updateDownloadState(position: Int, view: View?, progress: Int) {
        // Out-of-range positions are ignored, the same as in updateNewVersion.
        if (position < 0 || position >= data.size) {
            return
        }
        val appDataInfo = data[position]
        appDataInfo.setState(AppDataInfo.State.DOWNLOADING)
        appDataInfo.setDownloadProcess(progress)
        // State and progress are stored before the view check, so a rebind restores the bar at the
        // same progress value.
        if (view == null) return
        val mBtnAppUninstall: TextView = view.findViewById(R.id.mBtnAppUninstall)
        val mLlAppUpdate: LinearLayout = view.findViewById(R.id.mLlAppUpdate)
        val mUpdateProgressBar: AppUpdateProgressBar = view.findViewById(R.id.mUpdateProgressBar)
        mBtnAppUninstall.visibility = View.GONE
        mLlAppUpdate.visibility = View.GONE
        mUpdateProgressBar.setState(AppUpdateProgressBar.State.DOWNLOADING)
        mUpdateProgressBar.updateProgress(progress)
    }

    /**
     * @param position
     * @param view
     * @param installing 安装中，更新 MangerUi
     * @param success    安装成功，更新 MangerUi
     * @param failed     出错了，更新 MangerUi
     */
    fun updateInstallState(position: Int, view: View?, installing: Boolean, success: Boolean,
                           failed: Boolean) {
        // Out-of-range positions are ignored. Unlike the other update methods, this one keeps
        // going when the view is null, so the model state is still set and the view changes are
        // skipped through the safe calls.
        if (position < 0 || position >= data.size) {
            return
        }
        val appDataInfo = data[position]
        var mBtnAppUninstall: TextView? = null
        var mLlAppUpdate: LinearLayout? = null
        var mUpdateProgressBar: AppUpdateProgressBar? = null
        if (view != null) {
            mBtnAppUninstall = view.findViewById(R.id.mBtnAppUninstall)
            mLlAppUpdate = view.findViewById(R.id.mLlAppUpdate)
            mUpdateProgressBar = view.findViewById(R.id.mUpdateProgressBar)
        }
        // The three flags are checked on their own, not as alternatives. If more than one is true,
        // each block runs in order and the last one wins, so failed overrides success, which
        // overrides installing.
        if (installing) {
            appDataInfo.setState(AppDataInfo.State.INSTALLING)
            mBtnAppUninstall?.visibility = View.GONE
            mLlAppUpdate?.visibility = View.GONE
            Logger.d(TAG, "installing ; " + mUpdateProgressBar?.currentState)
            mUpdateProgressBar?.setState(AppUpdateProgressBar.State.INSTALLING)
        }
        // On success, the state becomes INSTALLED, so a later bind takes the else branch and shows
        // the latest-version label.
        if (success) {
            appDataInfo.setState(AppDataInfo.State.INSTALLED)
            mBtnAppUninstall?.visibility = View.VISIBLE
            mLlAppUpdate?.visibility = View.VISIBLE
            Logger.d(TAG, "success")
            mUpdateProgressBar?.setState(AppUpdateProgressBar.State.NORMAL)
            Logger.d(TAG, "mUpdateProgressBar : " + mUpdateProgressBar?.currentState)
            // The installed version only takes the new version when one was recorded. For example,
            // if getNewVersion() returns "2.0", the app version becomes "2.0" and the row shows
            // it. If it is empty, the old version is kept and the row's text is left as it was.
            if (!TextUtils.isEmpty(appDataInfo.getNewVersion())) {
                appDataInfo.setAppVersion(appDataInfo.getNewVersion())
                //应用列表上更新 Ui
                updateAppVersion(view, appDataInfo.getAppVersion() ?: "")
            }
        }
        // A failure is stored as DOWNLOAD_FAIL, so the row again offers the update, with the
        // failure style on the progress bar.
        if (failed) {
            appDataInfo.setState(AppDataInfo.State.DOWNLOAD_FAIL)
            mBtnAppUninstall?.visibility = View.VISIBLE
            mLlAppUpdate?.visibility = View.VISIBLE
            Logger.d(TAG, "failed")
            mUpdateProgressBar?.setState(AppUpdateProgressBar.State.DOWNLOAD_FAILED)
        }
    }

    /**
     * 应用列表一直存在的View，要把最新的版本号显示出来
     *
     * @param view
     * @param version
     */
    private fun updateAppVersion(view: View?, version: String) {
        // This only changes a view that is given. The model's version is set by the caller before
        // this is called, so a later bind shows the same text.
        if (view == null) return
        val mBtnAppUpdate: TextView = view.findViewById(R.id.mBtnAppUpdate)
        val mTvAppVersion: TextView = view.findViewById(com.fenrelia.classichtvmarket.R.id.mTvAppVersion)
        mBtnAppUpdate.text = context.getString(R.string.latest_version)
        mBtnAppUpdate.background = context.resources.getDrawable(R.drawable.manage_operate_selector)
        mTvAppVersion.text = context.getString(R.string.manage_version) + version
    }

}
