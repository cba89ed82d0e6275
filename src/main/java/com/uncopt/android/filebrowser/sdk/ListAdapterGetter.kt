/*
 * Calls a public no-argument run method on the wrapper's delegate by reflection and casts the
 * returned object to ListAdapter.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class ListAdapterGetter(private val wrapper: PushTaskObjectWrapper) : () -> ListAdapter {
    override fun invoke(): ListAdapter {
        return wrapper.delegate::class.java.getMethod("run").invoke(wrapper.delegate) as ListAdapter
    }
}
