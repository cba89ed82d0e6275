/*
 * Asks the target by reflection whether it contains the stored name and returns its Boolean
 * answer.
 */
package com.uncopt.android.filebrowser.sdk

internal class ContainsCheck(
        private val target: Any,
        private val name: String
) : (() -> Boolean?) {
    override fun invoke(): Boolean {
        // A null or non-Boolean result makes the cast throw instead of returning.
        return target.javaClass.getMethod("contains", String::class.java).invoke(target, name)
                as Boolean
    }
}
