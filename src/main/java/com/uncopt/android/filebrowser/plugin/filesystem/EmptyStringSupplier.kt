/*
 * Returns an empty string for any index, filling arrays handed to toArray.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object EmptyStringSupplier : (Int) -> String {

    @JvmName("emptyStringAt")
    fun emptyStringAt(it: Int) = ""

    override operator fun invoke(it: Int): String = emptyStringAt(it)
}
