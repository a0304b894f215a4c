/*
 * Maps a type code to a placement: "1" gives bottom, and any other value gives center. The style
 * argument is not used.
 */
package com.solrivo.swlauthnew.util;

public enum ShowType {

    // 在底部显示
    SHOW_IN_BOTTOM,
    // 在中间显示
    SHOW_IN_CENTER;

    /**
     * 从type到ShowType的转换
     */
    public static ShowType fromCode(String type, DialogStyle... s) {

        if ("1".equals(type)) {
            return SHOW_IN_BOTTOM;
        } else if ("2".equals(type)){
            return SHOW_IN_CENTER;
        }
        return SHOW_IN_CENTER;
    }
}
