/*
 * Reuses the framework's PreDownloadActivity unchanged, with no overrides or added members.
 */
package com.a1.market.ui

import com.fenrelia.marketframework.ui.PreDownloadActivity

class AppDetailActivity : PreDownloadActivity() {


}
