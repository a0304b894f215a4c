/*
 * Null-safe String helpers that turn null or empty input into an empty string or zero.
 */
package com.fenrelia.marketframework.util

fun String?.getFormatString(): String = if(isNullOrEmpty())
    ""
else
    replace("\t","")

fun String?.getNotNullStr(): String = if(isNullOrEmpty())
    ""
else
    this

fun String?.parseInt(): Int {
    // Any text that toInt rejects, such as "12a" or " 7", yields 0 instead of throwing.
    if(isNullOrEmpty())
        return 0
    var result: Int
    try {
        result = toInt()
    } catch (e: Exception){
        result = 0
    }

    return result
}
