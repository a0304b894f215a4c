/*
 * URL format strings for the redeem and exchange requests; each %s is a placeholder.
 */
package com.solrivo.swlauthnew.util;

public class ApiConfig {
    public static String redeemUrlFormat = "http://%s:8077/api/webums/redeem_code";

    public static String authProduct = "auth-htv";
    public static String exchangeUrlFormat = "http://%s/api/exchange?values=%s";
}
