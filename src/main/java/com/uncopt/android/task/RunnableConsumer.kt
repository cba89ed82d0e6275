/*
 * A Runnable-taking callback that neither runs nor keeps the Runnable.
 */
package com.uncopt.android.task

object RunnableConsumer:(Runnable)->Unit{

    private fun accept(r: Runnable){

    }

    override fun invoke(p1: Runnable) {
        accept(p1)
    }

}
