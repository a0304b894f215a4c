/*
 * Loading indicator whose frame animation runs only while the view is visible. Each constructor
 * inflates layout_loading and takes the AnimationDrawable from the image's background.
 * setVisibility starts or stops the animation, and detaching from the window stops it.
 */
package com.fenrelia.marketframework.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenrelia.marketframework.R

class LoadingView : LinearLayout {

    companion object {
        const val TAG = "LoadingView"
    }

    /**
     * The cast throws ClassCastException during construction if the image background is not an
     * AnimationDrawable.
     */
    private val anim: AnimationDrawable


    constructor(context: Context):super(context){
        val view:View = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_loading, this,true)
        anim = view.findViewById<ImageView>(R.id.mImageViewAnime).background as AnimationDrawable
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        val view:View = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_loading, this,true)
        anim = view.findViewById<ImageView>(R.id.mImageViewAnime).background as AnimationDrawable
    }

    constructor(context: Context, attrs: AttributeSet,defStyle:Int) : super(context, attrs,defStyle){
        val view:View = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_loading, this,true)
        anim = view.findViewById<ImageView>(R.id.mImageViewAnime).background as AnimationDrawable
    }


    /**
     * After detaching, the animation restarts only through a later setVisibility(VISIBLE).
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()

    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Every visibility change also raises this view above its siblings, so it draws over the
        // other content.
        bringToFront()

        if(visibility == View.VISIBLE){
            startAnimation()
        }else{
            stopAnimation()
        }
    }

    private fun startAnimation(){
        // The isRunning checks mean repeated setVisibility calls with the same value neither
        // restart nor stop the animation again.
        if(!anim.isRunning){
            anim.start()
        }
    }

    private fun stopAnimation(){
        if(anim.isRunning){
            anim.stop()
        }
    }

}
