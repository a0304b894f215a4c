/*
 * Process-wide list of activities kept in order of addition, so the last one added counts as the
 * top, plus a way to finish every activity still running.
 */
package com.fenrelia.marketframework.util

import android.app.Activity

object ActivityCollectUtil {
    var activities = mutableListOf<Activity>()
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun getTopActivity(): Activity {
        // Throws IndexOutOfBoundsException when the list is empty.
        return activities[activities.size - 1]
    }

    fun finishAllActivity() {
        for (a in activities) {
            if(!a.isFinishing) {
                a.finish()
            }
        }
    }
}
