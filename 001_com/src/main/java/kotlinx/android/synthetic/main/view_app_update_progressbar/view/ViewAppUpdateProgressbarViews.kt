package kotlinx.android.synthetic.main.view_app_update_progressbar.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.fenrelia.marketframework.R

// Views of view_app_update_progressbar that AppUpdateProgressBar reads from itself by id.

val View.mTvProgress: TextView get() = findViewById<TextView>(R.id.mTvProgress)

val View.mUpdateBar: ProgressBar get() = findViewById<ProgressBar>(R.id.mUpdateBar)
