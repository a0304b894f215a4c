/*
 * Application class. It installs MultiDex when the base context attaches, then in onCreate
 * registers ProductAdapterImpl with AppProduct and initializes HttpDns with the application
 * context.
 */
package com.fenrelia.marketframework.app

import android.content.Context
import androidx.multidex.MultiDex
import com.fenrelia.framework.BaseApp
import com.fenrelia.framework.dns.HttpDns
import com.fenrelia.marketframework.ProductAdapterImpl
import com.fenrelia.marketframework.product.AppProduct

class App : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        AppProduct.setProductAdapter(ProductAdapterImpl())
        HttpDns.init(applicationContext)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
