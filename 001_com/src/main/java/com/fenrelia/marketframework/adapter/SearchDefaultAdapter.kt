/*
 * Backs a RecyclerView of recommended apps for the search screen. Callers feed AppStarInfo lists
 * through addData or wipe them with clearData, and each bind fills an item with the app name and a
 * rounded icon loaded through GlideLoader. Focus on an item scales it up and marks its name
 * selected. A click hands the bind-time position, package name and parsed app id to the
 * OnSearchClickListener supplied at construction.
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
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.util.getNotNullStr
import com.fenrelia.marketframework.util.parseInt

/**
 * describe: 搜索默认适配器（大家都在搜）
 */
class SearchDefaultAdapter(
    private var context: Context,
    private var onSearchClickListener: OnSearchClickListener,
) :
    RecyclerView.Adapter<SearchDefaultAdapter.ViewHolder>() {
    /**
     * Backing list owned by the adapter; it only grows through addData and only empties through
     * clearData, so its size is the item count.
     */
    private val data = ArrayList<AppStarInfo>()
    private val mAnimationUtil = AnimationUtil()

    fun addData(tempData: List<AppStarInfo>?) {
        if (tempData.isNullOrEmpty()) {
            return
        }
        this.data.addAll(tempData)
        // The new rows start where the old list ended: with 5 items held and 3 added, the size
        // becomes 8 and rows 5 to 7 are announced. A null or empty list returns before any notify.
        notifyItemRangeInserted(data.size - tempData.size, tempData.size)
    }

    fun clearData() {
        this.data.clear()
        // Every row is gone, so a full change notification is sent rather than a range.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_search_poprecommend, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position].run {
            holder.mAppName.text = getAppName()
            GlideLoader.loadImage(
                context,
                holder.mIcon,
                R.mipmap.ic_default_app,
                data[position].getAppIcon(),
                RequestOptions.bitmapTransform(RoundedCorners(16))
            )
        }

        holder.itemView.setOnFocusChangeListener { view, b ->
            holder.mAppName.isSelected = b
            if (b) {
                mAnimationUtil.scale(view, 1.1f)
            } else {
                mAnimationUtil.scaleBack(view, 1.1f)
            }
        }

        holder.itemView.setOnClickListener {
            onSearchClickListener.onItemClick(
                position,
                data[position].getAppPackageName().getNotNullStr(),
                data[position].getAppId().parseInt()
            )
        }
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mIcon: ImageView = view.findViewById(R.id.mIvSearchPopIcon)
        val mAppName: TextView = view.findViewById(R.id.mAppName)
    }

    /**
     * 搜索监听
     */
    interface OnSearchClickListener {
        fun onItemClick(position: Int, pkgName: String, appId: Int)
    }
}
