/*
 * Declares no properties or members; only its type carries meaning.
 */
package com.fenrelia.framework.model

class AppDownloadCount
