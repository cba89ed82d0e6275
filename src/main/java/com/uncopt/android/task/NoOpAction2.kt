/*
 * A no-argument function object whose invocation has no effect.
 */
package com.uncopt.android.task

object NoOpAction2:() -> Unit{

    private fun doNothing(){

    }

    override fun invoke() {
        doNothing()
    }
}
