/*
 * Closes the activity behind the given context when invoked, and does nothing if the context
 * resolves to no activity.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.content.Context
import com.uncopt.android.filebrowser.sdk.activity

class FinishActivityAction(private val context: Context) : () -> Unit {
    fun finishActivity() { val activity: Activity? = context.activity; activity?.finish() }
    override fun invoke() = finishActivity()
}
