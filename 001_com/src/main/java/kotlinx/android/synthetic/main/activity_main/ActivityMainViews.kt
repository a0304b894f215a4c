/*
 * Extension getters that look up activity_main's views by id on an Activity. Each read calls
 * findViewById again, so nothing is cached. An id missing from the current layout throws instead
 * of giving null.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.view.LoadingView
import com.fenrelia.marketframework.view.RecyclerViewTV

// Views of activity_main (and its included fragment_home_category) that MainActivity reads by id.

val Activity.mIvSearch: LinearLayout get() = findViewById<LinearLayout>(R.id.mIvSearch)

val Activity.mLlAboutUs: LinearLayout get() = findViewById<LinearLayout>(R.id.mLlAboutUs)

val Activity.mLlMyApps: LinearLayout get() = findViewById<LinearLayout>(R.id.mLlMyApps)

/**
 * The same property name is also declared for activity_myapp and activity_search. The import
 * decides which one a caller gets.
 */
val Activity.mLoadView: LoadingView get() = findViewById<LoadingView>(R.id.mLoadView)

val Activity.mTvAppVersion: TextView get() = findViewById<TextView>(R.id.mTvAppVersion)

/**
 * Typed as RecyclerViewTV, so a view with this id that is another class fails on the cast.
 */
val Activity.mRecyclerCategory: RecyclerViewTV get() = findViewById<RecyclerViewTV>(R.id.mRecyclerCategory)

/**
 * The update progress is a TextView here, so it is shown as text.
 */
val Activity.mTvUpdateProgress: TextView get() = findViewById<TextView>(R.id.mTvUpdateProgress)
