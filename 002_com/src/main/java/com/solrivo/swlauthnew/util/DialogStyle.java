/*
 * Visual styles for the dialogs, each mapped to a layout per dialog kind. Every getter falls back
 * to a default layout for styles it does not list, so a new constant works before its layouts
 * exist. Passing null throws NullPointerException, since a switch on an enum reads its ordinal.
 */
package com.solrivo.swlauthnew.util;

import com.solrivo.swlauthnew.R;

public enum DialogStyle {
    UNKNOWN,
    SOUTHAMERICA,
    TIGRE,
    LUNA,
    LATINO,
    ETV_ONTV,
    ;

    public static int getAuthLayout(DialogStyle dialogStyle) {
        // SOUTHAMERICA and UNKNOWN both fall through to the plain dialog_auth layout.
        switch (dialogStyle) {
            case TIGRE:
                return R.layout.dialog_auth_tigre;
            case LUNA:
                return R.layout.dialog_auth_luna;
            case LATINO:
                return R.layout.dialog_auth_latino;
            case ETV_ONTV:
                return R.layout.dialog_auth_polymerize;
            default:
                return R.layout.dialog_auth;
        }
    }

    public static int getInputCodeLayout(DialogStyle dialogStyle) {
        // SOUTHAMERICA and LATINO share the plain layout here, and UNKNOWN gets the luna one.
        switch (dialogStyle) {
            case TIGRE:
                return R.layout.dialog_input_code_tigre;
            case LUNA:
                return R.layout.dialog_input_code_luna;
            case SOUTHAMERICA:
            case LATINO:
                return R.layout.dialog_input_code;
            case ETV_ONTV:
                return R.layout.dialog_input_code_polymerize;
            default:
                return R.layout.dialog_input_code_luna;
        }
    }

    public static int getExchangeLayout(DialogStyle dialogStyle) {
        // The fallbacks match getInputCodeLayout: UNKNOWN gets luna, and SOUTHAMERICA and LATINO
        // share the plain layout.
        switch (dialogStyle) {
            case TIGRE:
                return R.layout.dialog_exchange_tigre;
            case LUNA:
                return R.layout.dialog_exchange_luna;
            case SOUTHAMERICA:
            case LATINO:
                return R.layout.dialog_exchange;
            case ETV_ONTV:
                return R.layout.dialog_exchange_polymerize;
            default:
                return R.layout.dialog_exchange_luna;
        }
    }

    public static int getBottomInfoLayout(DialogStyle dialogStyle) {
        switch (dialogStyle) {
            case TIGRE:
                return R.layout.dialog_bottom_info_tigre;

            case SOUTHAMERICA:
                return R.layout.dialog_bottom_info;

            case LATINO:
                return R.layout.dialog_bottom_info_latino;

            case ETV_ONTV:
                return R.layout.dialog_bottom_info_polymerize;

            // LUNA and every unlisted style, UNKNOWN included, share the luna bottom layout.
            case LUNA:
            default:
                return R.layout.dialog_bottom_info_luna;
        }
    }
}
