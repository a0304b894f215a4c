/*
 * Extension getters for activity_search's views. Each read runs findViewById on the activity
 * again, and a view absent from the current layout throws rather than returning null.
 */
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.view.LoadingView
import com.fenrelia.marketframework.view.RecyclerViewTV

// Views of activity_search that SearchActivity reads by id.

val Activity.mEtSearchInput: EditText get() = findViewById<EditText>(R.id.mEtSearchInput)

/**
 * Search results and popular recommendations are separate lists with their own ids.
 */
val Activity.mRecyclerSearchResult: RecyclerViewTV get() = findViewById<RecyclerViewTV>(R.id.mRecyclerSearchResult)

val Activity.mRecyclerPopRecommend: RecyclerViewTV get() = findViewById<RecyclerViewTV>(R.id.mRecyclerPopRecommend)

/**
 * Shares its name with the other layouts' mLoadView properties. The package import decides which
 * one is used.
 */
val Activity.mLoadView: LoadingView get() = findViewById<LoadingView>(R.id.mLoadView)

val Activity.mTvSearch: TextView get() = findViewById<TextView>(R.id.mTvSearch)

/**
 * Like every getter here, this looks the view up again on each access, so hold the value in a
 * local when it is used several times.
 */
val Activity.mTvPageCount: TextView get() = findViewById<TextView>(R.id.mTvPageCount)

val Activity.mTvNull: TextView get() = findViewById<TextView>(R.id.mTvNull)

val Activity.mTvRecommend: TextView get() = findViewById<TextView>(R.id.mTvRecommend)

/**
 * mLlDelete and mLlKeyClear are distinct LinearLayout ids, read separately.
 */
val Activity.mLlDelete: LinearLayout get() = findViewById<LinearLayout>(R.id.mLlDelete)

val Activity.mLlKeyClear: LinearLayout get() = findViewById<LinearLayout>(R.id.mLlKeyClear)
