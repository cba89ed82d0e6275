/*
 * Passes a result to the wrapped TaskObject2's success; a null result throws NullPointerException
 * instead.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class SuccessCallback2(private val task: TaskObject2) : (Any?) -> Unit {
	override fun invoke(param1: Any?) {
		task.success(param1!!)
	}
}
