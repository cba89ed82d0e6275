package com.uncopt

/**
 * Clears StringBuilder buffer
 */
fun StringBuilder.clear() {
    // Removes every character; an empty builder is left unchanged.
    this.delete(0,this.length)
}
