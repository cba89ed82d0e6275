/*
 * Adapts a no-argument action to a two-argument callback, discarding both arguments.
 */
package com.uncopt.process

class RunIgnoringArgs(
    private val action: ()-> Unit
): (Any?,Any?)->Unit {

    override fun invoke (n1: Any?,n2 :Any?) {
        action()
    }
}
