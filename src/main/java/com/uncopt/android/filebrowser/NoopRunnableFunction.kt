/*
 * A shared callback that accepts a Runnable and neither runs nor stores it.
 */
package com.uncopt.android.filebrowser

internal object NoopRunnableFunction : (Runnable) -> Unit {
	override fun invoke(param1: Runnable) {}
}
