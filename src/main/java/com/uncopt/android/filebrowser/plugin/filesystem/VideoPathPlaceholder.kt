/*
 * Turns any index into an empty string so a typed array can be built for toArray.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object VideoPathPlaceholder : (Int) -> String {

    @JvmName("emptyStringAt")
    fun emptyStringAt(it: Int) = ""

    override operator fun invoke(it: Int): String = emptyStringAt(it)
}
