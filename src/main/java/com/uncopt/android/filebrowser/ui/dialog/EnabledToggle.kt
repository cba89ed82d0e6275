/*
 * Callback that sets the wrapped text view's enabled state to the Boolean it receives.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

internal class EnabledToggle(val textView: TextView) : (Boolean) -> Unit {
	fun setEnabledState(enabled: Boolean) {
		textView.isEnabled = enabled
	}

	override fun invoke(enabled: Boolean) {
		setEnabledState(enabled)
	}
}
