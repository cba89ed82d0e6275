/*
 * A shared no-argument callback whose invocation has no effect.
 */
package com.uncopt.android.filebrowser

internal object NoopAction : () -> Unit {
	override fun invoke() {}
}
