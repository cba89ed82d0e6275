/*
 * Adapts an arbitrary object to TaskObject2. Each method forwards directly when the delegate
 * already implements TaskObject2; otherwise it looks up a public method of the same name by
 * reflection and invokes it, with run handled inline and the other callbacks passed through
 * TaskRunner.run.
 */
package com.uncopt.android.task

import com.uncopt.TaskRunner

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class TaskObjectDelegate(val delegate:Any):TaskObject2{

    override fun run():Any? {
        return  when(delegate){
            is TaskObject2->{
                delegate.run()
            }
            else->{
                try {
                    // getMethod finds only public methods, inherited ones included, and here only
                    // one with no parameters; the invocation result is returned unchanged.
                    delegate::class.java.getMethod("run").invoke(delegate)
                }catch (e:Exception){
                    // Any lookup or invocation failure, including a missing run method, gives null
                    // instead of propagating.
                    null
                }
            }
        }
    }

    override fun pre() {
        if(delegate is TaskObject2){
            delegate.pre()
        }else{
            TaskRunner.run {
                delegate::class.java.getMethod("pre").invoke(delegate); Unit
            }!!
        }
    }

    override fun post(runnable: Runnable?) {
        if(delegate is TaskObject2){
            delegate.post(runnable)
        }else{
            TaskRunner.run {
                delegate::class.java.getMethod("post",Runnable::class.java).invoke(delegate,runnable); Unit
            }!!
        }
    }

    override fun success(argument: Any) {
        if(delegate is TaskObject2){
            delegate.success(argument)
        }else{
           // Success goes through a SuccessCallback built from this wrapper rather than an inline
           // lambda.
           TaskRunner.run(SuccessCallback(this,argument))!!
        }
    }

    override fun failure(canceled: Boolean) {
        if(delegate is TaskObject2){
            delegate.failure(canceled)
        }else{
            TaskRunner.run {
                // Boolean::class.java is the primitive boolean type, so the target must declare
                // failure(boolean), not failure(Boolean).
                delegate::class.java.getMethod("failure",Boolean::class.java).invoke(delegate,canceled); Unit
            }!!
        }
    }

    override fun abort() {
        if(delegate is TaskObject2){
            delegate.abort()
        }else{
            TaskRunner.run {
                delegate::class.java.getMethod("abort").invoke(delegate)
            }
        }
    }

}
