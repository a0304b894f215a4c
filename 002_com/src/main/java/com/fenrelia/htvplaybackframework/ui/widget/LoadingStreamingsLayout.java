/*
 * Loading indicator for streams that plays a frame animation taken from its image's background,
 * running it only while the layout is visible. Each visibility change starts or stops the
 * animation before the change itself is applied.
 */
package com.fenrelia.htvplaybackframework.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrelia.htvplaybackframework.R;

public class LoadingStreamingsLayout extends FrameLayout {
	private ImageView loadingImage;
	private AnimationDrawable animation;

	public LoadingStreamingsLayout(Context context) {
		this(context, null);
	}

	public LoadingStreamingsLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingStreamingsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void startAnimation(){
		if(animation != null){
			animation.start();
		}
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_streamings, this, true);
		loadingImage = (ImageView) view.findViewById(R.id.layout_loading_streamings_iv);
		// If the image has no background the cast yields null, and the null checks in
		// startAnimation and stopAnimation turn both into no-ops.
		animation = (AnimationDrawable) loadingImage.getBackground();
		// Covers a layout that starts out visible, since setVisibility may never be called for it.
		if(getVisibility() == VISIBLE){
			startAnimation();
		}
	}
	
	private void stopAnimation(){
		if(animation != null){
			animation.stop();
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		if(visibility == VISIBLE){
			startAnimation();
		}else{
			stopAnimation();
		}
		
		super.setVisibility(visibility);
	}
	
}
