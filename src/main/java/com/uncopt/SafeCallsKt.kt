/*
 * Package-level shortcuts that all delegate to TaskRunner.run, so a block can be guarded without
 * naming the object. Only run and runTaskOrDefault pass both a default and a handler through.
 * tryRunOr passes a default but keeps the logging handler. Every other function uses both
 * defaults, so it returns null and logs when f throws an Exception. Throwables that are not
 * Exceptions still propagate.
 */
package com.uncopt

/**
 * Top-level forms of [TaskRunner.run]: f's result, or on an exception the handler's answer, or
 * the default when that is null. Without a handler the failure is logged and null is given.
 */
fun <T> run(f: () -> T, default: T? = null, handler: (Exception) -> T? = ProtectedCallErrorHandler): T? {
    return TaskRunner.run(f, default, handler)
}

fun <T> tryRun(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> tryRunOr(f: () -> T, default: T?): T? {
    return TaskRunner.run(f, default)
}

fun <T> tryOrNull(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> tryInvoke(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> safely(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> safeCall(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> runTask(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> runTaskOrDefault(f: () -> T, default: T?, handler: (Exception) -> T? = ProtectedCallErrorHandler): T? {
    return TaskRunner.run(f, default, handler)
}

fun <T> execute(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> evaluate(f: () -> T): T? {
    return TaskRunner.run(f)
}

fun <T> reflect(f: () -> T): T? {
    return TaskRunner.run(f)
}
