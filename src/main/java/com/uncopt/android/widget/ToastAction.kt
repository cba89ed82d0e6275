/*
 * Shows the text view's current text as a short toast, doing nothing when the text is null.
 */
package com.uncopt.android.widget

import android.widget.Toast

internal class ToastAction(private val view: FastTextView) : Function0<Unit> {
    override fun invoke() {
        view.text?.let {
            Toast.makeText(view.context, it, Toast.LENGTH_SHORT)?.show()
        }
    }
}
