/*
 * Gives an empty string for any index, used to build arrays that toArray fills.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object ImagePathPlaceholder : (Int) -> String {

    @JvmName("emptyStringAt")
    fun emptyStringAt(it: Int) = ""

    override operator fun invoke(it: Int): String = emptyStringAt(it)
}
