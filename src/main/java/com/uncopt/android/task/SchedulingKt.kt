/*
 * Top-level wrappers that forward each argument to the TaskExecutor call of the same name and
 * return its Runnable. Callbacks default to no-ops and the priority to BACKGROUND, so a caller
 * passes only the steps it needs. In schedule, onSuccess, onFailure and onCancel default to
 * success, failure and abort, so passing only one of each pair sets both.
 */
package com.uncopt.android.task

/*
 * The scheduling calls of [TaskExecutor] as top-level functions.
 */

fun <OBJECT> schedule(
    run: () -> OBJECT?,
    pre: () -> Unit = {},
    post: (Runnable) -> Unit = {},
    success: (OBJECT) -> Unit = {},
    failure: (Boolean) -> Unit = {},
    abort: () -> Unit = {},
    priority: Priority = Priority.BACKGROUND,
    onSuccess: (OBJECT) -> Unit = success,
    onFailure: (Boolean) -> Unit = failure,
    onCancel: () -> Unit = abort
): Runnable = TaskExecutor.schedule(run, pre, post, success, failure, abort, priority, onSuccess, onFailure, onCancel)

/**
 * Takes an already built TaskDefinition instead of separate lambdas.
 */
fun <OBJECT> scheduleTask(task: TaskDefinition<OBJECT>, priority: Priority = Priority.BACKGROUND): Runnable =
    TaskExecutor.scheduleTask(task, priority)

/**
 * Has no priority parameter; the queue call on TaskExecutor decides where the task runs.
 */
fun <OBJECT> scheduleQueue(
    run: () -> OBJECT?,
    pre: () -> Unit = {},
    post: (Runnable) -> Unit = {},
    success: (OBJECT) -> Unit = {},
    failure: (Boolean) -> Unit = {},
    abort: () -> Unit = {}
): Runnable = TaskExecutor.scheduleQueue(run, pre, post, success, failure, abort)

/**
 * Takes the same steps as schedule, without the on-prefixed duplicates.
 */
fun <OBJECT> submit(
    run: () -> OBJECT?,
    pre: () -> Unit = {},
    post: (Runnable) -> Unit = {},
    success: (OBJECT) -> Unit = {},
    failure: (Boolean) -> Unit = {},
    abort: () -> Unit = {},
    priority: Priority = Priority.BACKGROUND
): Runnable = TaskExecutor.submit(run, pre, post, success, failure, abort, priority)

/**
 * Passes only run and priority, by name, so every other step takes the default of
 * TaskExecutor.schedule.
 */
fun <OBJECT> execute(run: () -> OBJECT?, priority: Priority = Priority.BACKGROUND): Runnable =
    TaskExecutor.schedule(run, priority = priority)

/**
 * Has the same parameters as submit but forwards them to createTask.
 */
fun <OBJECT> createTask(
    run: () -> OBJECT?,
    pre: () -> Unit = {},
    post: (Runnable) -> Unit = {},
    success: (OBJECT) -> Unit = {},
    failure: (Boolean) -> Unit = {},
    abort: () -> Unit = {},
    priority: Priority = Priority.BACKGROUND
): Runnable = TaskExecutor.createTask(run, pre, post, success, failure, abort, priority)

/**
 * The TaskDefinition counterpart of createTask, forwarding to createRunnable.
 */
fun <OBJECT> createRunnable(task: TaskDefinition<OBJECT>, priority: Priority = Priority.BACKGROUND): Runnable =
    TaskExecutor.createRunnable(task, priority)
