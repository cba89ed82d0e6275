/*
 * Four levels, each matching the TaskExecutor pool of the same name.
 */
package com.uncopt.android.task

/**
 * Picks the pool a task runs in; QUEUE runs tasks one after another.
 */
enum class Priority {
    HIGH,
    NORMAL,
    BACKGROUND,
    QUEUE
}
