/*
 * Builds and starts tasks described by a run function plus callbacks, sending each to one of four
 * thread pools chosen by priority. Every scheduling entry point, whether given lambdas, a
 * TaskDefinition or a task object, ends in schedule or scheduleQueue. Those post pre to the main
 * handler, wrap run and the result callbacks in a dispatcher function, and hand it to dispatch.
 * enqueue then wraps that function in a ThreadGuardTask and returns its Runnable to the caller.
 * Subclasses supply the Handler and the executors.
 */
package com.uncopt.android.task

import android.os.Handler
import java.util.concurrent.ThreadPoolExecutor

@Suppress("MemberVisibilityCanBePrivate")
abstract class TaskExecutor2 {

  /**
   * Only wraps the callbacks in a TaskDefinition inside a ChainedTask with a null second argument;
   * nothing is scheduled here, and no abort callback is passed.
   */
  fun <OBJECT> buildTask(
    run: () -> OBJECT,
    pre: () -> Unit = {},
    post: (Runnable) -> Unit = { _ -> },
    success: (OBJECT) -> Unit = { _ -> },
    failure: (Boolean) -> Unit = { _ -> }
  ): ChainedTask<OBJECT> {
    return ChainedTask(this, null, TaskDefinition<OBJECT>(run, pre, post, success, failure))
  }

  fun <OBJECT> wrapTask(task: TaskDefinition<OBJECT>): ChainedTask<OBJECT> {
    return ChainedTask(this, null, task)
  }

  /**
   * A thread named "UNCOPT_TASK_2" gives true; a null thread or a null name falls through the
   * elvis operator to false.
   */
  fun isTaskThread(thread: Thread? = Thread.currentThread()): Boolean {
    return thread?.name?.startsWith("UNCOPT_TASK_") ?: false
  }

  /**
   * onSuccess, onFailure and onCancel default to success, failure and abort, so callers passing
   * only the first seven arguments get those callbacks.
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
  ): Runnable {
    // pre is queued on the main handler, not called here, so this method returns without waiting
    // for it.
    getMainHandler().post(pre)
    // The cast is unchecked because OBJECT is erased, so the dispatcher must pass onSuccess only
    // values that run produced.
    @Suppress("UNCHECKED_CAST")
    val task = ScheduledTaskDispatcher(this, post, run, onSuccess as (Any) -> Unit, onFailure)
    return dispatch(priority, task, onCancel)
  }

  /**
   * Scheduling starts the task; the same as [schedule].
   */
  fun <OBJECT> createTask(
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
  ): Runnable = schedule(run, pre, post, success, failure, abort, priority, onSuccess, onFailure, onCancel)

  fun <OBJECT> submit(
    run: () -> OBJECT?,
    pre: () -> Unit = {},
    post: (Runnable) -> Unit = {},
    success: (OBJECT) -> Unit = {},
    failure: (Boolean) -> Unit = {},
    abort: () -> Unit = {},
    priority: Priority = Priority.BACKGROUND
  ): Runnable = schedule(run, pre, post, success, failure, abort, priority)

  fun <OBJECT> createRunnable(task: TaskDefinition<OBJECT>, priority: Priority = Priority.BACKGROUND): Runnable =
    scheduleTask(task, priority)

  abstract fun getMainHandler(): Handler

  /**
   * Unlike schedule, this always uses the queue executor and PostTaskAction, and abort serves as
   * the cancel callback.
   */
  fun <OBJECT> scheduleQueue(
    run: () -> OBJECT?,
    pre: () -> Unit = {},
    post: (Runnable) -> Unit = {},
    success: (OBJECT) -> Unit = {},
    failure: (Boolean) -> Unit = {},
    abort: () -> Unit = {}
  ): Runnable {
    getMainHandler().post(pre)
    @Suppress("UNCHECKED_CAST")
    val task = PostTaskAction(this, success as (Any) -> Unit, run, failure, post)
    return dispatch(Priority.QUEUE, task, abort)
  }

  abstract fun getHighExecutor(): ThreadPoolExecutor
  abstract fun getNormalExecutor(): ThreadPoolExecutor
  abstract fun getBackgroundExecutor(): ThreadPoolExecutor
  abstract fun getQueueExecutor(): ThreadPoolExecutor

  fun <OBJECT> scheduleTask(task: TaskDefinition<OBJECT>, priority: Priority = Priority.BACKGROUND): Runnable {
    return schedule(task.run, task.pre, task.post, task.success, task.failure, task.abort, priority)
  }

  fun <OBJECT> scheduleTaskBackground(task: TaskDefinition<OBJECT>): Runnable {
    return scheduleQueue(task.run, task.pre, task.post, task.success, task.failure, task.abort)
  }

  fun scheduleObject(taskObject: TaskObject, priority: Priority = Priority.BACKGROUND): Runnable {
    return schedule(
        taskObject::run, taskObject::pre, taskObject::post, taskObject::success, taskObject::failure,
        taskObject::abort, priority
    )
  }

  /**
   * Uses schedule's default Priority.BACKGROUND.
   */
  fun scheduleObjectDefault(taskObject: TaskObject): Runnable {
    return schedule(taskObject::run, taskObject::pre, taskObject::post, taskObject::success, taskObject::failure, taskObject::abort)
  }

  fun scheduleObject2(taskObject: TaskObject2, priority: Priority = Priority.BACKGROUND): Runnable {
    return schedule(
        taskObject::run, taskObject::pre, taskObject::post, taskObject::success, taskObject::failure,
        taskObject::abort, priority
    )
  }

  fun scheduleObject2Default(taskObject: TaskObject2): Runnable {
    return schedule(taskObject::run, taskObject::pre, taskObject::post, taskObject::success, taskObject::failure, taskObject::abort)
  }

  /**
   * Priority.BACKGROUND, and any value not listed, reaches the else branch and the background
   * executor.
   */
  internal fun dispatch(priority: Priority, f: (Runnable) -> Unit, abort: () -> Unit): Runnable {
    return when (priority) {
      Priority.HIGH -> getHighExecutor().enqueue(f, abort)
      Priority.NORMAL -> getNormalExecutor().enqueue(f, abort)
      Priority.QUEUE -> getQueueExecutor().enqueue(f, abort)
      else -> getBackgroundExecutor().enqueue(f, abort)
    }
  }

  /**
   * As a member extension, this can be called only within a TaskExecutor2 scope. The handle
   * returned is the guard's Runnable, not f.
   */
  fun ThreadPoolExecutor.enqueue(f: (Runnable) -> Unit, abort: () -> Unit): Runnable {
    val threadGuard = ThreadGuardTask(f, abort)
    execute(threadGuard)
    return threadGuard.asRunnable()
  }

}
