/*
 * Builds a one-message screen from the error layout. It shows the error_multiple_applications
 * text, followed by ": " and the other edition's label when the starting intent carries one. A
 * missing or non-TextView message view leaves the layout as inflated instead of failing.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/**
 * Shown by PackageChangeReceiver when another edition of the application is installed beside
 * this one: the two would share the plugins. The extra "name" carries the other one's label.
 */
class ErrorActivity : Activity() {
    override protected fun onCreate(savedInstanceState: Bundle?): Unit {
        super<Activity>.onCreate(savedInstanceState)
        setContentView(LayoutIds.error)
        val name = getIntent()?.getCharSequenceExtra("name")
        val message = findViewById(ViewIds.message) as? TextView
        message?.setText(if (name == null) getString(ResourceIds.error_multiple_applications)
                else getString(ResourceIds.error_multiple_applications) + ": " + name)
    }
}
