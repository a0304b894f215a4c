/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalbevan.bean;

public class AdReportBean_$$ExternalSynthetic0 {

}
