/*
 * Declares an open RuntimeException subclass whose message defaults to empty.
 */
package com.core.exception

open class ExtException(message: String = "") : RuntimeException(message)
