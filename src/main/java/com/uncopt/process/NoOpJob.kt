package com.uncopt.process

/**
 * Job whose invocation does nothing and returns at once.
 */
private object NoOpJob : ()-> Unit {

    fun run() {}

    override fun invoke() = run()
}
