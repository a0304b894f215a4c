/*
 * Initialises AutoSize for the application, then sets its private font scale to 1.0.
 */
package com.core.sysopt.adaptive;

import android.app.Application;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class ScreenAdaptiveOptimizer {

	public static void fix(Application application){
		AutoSize.checkAndInit(application);
		AutoSizeConfig.getInstance().setPrivateFontScale(1.0F);
	}
}
