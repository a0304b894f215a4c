/*
 * Loading placeholder for TV programs: at construction it inflates its layout and starts the
 * anim_loading_programs animation on the image in it.
 */
package com.fenrelia.htvplaybackframework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrelia.htvplaybackframework.R;

/**
 *  电视节目的加载页面
 *
 */
public class LoadingProgramsLayout extends RelativeLayout {

	public LoadingProgramsLayout(Context context) {
		this(context, null);
	}

	public LoadingProgramsLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The two shorter constructors delegate here, so each instance is inflated and animated once,
	 * with nothing left to start later.
	 */
	public LoadingProgramsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		startLoadingAnimation();
	}

	private void startLoadingAnimation() {
		View loadingView = LayoutInflater.from(getContext())
				.inflate(R.layout.layout_loading_programs, this, true);
		ImageView loadingImg = (ImageView) loadingView.findViewById(R.id.live_loading_img);
		// The animation is started once here and never stopped by this class.
		Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading_programs);
		loadingImg.startAnimation(loadingAnimation);
	}
}
