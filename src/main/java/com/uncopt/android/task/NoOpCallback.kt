/*
 * A no-argument callback; invoking it only runs an empty private method.
 */
package com.uncopt.android.task

object NoOpCallback:()->Unit{
    private fun doNothing(){

    }

    override fun invoke() {
      doNothing()
    }

}
