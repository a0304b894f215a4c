/*
 * Binds a list of CategoryDao entries to rows of a name and an icon, and drives each row's
 * highlighted look from focus on a key-navigated list. Each bind sets up four things: the row's
 * icon selector, a focus listener that toggles the selected state and text colour and reports to
 * OnItemListener, a click listener, and, on the first and last rows only, a key listener. That key
 * listener records an up or down press at the list edge in focusPosition, so the next focus loss
 * on that row keeps its highlight. mLastFocusView holds the last highlighted row so
 * setTableSecondFocus can restore its look after a click.
 */
package com.fenrelia.marketframework.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenrelia.framework.model.CategoryDao
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.util.getNotNullStr

/**
 * 分类列表 适配器
 */
class CategoryListAdapter(private var context: Context, private var data: List<CategoryDao>) : RecyclerView.Adapter<CategoryListAdapter.ViewHolder>() {

    private var TAG = "CategoryListAdapter"
    private var mLastFocusView: View? = null
    private var mListener: OnItemListener? = null
    /**
     * Index of an edge row whose highlight survives its next focus loss; -1 means none. The key
     * listener sets it and the focus listener clears it.
     */
    private var focusPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dao = data[position]
        holder.name.text = dao.getTypeName()
        //聚焦效果
        addSelectorFromNet(context, dao.getNoCheckIcon().getNotNullStr(), dao.getCheckIcon().getNotNullStr(), dao.iconId, dao.iconIdFocus, holder.icon)
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus || focusPosition == position) {
                mLastFocusView = v
                holder.icon.isSelected = true
                holder.name.isSelected = true
                holder.name.setTextColor(context.resources.getColor(R.color.color_1ad9ff))
                focusPosition = -1
            } else {
                holder.icon.isSelected = false
                holder.name.isSelected = false
                holder.name.setTextColor(context.resources.getColor(R.color.color_8a9499))
            }
            // Called on both gain and loss with the real hasFocus, even when the highlight was
            // kept; dao.id is passed as the type argument.
            mListener?.onItemFocus(position, dao.getTypeName().getNotNullStr(), dao.id, hasFocus, dao.isCategoryData, dao.getIsTop())
            Logger.d(TAG, "onItemFocus : ${dao.getTypeName()}")
        }
        holder.itemView.setOnClickListener { v ->
            mListener?.onItemClick(position, dao.getTypeName().getNotNullStr(), dao.id, dao.isCategoryData, dao.getIsTop())
            setTableSecondFocus()
        }
        // Only presses past the first or last row are recorded, so other rows get no key listener.
        if (position == 0 || position == data.size - 1) {
            holder.itemView.setOnKeyListener { v, keyCode, event ->
                if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
                    focusPosition = 0
                } else if (position == data.size - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN) {
                    focusPosition = data.size - 1
                }
                // Returning false leaves the key event unconsumed, so normal focus movement still
                // happens after the press is recorded.
                false
            }
        }
    }

    /**
     * 设置最后焦点框保持聚焦状态
     */
    fun setTableSecondFocus() {
        if (mLastFocusView != null) {
            // A fresh holder is built only to look up the name and icon views inside the stored
            // row view.
            val holder = ViewHolder(mLastFocusView!!)
            holder.icon.isSelected = true
            holder.name.isSelected = true
            holder.name.setTextColor(context.resources.getColor(R.color.color_1ad9ff))
        }
    }

    /**
     * 设置列表项
     */
    fun setData(data: List<CategoryDao>) {
        // Replaces the whole list and rebinds every row, so the listeners and edge checks pick up
        // the new positions.
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    private fun addSelectorFromNet(context: Context, normalUrl: String, selectUrl: String, iconId: Int, iconIdFocus: Int, imageView: ImageView) {
        // The local selector is set only when both resource ids are nonzero; it shows until both
        // network icons have loaded.
        if (iconId != 0 && iconIdFocus != 0) {
            val drawable = StateListDrawable()
            //第一个参数为聚焦drawable
            drawable.addState(intArrayOf(android.R.attr.state_selected), context.resources.getDrawable(iconIdFocus))
            //第二个参数默认drawable
            drawable.addState(intArrayOf(-android.R.attr.state_selected), context.resources.getDrawable(iconId))
            imageView.setBackgroundDrawable(drawable)
        }

        // 动态获取图片 设置图标
        val drawable = StateListDrawable()
        // The view remembers the icons it is bound to, so a load for a row it no longer shows is
        // not set on it.
        imageView.tag = selectUrl + normalUrl

        //第一个参数为聚焦drawable
        Glide.with(context)
            .load(selectUrl)
            .dontAnimate()
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The normal icon is requested only after the selected one has loaded, so if
                    // the first load fails the earlier background stays.
                    drawable.addState(intArrayOf(android.R.attr.state_selected), resource)
                    //第二个参数默认drawable
                    Glide.with(context)
                        .load(normalUrl)
                        .dontAnimate()
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                drawable.addState(intArrayOf(-android.R.attr.state_selected), resource)
                                // The background is swapped only here, once both states are
                                // present, so the row never shows a selector with one state.
                                if (imageView.tag == selectUrl + normalUrl) imageView.setBackgroundDrawable(drawable)
                            }
                        })
                }
            })
    }

    fun setOnItemListener(listener: OnItemListener) {
        mListener = listener
    }

    /**
     * The item id is the position, so a row index keeps its id even when setData puts another
     * entry there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<TextView>(R.id.mTvCategory)
        val icon = view.findViewById<ImageView>(R.id.mIvCategory)
    }

    /**
     * Receives row focus and click events; the type parameter carries the CategoryDao id.
     */
    interface OnItemListener {
        fun onItemFocus(position: Int, name: String, type: Int, hasFocus: Boolean, isCategoryData: Boolean, isTop: Int)
        fun onItemClick(position: Int, name: String, type: Int, isCategoryData: Boolean, isTop: Int)
    }
}
