/*
 * Reflectively calls the target's execute with a view, a data object and a list adapter, any of
 * which may be null.
 */
package com.uncopt.android.filebrowser.sdk

import android.view.View
import android.widget.ListAdapter

internal class ExecuteAction(
        private val view: View?,
        private val target: Any,
        private val data: Any?,
        private val adapter: ListAdapter?
) : (() -> Unit?) {
    override fun invoke() {
        // Object::class.java resolves to java.lang.Object, so execute's middle parameter must be
        // declared exactly as Object.
        target.javaClass.getMethod("execute", View::class.java, Object::class.java, ListAdapter::class.java)
                .invoke(target, view, data, adapter)
    }
}
