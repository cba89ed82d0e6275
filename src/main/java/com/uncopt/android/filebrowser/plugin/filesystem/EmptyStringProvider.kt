/*
 * Maps every index to an empty string to build a typed array for toArray.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object EmptyStringProvider : (Int) -> String {

    @JvmName("emptyStringAt")
    fun emptyStringAt(it: Int) = ""

    override operator fun invoke(it: Int) = emptyStringAt(it)
}
