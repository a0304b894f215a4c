/*
 * True when the default locale's language is Chinese, compared ignoring case.
 */
package com.fenrelia.lib.commonbaseclasses.util;

import java.util.Locale;

public class LanguageUtils {
    public static boolean isChineseLocale() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
    }
}
