/*
 * Produces a ListAdapter by running the push task; the string argument is unused, and every call
 * runs the task again.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.PushTaskObject

internal class PushListAdapterFunction(private val pushTask: PushTaskObject) : (String) -> ListAdapter {
	override fun invoke(param1: String): ListAdapter {
		return pushTask.run()
	}
}
