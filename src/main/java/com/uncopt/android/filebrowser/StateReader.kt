/*
 * Copies the fragment's launch arguments into a state bundle under the same keys StateSaver
 * writes, so saved state can be rebuilt from arguments when needed.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.support.v4.app.Fragment
import com.uncopt.Logger

class StateReader(private val owner: FileBrowserFragment, private val state: Bundle?): () -> Boolean {
    override fun invoke(): Boolean {
        return readState()
    }

    fun readState(): Boolean {
        // Bundle held in the support Fragment's private field "w"
        val argumentsField = Fragment::class.java.getDeclaredField("w")
        // The field is private, so access must be enabled before it can be read.
        argumentsField.isAccessible = true

        val args = argumentsField.get(owner) as Bundle

        val uri = args.getString("URI")

        Logger.log(null, "Save adapter uri: $uri")

        // A null state bundle skips every put but the method still returns true; keys missing from
        // the arguments are copied as Bundle defaults, null for the string, zero for numbers,
        // false for the boolean.
        state?.putString("URI", uri)
        state?.putByte("DISPLAY_AS", args.getByte("DISPLAY_AS"))
        state?.putByte("SORT_BY", args.getByte("SORT_BY"))
        state?.putInt("STACK_ID", args.getInt("STACK_ID"))
        state?.putInt("POSITION", args.getInt("POSITION"))
        state?.putBoolean("SHOW_HIDDEN", args.getBoolean("SHOW_HIDDEN"))

        return true
    }
}
