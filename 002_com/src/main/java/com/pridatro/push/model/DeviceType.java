/*
 * Pairs each device kind with a numeric code: phone is 1 and box is 2.
 */
package com.pridatro.push.model;

public enum DeviceType {

    DEVICE_TYPE_PHONE(1),
    DEVICE_TYPE_BOX(2);

    private int value;

    private DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
