/*
 * A callback that takes any nullable value and ignores it entirely.
 */
package com.uncopt.android.task

object ObjectConsumer:(Any?)->Unit {

    private fun accept(r: Any?){

    }

    override fun invoke(p1: Any?) {
        accept(p1)
    }

}
