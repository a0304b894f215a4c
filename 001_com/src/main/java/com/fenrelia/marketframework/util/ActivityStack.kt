/*
 * Lazily created singleton wrapping a companion-level stack of activities, which BaseActivity
 * pushes in onCreate and pops in onDestroy.
 */
package com.fenrelia.marketframework.util

import android.app.Activity
import java.util.Stack

class ActivityStack {
    companion object {
        private val TAG = "ActivityStack"
        private var intance: ActivityStack? = null
        private val mActivityStack: Stack<Activity> = Stack()
        fun getInstance(): ActivityStack {
            if (intance == null) {
                intance = ActivityStack()
            }
            return intance!!
        }
    }

    fun popActivity(activity: Activity) {
        // finish() is called before the activity leaves the stack.
        activity.finish()
        mActivityStack.remove(activity)
    }

    fun pushActivity(activity: Activity) {
        mActivityStack.add(activity)
    }

    fun clearAllActivity() {
        while (!mActivityStack.isEmpty()) {
            // pop takes the newest entry first, so activities finish in reverse order of push.
            val activity:Activity = mActivityStack.pop()
            activity.finish()
        }
    }
}
