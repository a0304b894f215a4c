/*
 * Looks up activity_myapp's list and loading views by id on every read, with no caching.
 */
package kotlinx.android.synthetic.main.activity_myapp

import android.app.Activity
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.view.LoadingView
import com.fenrelia.marketframework.view.RecyclerViewTV

// Views of activity_myapp that MyAppsActivity reads by id.

val Activity.mLvManageAppList: RecyclerViewTV get() = findViewById<RecyclerViewTV>(R.id.mLvManageAppList)

/**
 * The activity_main and activity_search packages declare the same name, so the import picks which
 * one applies.
 */
val Activity.mLoadView: LoadingView get() = findViewById<LoadingView>(R.id.mLoadView)
