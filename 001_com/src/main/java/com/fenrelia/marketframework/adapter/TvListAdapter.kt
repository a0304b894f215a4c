/*
 * Binds paged app records to the tiles of a TV grid, showing each app's name, version, size and
 * rounded icon, plus install or upgrade badges taken from PackageUtils. The focus listener scales
 * the tile, records the last touched position, forwards focus and clicks to the listener, and sets
 * the down-focus target for tiles in the last row. Callers use that recorded position in
 * isLeftItem and isTopItem. After an install or uninstall, callers can patch the badges on an
 * existing tile view without rebinding it.
 */
package com.fenrelia.marketframework.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenrelia.framework.glide.GlideLoader
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.utils.AnimationUtil
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.util.PackageUtils

class TvListAdapter(
        private val context: Context,
        private val spanCount: Int,
        private val onRecyclerViewClickListener: OnRecyclerViewClickListener
) : PagedListAdapter<AppDataInfo, TvListAdapter.ViewHolder>(diff) {

    /**
     * Tag passed to Logger for the upgrade message written during binding.
     */
    private var TAG = "AppListAdapter"
    private val mAnimationUtil = AnimationUtil()
    // 当前焦点位置
    private var mCurSelectIndex = -1

    companion object {
        /**
         * Paging matches items by app id and redraws a tile only when the two records are not
         * equal.
         */
        val diff = object : DiffUtil.ItemCallback<AppDataInfo>() {
            override fun areItemsTheSame(oldItem: AppDataInfo, newItem: AppDataInfo): Boolean {
                return oldItem.getAppId() == newItem.getAppId()
            }

            override fun areContentsTheSame(oldItem: AppDataInfo, newItem: AppDataInfo): Boolean {
                return oldItem == newItem
            }

        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mTvAppName = view.findViewById<TextView>(R.id.mTvAppName)
        val mTvAppVersion = view.findViewById<TextView>(com.fenrelia.classichtvmarket.R.id.mTvAppVersion)
        val mTvAppSize = view.findViewById<TextView>(R.id.mTvAppSize)
        val mIvAppIcon = view.findViewById<ImageView>(R.id.mIvAppIcon)
        val mTvInstall = view.findViewById<TextView>(R.id.mTvInstall)
        val mTvUpgrade = view.findViewById<TextView>(R.id.mTvUpgrade)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.mTvAppName.text = item.getAppName()
        holder.mTvAppVersion.text = context.getString(R.string.banben) + item.getAppVersion()
        holder.mTvAppSize.text = context.getString(R.string.app_size) + item.getAppSize()
        // 已安装
        if (PackageUtils.isInstalledByPkgName(context, item.getAppPackageName()!!)) {
            holder.mTvInstall.visibility = View.VISIBLE
            if (PackageUtils.isUpdateByPkgName(context, item.getAppPackageName()!!, item.getAppVersionCode())) {
                holder.mTvUpgrade.visibility = View.VISIBLE
                holder.mTvInstall.visibility = View.GONE
                Logger.d(TAG, "new version : ${item.getAppVersionCode()}")
            } else {
                holder.mTvUpgrade.visibility = View.GONE
            }
        } else {
            // 未安装
            holder.mTvInstall.visibility = View.GONE
            holder.mTvUpgrade.visibility = View.GONE
        }
        GlideLoader.loadImage(context, holder.mIvAppIcon, R.mipmap.ic_default_app, item.getAppIcon()
                , RequestOptions.bitmapTransform(RoundedCorners(16)))
        // 焦点位置监听
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            holder.mTvAppName.isSelected = hasFocus
            // This runs on focus loss as well as gain, so the index holds whichever tile changed
            // focus last.
            mCurSelectIndex = position
            if (hasFocus) {
                mAnimationUtil.scale(view, 1.1f)
            } else {
                mAnimationUtil.scaleBack(view, 1.1f)
            }
            // 焦点回调
            onRecyclerViewClickListener.onFocusClick(position, hasFocus)
            setupNextFocusDownId(view, position, hasFocus)
        }
        // item点击
        holder.itemView.setOnClickListener {
            // The app id is converted with toInt, so it must be a numeric string.
            onRecyclerViewClickListener.onItemClick(position, item.getAppPackageName()!!, item.getAppId()!!.toInt())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_tv_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * 是否左侧按钮
     *
     * @return boolean
     */
    fun isLeftItem(): Boolean {
        // For example, with spanCount 3, index 3 gives 3 % 3 = 0, which means column zero.
        return mCurSelectIndex % spanCount == 0
    }

    /**
     * 是否顶部Item
     */
    fun isTopItem(): Boolean {
        // Only indices 0, 1 and 2 count as the top row.
        return mCurSelectIndex >= 0 && mCurSelectIndex < 3
    }

    /**
     * 获取当前数据
     */
    fun getData(): List<AppDataInfo> {
        // Returns a snapshot of the current PagedList, or an empty list when no list has been
        // submitted.
        return currentList?.snapshot() ?: mutableListOf()
    }

    /**
     * 更新安装信息
     *
     * @param pkgName String
     * @param version Int
     */
    fun updateInstallState(focusView: View?, pkgName: String, version: Int) {
        // This works on the tile view itself rather than its position, so only that tile's badges
        // change until the next rebind.
        if (focusView == null) {
            return
        }
        val installView = focusView.findViewById<TextView>(R.id.mTvInstall)
        val upgradeView = focusView.findViewById<TextView>(R.id.mTvUpgrade)
        installView.visibility = View.VISIBLE
        if (PackageUtils.isUpdateByPkgName(context, pkgName, version)) {
            installView.visibility = View.GONE
            upgradeView.visibility = View.VISIBLE
        } else {
            upgradeView.visibility = View.GONE
        }
    }

    /**
     * 卸载后，刷新条目UI
     */
    fun updateUnInstallState(focusView: View?) {
        if (focusView == null) {
            return
        }
        val installView = focusView.findViewById<TextView>(R.id.mTvInstall)
        val upgradeView = focusView.findViewById<TextView>(R.id.mTvUpgrade)
        installView.visibility = View.GONE
        upgradeView.visibility = View.GONE
    }

    private fun setupNextFocusDownId(itemView: View, pos: Int, hasFocus: Boolean) {
        if (hasFocus) {
            val total = itemCount
            var mod = total % 3
            if (mod == 0) {
                mod = 3
            }
            // The last row holds total % 3 tiles, or 3 when that is zero. For example, with 10
            // items mod = 1, so only position 9 qualifies. With 9 items mod = 3, so positions 6 to
            // 8 qualify.
            if (pos >= total - mod && pos < total) {
                // The down-focus target is pointed at the tile's own view id.
                itemView.nextFocusDownId = itemView.id
            }
        } else {
            // When focus is lost, the override is cleared so a rebound tile does not keep it.
            itemView.nextFocusDownId = View.NO_ID
        }
    }

    override fun getItemId(position: Int): Long {
        // Item ids equal the adapter position.
        return position.toLong()
    }

    interface OnRecyclerViewClickListener {
        /**
         * recyclerview 点击回调
         */
        fun onItemClick(position: Int, pkgName: String, appId: Int)

        /**
         * recyclerview 焦点回调
         */
        fun onFocusClick(position: Int, hasFocus: Boolean)
    }

}
