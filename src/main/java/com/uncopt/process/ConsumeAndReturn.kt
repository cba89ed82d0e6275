/*
 * Passes each string to the consumer and returns the fixed result, ignoring the second argument.
 */
package com.uncopt.process

class ConsumeAndReturn(
    private val consumer: (String)-> Any?,
    private val result: Any
) : (String,Any?)-> Any {

    override fun invoke(s: String,n: Any? ): Any {
        consumer(s)
        return result
    }
}
