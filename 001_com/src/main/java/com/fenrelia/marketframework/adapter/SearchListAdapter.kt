/*
 * Backs the RecyclerView of search results. Callers append AppDataInfo pages with addData or empty
 * the list with clearData, and each bind fills the name, size, type tag, icon, install marker and
 * a version line that changes when PackageUtils reports an update for the package. Focus changes
 * scale the item, mark its texts selected and are forwarded to OnClickListener.onSearchItemFocus,
 * while clicks pass the bind-time position, package name and parsed app id to onSearchItemClick.
 * updateInstallState lets a caller reveal the install marker on an item view already on screen
 * without rebinding.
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
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.utils.AnimationUtil
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.util.PackageUtils
import com.fenrelia.marketframework.util.getNotNullStr
import com.fenrelia.marketframework.util.parseInt

/**
 * describe: 搜索列表适配器
 */
class SearchListAdapter(
    private var context: Context,
    private var onClickListener: OnClickListener
) :
    RecyclerView.Adapter<SearchListAdapter.ViewHolder>() {
    private val data = ArrayList<AppDataInfo>()
    private val mAnimationUtil = AnimationUtil()
    var totalSize = 0

    fun addData(tempData: List<AppDataInfo>?) {
        if (tempData.isNullOrEmpty()) {
            return
        }
        this.data.addAll(tempData)
        // Announces only the appended rows: the first new index is the old size, so 10 held plus 4
        // added gives a size of 14 and rows 10 to 13. Null or empty input leaves the list and the
        // views untouched.
        notifyItemRangeInserted(data.size - tempData.size, tempData.size)
    }

    fun clearData() {
        this.data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_search_result, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position].run {
            holder.mTvResultName.text = getAppName()
            // The size label is the localized prefix string with the raw size value appended
            // directly; no separator is added here.
            holder.mTvResultSize.text = context.getString(R.string.search_result_size) + getAppSize()
            // Both branches set visibility because holders are recycled; dropping one branch would
            // let a row keep the tag state of the item it showed before.
            if (getTypeName().isNullOrEmpty()) {
                holder.mTvResultTable.visibility = View.GONE
            } else {
                holder.mTvResultTable.visibility = View.VISIBLE
                holder.mTvResultTable.text = getTypeName()
            }

            GlideLoader.loadImage(
                context,
                holder.mIvResultIcon,
                R.mipmap.ic_default_app,
                data[position].getAppIcon(),
                RequestOptions.bitmapTransform(RoundedCorners(16))
            )

            // The install marker is likewise set in both branches, and is shown only when
            // PackageUtils finds a package with this name on the device.
            if (PackageUtils.isInstalledByPkgName(context, getAppPackageName().getNotNullStr())) {
                holder.mTvInstall.visibility = View.VISIBLE
            } else {
                holder.mTvInstall.visibility = View.GONE
            }

            // When PackageUtils reports an update for this package and catalog version code, the
            // line reads prefix, installed version name, the app_search_version string, then the
            // catalog version. Otherwise it is only the prefix plus the catalog version.
            if (PackageUtils.isUpdateByPkgName(
                    context,
                    getAppPackageName().getNotNullStr(),
                    getAppVersionCode()
                )
            ) {
                val versionCodeNameByPkgName =
                    PackageUtils.getVersionCodeNameByPkgName(
                        context,
                        getAppPackageName().getNotNullStr()
                    )
                holder.mTvResultVersion.text =
                    context.getString(R.string.search_result_banben) +
                            versionCodeNameByPkgName + context.getString(R.string.app_search_version) + getAppVersion()
            } else {
                holder.mTvResultVersion.text =
                    context.getString(R.string.search_result_banben) + getAppVersion()
            }
        }

        holder.itemView.setOnFocusChangeListener { view, b ->
            holder.mTvResultName.isSelected = b
            holder.mTvResultSize.isSelected = b
            holder.mTvResultVersion.isSelected = b
            if (b) {
                mAnimationUtil.scale(view, 1.1f)
            } else {
                mAnimationUtil.scaleBack(view, 1.1f)
            }
            // The listener receives the position captured at bind time, after the local highlight
            // and scale have been applied.
            onClickListener.onSearchItemFocus(position, b)
        }

        holder.itemView.setOnClickListener {
            onClickListener.onSearchItemClick(
                position,
                data[position].getAppPackageName().getNotNullStr(),
                data[position].getAppId().parseInt()
            )
        }
    }

    /**
     * 给对应Item项显示安装状态
     * @param view View?  对应Item的view
     */
    fun updateInstallState(view: View?) {
        // A null view is ignored. Otherwise the mTvInstall child of the given item view is made
        // visible without touching the backing list, so a later rebind recomputes the marker from
        // PackageUtils.
        if (view == null) {
            return
        }

        val mTvResultInstallState: TextView = view.findViewById(R.id.mTvInstall)
        mTvResultInstallState.visibility = View.VISIBLE

    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mIvResultIcon: ImageView = view.findViewById(R.id.mIvResultIcon)
        val mTvResultName: TextView = view.findViewById(R.id.mTvResultName)
        val mTvResultVersion: TextView = view.findViewById(R.id.mTvResultVersion)
        val mTvResultSize: TextView = view.findViewById(R.id.mTvResultSize)
        val mTvResultTable: TextView = view.findViewById(R.id.mTvResultTable)
        val mTvInstall: TextView = view.findViewById(R.id.mTvInstall)
    }

    /**
     * 搜索结果item监听
     */
    interface OnClickListener {
        /**
         * 选中item状态回调
         * @param position Int 位置
         * @param hasFocus Boolean true:选中 false:未选中
         */
        fun onSearchItemFocus(position: Int, hasFocus: Boolean)

        /**
         * 点击item回调
         * @param position Int 位置
         * @param pkgName String pkgName
         * @param appId Int appId
         */
        fun onSearchItemClick(position: Int, pkgName: String, appId: Int)
    }
}
