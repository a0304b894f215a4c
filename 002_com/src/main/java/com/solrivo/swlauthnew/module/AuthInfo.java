/*
 * Holds one authorized product's title and its authorization time string, as listed in the product
 * list of AuthBean.
 */
package com.solrivo.swlauthnew.module;

public class AuthInfo {

    private String auth_time;
    private String product_title;

    public String getAuth_time() {
        return auth_time;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setAuth_time(String auth_time) {
        this.auth_time = auth_time;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }
}
