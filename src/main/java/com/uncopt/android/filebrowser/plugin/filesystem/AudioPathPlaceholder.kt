/*
 * Maps any index to an empty string, used to size typed arrays for toArray.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object AudioPathPlaceholder : (Int) -> String {

    @JvmName("emptyStringAt")
    fun emptyStringAt(it: Int) = ""

    override operator fun invoke(it: Int): String = emptyStringAt(it)
}
