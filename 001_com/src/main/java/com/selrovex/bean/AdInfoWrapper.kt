/*
 * Generic mutable holder for one ad info value of any type.
 */
package com.selrovex.bean

data class AdInfoWrapper<T> (var adInfo: T)
