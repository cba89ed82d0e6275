/*
 * A Boolean callback that accepts any value and does nothing.
 */
package com.uncopt.android.task

object BooleanConsumer : (Boolean) -> Unit {

    private fun accept(r: Boolean) {

    }

    override fun invoke(p1: Boolean) {
        accept(p1)
    }

}
