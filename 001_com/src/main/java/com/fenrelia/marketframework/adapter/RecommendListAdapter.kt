/*
 * A RecyclerView adapter that shows a list of AppStarInfo entries as cells, each with an icon, a
 * name, the first preview image, a star rating, a version, a size and a download or install status
 * area. onBindViewHolder first checks each entry against the device's installed packages through
 * PackageUtils, unless a download or install is under way, and writes the result back into the
 * entry. It then sets the progress ring and the installed, update and error views from that state.
 * updateDownloadState, updateInstallState and updateUninstallState let a caller change one item
 * without a rebind: they store the new state in the data entry and change the given item view
 * directly, so a later rebind shows the same status.
 */
package com.fenrelia.marketframework.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenrelia.framework.glide.GlideLoader
import com.fenrelia.framework.model.AppStarInfo
import com.fenrelia.framework.utils.AnimationUtil
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.util.PackageUtils
import com.fenrelia.marketframework.util.RatingStarBar
import com.fenrelia.marketframework.util.getNotNullStr
import com.fenrelia.marketframework.util.parseInt
import com.fenrelia.marketframework.view.CircleProgressBarView

/**
 *游戏信息适配器
 */
class RecommendListAdapter(
    private var context: Context, //上下文
    private var spanCount:Int,
    private var data: ArrayList<AppStarInfo>, //数据
    private var onRecyclerViewClickListener: OnRecyclerViewClickListener//监听
) : RecyclerView.Adapter<RecommendListAdapter.ViewHolder>() {

    private var TAG = "RecommendListAdapter"
    /**
     * Stays -1 until some item's focus changes. The focus listener sets it on both gain and loss,
     * so it holds the position of the last item whose focus changed. With -1 and a spanCount of 4,
     * -1 % 4 is -1, so isLeftItem and isTopItem both return false.
     */
    private var mCurSelectIndex = -1
    /**
     * One instance is shared by every cell for the focus scale-up and scale-back.
     */
    private val mAnimationUtil = AnimationUtil()

    /**
     * 设置数据
     */
    fun setData(data: ArrayList<AppStarInfo>) {
        // The adapter keeps the passed list itself rather than a copy, so states written later by
        // the update methods land in the caller's list too. notifyDataSetChanged rebinds every
        // visible cell.
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * 获取数据
     */
    fun getData() = data

    /**
     * 创建新View，被LayoutManager所调用
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * 将数据与界面进行绑定的操作
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Binding writes back into this entry: the installed check below may change its state.
        val info = data[position]

        viewHolder.mTvAppName.text = info.getAppName()

        viewHolder.mRatingStar.setStarNum(info.getAppStar().parseInt())

        //是否已安装
        if (info.getState() != AppStarInfo.State.DOWNLOADING && info.getState() != AppStarInfo.State.INSTALLING &&
            PackageUtils.isInstalledByPkgName(context,info.getAppPackageName().getNotNullStr())){
            // DOWNLOADING and INSTALLING are skipped so that a package already on the device
            // cannot replace the progress shown for a running download or install. Entries in any
            // other state whose package is found become INSTALLED here. Entries whose package is
            // absent keep whatever state they already had.
            info.setState(AppStarInfo.State.INSTALLED)
            //是否有更新
            if (PackageUtils.isUpdateByPkgName(context,info.getAppPackageName().getNotNullStr(),info.getAppVersionCode().parseInt()))
                // The catalog version code is compared with the installed package. When an update
                // is reported, NEW_VERSION replaces INSTALLED.
                info.setState(AppStarInfo.State.NEW_VERSION)
        }

        // Holders are recycled, so every branch sets the state of the progress ring and the
        // visibility of the error, installed and update views. Without this, a view left visible
        // by the previous item would still show.
        when (info.getState()) {
            //安装中
            AppStarInfo.State.INSTALLING -> {
                viewHolder.mProgressBarView.setState(CircleProgressBarView.State.NORMAL)
                // A full ring with the installing text marks an install in progress.
                viewHolder.mProgressBarView.setProgress(100)
                viewHolder.mIvDownloadError.visibility = View.GONE
                //已安装显示
                viewHolder.mTvInstalled.visibility = View.VISIBLE
                viewHolder.mTvInstalled.setText(R.string.installing)
                viewHolder.mTvUpdate.visibility = View.GONE
            }
            //已安装
            AppStarInfo.State.INSTALLED -> {
                viewHolder.mProgressBarView.setProgress(100)
                viewHolder.mProgressBarView.setState(CircleProgressBarView.State.NORMAL)
                //已安装显示
                viewHolder.mTvInstalled.visibility = View.VISIBLE
                viewHolder.mIvDownloadError.visibility = View.GONE
                viewHolder.mTvInstalled.setText(R.string.installed)
                viewHolder.mTvUpdate.visibility = View.GONE
            }
            //有新版本
            AppStarInfo.State.NEW_VERSION -> {
                viewHolder.mProgressBarView.setState(CircleProgressBarView.State.NORMAL)
                viewHolder.mIvDownloadError.visibility = View.GONE
                viewHolder.mTvInstalled.visibility = View.GONE
                viewHolder.mTvUpdate.visibility = View.VISIBLE
            }

            //下载中
            AppStarInfo.State.DOWNLOADING -> {
                viewHolder.mProgressBarView.setState(CircleProgressBarView.State.DOWNLOADING)
                viewHolder.mIvDownloadError.visibility = View.GONE
                // The stored progress is set by updateDownloadState, so a rebind in the middle of
                // a download restores the last value.
                viewHolder.mProgressBarView.setProgress(info.getDownloadProcess())
                viewHolder.mTvInstalled.visibility = View.GONE
                viewHolder.mTvUpdate.visibility = View.GONE
            }

            //下载失败
            AppStarInfo.State.DOWNLOAD_FAIL -> {
                // A full ring in the ERR state, together with the error icon, is the failed look;
                // updateInstallState produces the same look for both failure flags.
                viewHolder.mProgressBarView.setProgress(100)
                viewHolder.mProgressBarView.setState(CircleProgressBarView.State.ERR)
                viewHolder.mIvDownloadError.visibility = View.VISIBLE
                viewHolder.mTvInstalled.visibility = View.GONE
                viewHolder.mTvUpdate.visibility = View.GONE
            }

            else -> {
                // Covers any state not listed above, such as UNINSTALL set by
                // updateUninstallState.
                viewHolder.mIvDownloadError.visibility = View.GONE
                viewHolder.mProgressBarView.setState(CircleProgressBarView.State.NORMAL)
                viewHolder.mTvInstalled.visibility = View.GONE
                viewHolder.mTvUpdate.visibility = View.GONE
            }
        }

        GlideLoader.loadImage(
            context,viewHolder.mIvAppIcon,
            R.mipmap.ic_default_app,info.getAppIcon(),
            RequestOptions.bitmapTransform(RoundedCorners(16)))

        // The image field holds a comma-separated list, and only the first entry is shown. For
        // example, "a.png,b.png" shows a.png. split always returns at least one element, so
        // imgs[0] cannot go out of range.
        val imgList = info.getAppImg().getNotNullStr().split(",")
        val imgs: ArrayList<String> = ArrayList()
        imgs.addAll(imgList)

        GlideLoader.loadImage(
            context,viewHolder.mIvAppIntroduction,
            R.mipmap.ic_default_recommend_placeholder,
            imgs[0],RequestOptions.bitmapTransform(RoundedCorners(12)))

        // For example, a version name of 1.2 is shown as V1.2.
        viewHolder.mTvVersion.text = "V"+info.getAppVersionName()
        viewHolder.mTvSize.text = info.getAppSize()

        // The lambda keeps the position passed to this bind. That value is what mCurSelectIndex,
        // onItemFocus and the down-focus rule receive.
        viewHolder.itemView.setOnFocusChangeListener { view, hasFocus ->
            mCurSelectIndex = position
            viewHolder.mTvAppName.isSelected = hasFocus
            if (hasFocus){//选中
                mAnimationUtil.scale(view,1.1f)
            }else{//取消选中
                mAnimationUtil.scaleBack(view,1.1f)
            }
            //选中监听
            onRecyclerViewClickListener.onItemFocus(position,hasFocus)
            //处理无第二排的item焦点问题
            setupNextFocusDownId(view,position,hasFocus)

        }

        //点击事件
        viewHolder.itemView.setOnClickListener {
            // Sends the bind-time position and the entry, which update methods may have changed
            // since.
            onRecyclerViewClickListener.onItemClick(position,info)
        }

    }

    /**
     * 处理无第二排的item焦点问题
     * @param itemView         itemView
     * @param pos          pos
     * @param hasFocus     选中状态
     */
    private fun setupNextFocusDownId(itemView: View, pos: Int, hasFocus: Boolean) {
        // Keeps focus on the item when down is pressed from the last group of items, counted in
        // threes. With 7 items the remainder is 1, so the group starts at index 6 and only
        // position 6 holds focus. With 9 items the remainder is 0, so the group has 3 items and
        // positions 6, 7 and 8 hold focus.
        if (hasFocus) {
            //最后一排的item向下时焦点停留在自身
            val itemCount = itemCount
            val remainder = itemCount % 3
            val firstRowCount = if (remainder == 0) 3 else remainder
            val firstRowItemStartIndex = itemCount - firstRowCount
            if (firstRowItemStartIndex <= pos && pos < itemCount) {
                itemView.nextFocusDownId = itemView.id
            }
        } else {
            // -1 is View.NO_ID, which clears the override so that default focus search applies
            // again.
            itemView.nextFocusDownId = -1
        }
    }


    /**
     * 自定义ViewHolder类
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //应用图标
        val mIvAppIcon: ImageView = view.findViewById(R.id.mIvAppIcon)
        //应用名称
        val mTvAppName: TextView = view.findViewById(R.id.mTvAppName)
        //应用介绍图
        val mIvAppIntroduction: ImageView = view.findViewById(R.id.mIvAppIntroduction)
        //应用评分
        val mRatingStar: RatingStarBar = view.findViewById(R.id.mRatingStar)
        //应用版本
        val mTvVersion: TextView = view.findViewById(R.id.mTvVersion)
        //应用大小
        val mTvSize: TextView = view.findViewById(R.id.mTvSize)
        ////已安装
        val mTvInstalled: TextView = view.findViewById(R.id.mTvInstalled)
        ////更新
        val mTvUpdate: TextView = view.findViewById(R.id.mTvUpdate)
        //下载错误
        val mIvDownloadError: ImageView = view.findViewById(R.id.mIvDownloadError)
        //下载进度
        val mProgressBarView: CircleProgressBarView = view.findViewById(R.id.mProgressBarView)
    }

    override fun getItemCount() = data.size

    /**
     * Ids equal positions, so an id goes with a slot in the list, not with a particular entry.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * 返回当前选中的item是否包含最终左边边缘一列
     */
    fun isLeftItem() = mCurSelectIndex % spanCount == 0


    /**
     * 返回当前选中的item是否是第一个
     */
    fun isTopItem() = mCurSelectIndex == 0

    /**
     * 下载中
     */
    fun updateDownloadState(position: Int, itemView: View?,downLoadProcess: Int) {
        // Out-of-range positions are ignored. itemView may be null, for example when the cell is
        // off screen. Then only the entry is updated, and the next bind shows the change.
        if (position >= 0 && position < data.size) {
            // viewHolder here holds the AppStarInfo entry at position, not a holder.
            val viewHolder = data[position]
            val installed = itemView?.findViewById<TextView>(R.id.mTvInstalled)
            val update = itemView?.findViewById<TextView>(R.id.mTvUpdate)
            val progress = itemView?.findViewById<CircleProgressBarView>(R.id.mProgressBarView)
            // State and progress are stored first so that the DOWNLOADING branch of
            // onBindViewHolder shows the same thing after a rebind.
            viewHolder.setState(AppStarInfo.State.DOWNLOADING)
            viewHolder.setDownloadProcess(downLoadProcess)
            installed?.visibility = View.GONE
            update?.visibility = View.GONE
            progress?.setState(CircleProgressBarView.State.DOWNLOADING)
            progress?.setProgress(downLoadProcess)
        }
    }

    /**
     * 安装状态
     */
    fun updateInstallState(
        position: Int,
        itemView: View?,
        mDownloadFailed: Boolean,
        mInstalling: Boolean,
        mInstallSuccess: Boolean,
        mIntallFailed: Boolean
    ) {

        // The flags are checked in order: mInstalling, then mInstallSuccess, then either failure
        // flag. If all are false, nothing changes.
        if (position >= 0 && position < data.size) {
            val viewHolder = data[position]
            val installed = itemView?.findViewById<TextView>(R.id.mTvInstalled)
            val update = itemView?.findViewById<TextView>(R.id.mTvUpdate)
            val progress = itemView?.findViewById<com.fenrelia.marketframework.view.CircleProgressBarView>(R.id.mProgressBarView)
            val downloadError = itemView?.findViewById<ImageView>(R.id.mIvDownloadError)
            //正在安装
            if (mInstalling) {
                viewHolder.setState(AppStarInfo.State.INSTALLING)
                progress?.setState(com.fenrelia.marketframework.view.CircleProgressBarView.State.NORMAL)
                downloadError?.visibility = View.GONE
                //已安装显示
                installed?.visibility = View.VISIBLE
                update?.visibility = View.GONE
                progress?.setProgress(100)
                installed?.setText(R.string.installing)
            } else if (mInstallSuccess) {//安装成功

                // The entry is first marked INSTALLED, and the check below may raise it to
                // NEW_VERSION.
                viewHolder.setState(AppStarInfo.State.INSTALLED)
                progress?.setState(com.fenrelia.marketframework.view.CircleProgressBarView.State.NORMAL)
                downloadError?.visibility = View.GONE
                update?.visibility = View.GONE
                //已安装显示
                installed?.visibility = View.VISIBLE
                installed?.setText(R.string.installed)
                //是否有新版本
                val info = viewHolder
                // If the installed package is older than the catalog version code, the update view
                // replaces the installed text.
                if (PackageUtils.isUpdateByPkgName(context,info.getAppPackageName().getNotNullStr(),info.getAppVersionCode().parseInt())){
                    viewHolder.setState(AppStarInfo.State.NEW_VERSION)
                    downloadError?.visibility = View.GONE
                    progress?.setState(com.fenrelia.marketframework.view.CircleProgressBarView.State.NORMAL)
                    update?.visibility = View.VISIBLE
                    installed?.visibility = View.GONE
                    installed?.setText(R.string.installed)
                }

            } else if (mIntallFailed || mDownloadFailed) {
                // Install and download failures both map to DOWNLOAD_FAIL, so onBindViewHolder
                // shows the same error look for both.
                viewHolder.setState(AppStarInfo.State.DOWNLOAD_FAIL)
                progress?.setProgress(100)
                downloadError?.visibility = View.VISIBLE
                //下载错误图标
                progress?.setState(com.fenrelia.marketframework.view.CircleProgressBarView.State.ERR)

                update?.visibility = View.GONE
                installed?.visibility = View.GONE
            }
        }

    }
    /**
     * 卸载状态
     */
    fun updateUninstallState(
        position: Int,
        itemView: View?
    ) {

        // Rather than assuming the package was removed, this asks the device whether the package
        // is still installed.
        if (position >= 0 && position < data.size) {
            val viewHolder = data[position]
            val installed = itemView?.findViewById<TextView>(R.id.mTvInstalled)
            val update = itemView?.findViewById<TextView>(R.id.mTvUpdate)
            val progress = itemView?.findViewById<com.fenrelia.marketframework.view.CircleProgressBarView>(R.id.mProgressBarView)

            //判断安装状态
            if (PackageUtils.isInstalledByPkgName(context,viewHolder.getAppPackageName().getNotNullStr())) {
                //已安装
                Logger.d(TAG, "INSTALLED isInstalledByPkgName")
                // The package is still present, so the entry gets the same INSTALLED or
                // NEW_VERSION outcome as in onBindViewHolder.
                viewHolder.setState(AppStarInfo.State.INSTALLED)
                update?.visibility = View.GONE
                installed?.visibility = View.VISIBLE
                installed?.setText(R.string.installed)
                val info = viewHolder
                if (PackageUtils.isUpdateByPkgName(context,info.getAppPackageName().getNotNullStr(),info.getAppVersionCode().parseInt())){
                    viewHolder.setState(AppStarInfo.State.NEW_VERSION)
                    update?.visibility = View.VISIBLE
                    installed?.visibility = View.GONE
                    installed?.setText(R.string.installed)
                }
            }else{
                // UNINSTALL is drawn by the else branch of onBindViewHolder, with the status views
                // hidden.
                viewHolder.setState(AppStarInfo.State.UNINSTALL)
                progress?.setState(com.fenrelia.marketframework.view.CircleProgressBarView.State.NORMAL)
                update?.visibility = View.GONE
                installed?.visibility = View.GONE
            }


        }

    }


    /**
     * 创建一个回调接口
     */
    interface OnRecyclerViewClickListener {
        /**
         * Receives the bind-time position and the entry it held at bind time.
         */
        fun onItemClick(position: Int,info: AppStarInfo)
        /**
         * Called on every focus change of an item, for both gain and loss, after the scale
         * animation starts.
         */
        fun onItemFocus(position: Int, hasFocus: Boolean)
    }


}
