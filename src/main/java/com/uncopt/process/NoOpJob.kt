/*
 * Singleton job whose invoke delegates to an empty run.
 */
package com.uncopt.process

internal object NoOpJob : ()-> Unit {

    fun run() {}

    override fun invoke() = run()
}
