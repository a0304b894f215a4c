/*
 * Serializable holder for one package entry: a code, a name and a float price. It has plain
 * getters and setters and a toString that prints all three.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class PackagePriceList implements Serializable {
    private String packageCode;
    private String packageName;
    /**
     * A float keeps about seven significant digits, so a decimal price is stored as the nearest
     * float value. The price stays 0.0 until setPrice is called, and no range or sign check is
     * made.
     */
    private float price;

    public String getPackageCode() {
        return packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getPrice() {
        return price;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "PackagePriceList{" +
                "packageCode='" + packageCode + '\'' +
                ", packageName='" + packageName + '\'' +
                ", price=" + price +
                '}';
    }
}
