/*
 * Shows a confirm/cancel dialog whose confirm button starts the launcher activity of the package
 * given to setPkg and then closes. The package name is read only when confirm is clicked, so
 * setPkg can be called after show() but must come before that click. Key handling keeps D-pad
 * left/right focus on the two buttons and closes the dialog on Home.
 */
package com.fenrelia.marketframework.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.databinding.DialogOpenAppBinding
import com.fenrelia.marketframework.util.getNotNullStr

//打开应用弹窗
class OpenAppDialog(context: Context) : Dialog(context, R.style.OpenAppDialog) {
    private val TAG: String = this.javaClass.simpleName
    private lateinit var viewbinding: DialogOpenAppBinding
    private var mPackageName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewbinding = DialogOpenAppBinding.inflate(layoutInflater)
        setContentView(viewbinding.root)
        // Confirm starts with focus, so pressing OK on the D-pad right away confirms.
        findViewById<TextView>(R.id.mBtnConfirm).requestFocus()
        findViewById<TextView>(R.id.mBtnConfirm).setOnClickListener {
            lunchApp(mPackageName.getNotNullStr())
            dismiss()
        }
        findViewById<Button>(R.id.mBtnCancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 打开应用
     */
    private fun lunchApp(pkgName: String) {
        try {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(pkgName)
            // getLaunchIntentForPackage gives null when the package has no launchable activity or
            // is not installed. The !! then throws, the catch logs it, and the click handler still
            // dismisses.
            ContextCompat.startActivity(context, launchIntent!!, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (findViewById<TextView>(R.id.mBtnConfirm).hasFocus()) {
                findViewById<Button>(R.id.mBtnCancel).requestFocus()
            }
            // Every right press is consumed, even when Cancel already has focus, so focus never
            // leaves the two buttons sideways.
            return true
        } else if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (findViewById<Button>(R.id.mBtnCancel).hasFocus()) {
                findViewById<TextView>(R.id.mBtnConfirm).requestFocus()
            }
            return true
        } else if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_HOME) {
            // Home is consumed after closing the dialog.
            dismiss()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    fun setPkg(pkg: String) {
        mPackageName = pkg
    }
}
