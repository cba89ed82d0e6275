/*
 * Finds the public no-argument isRemovable method on the given class, giving null when no class is
 * given.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

internal class IsRemovableLookup(private val clazz: Class<*>?) : () -> Method? {
    override fun invoke(): Method? {
        return clazz?.getMethod("isRemovable")
    }
}
