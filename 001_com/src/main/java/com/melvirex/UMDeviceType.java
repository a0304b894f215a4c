/*
 * Maps the two device kinds, phone and box, to the integer codes 1 and 2 returned by getValue().
 */
package com.melvirex;

/**
 * 设备类型 DEVICE_TYPE_PHONE:1 手机、DEVICE_TYPE_BOX:2 盒子
 */
public enum UMDeviceType {

    /**
     * 手机
     */
    DEVICE_TYPE_PHONE(1),
    /**
     * 盒子
     */
    DEVICE_TYPE_BOX(2);

    private int value;

    UMDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
