/*
 * Declares AdImageView as a class with no members or behavior.
 */
package com.jalbevan.view

class AdImageView {

}
