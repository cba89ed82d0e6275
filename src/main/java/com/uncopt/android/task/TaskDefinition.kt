package com.uncopt.android.task

/**
 * The steps of one task: [run] in a pool thread, [pre] before it and [post] then [success] or
 * [failure] after it on the main thread, [abort] when it is cancelled.
 */
open class TaskDefinition<OBJECT>(
    val run: () -> OBJECT,
    val pre: () -> Unit = {},
    val post: (Runnable) -> Unit = {},
    val success: (OBJECT) -> Unit = {},
    val failure: (Boolean) -> Unit = {},
    val abort: () -> Unit = {}
)
