/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrelia.lib.commonbaseclasses.base;

 public class BaseMarker {}
