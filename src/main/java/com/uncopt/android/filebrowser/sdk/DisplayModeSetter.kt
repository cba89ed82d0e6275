/*
 * Passes the stored display mode to the target's setDisplayAs by reflection, which must take a
 * primitive byte.
 */
package com.uncopt.android.filebrowser.sdk

internal class DisplayModeSetter(private val displayMode: Byte, private val target: Any) :
        (() -> Unit?) {
    override fun invoke() {
        target.javaClass.getMethod("setDisplayAs", Byte::class.java).invoke(target, displayMode)
    }
}
