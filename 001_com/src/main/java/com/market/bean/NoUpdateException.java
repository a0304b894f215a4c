/*
 * Unchecked exception that only passes its detail message up to RuntimeException.
 */
package com.market.bean;

/**
 * 定义无更新的异常，用于检查更新时没有版本更新的情况
 */
public class NoUpdateException extends RuntimeException {

    public NoUpdateException(String detailMessage) {
        super(detailMessage);
    }
}
