/*
 * Kills a process by writing kill commands to the shell's stdin while holding the registry lock.
 * It then closes both readers and runs onFinish, reporting any failure of onFinish to the session.
 */
package com.uncopt.process

import java.io.FileReader

class ProcessKiller(
    private val session: Shell,
    private val outReader: FileReader,
    private val errReader: FileReader,
    private val onFinish: ()-> Unit,
    private val pid: Long?
) : ()-> Unit {

    fun run(){
        ProcessRegistry.lock.lock()
        try {
            // Kills the children of pid first, then pid itself, sending both commands' output to
            // /dev/null.
            session.stdin.write("pkill -9 -P $pid 2> /dev/null 1>&2; kill -9 $pid 2> /dev/null 1>&2\n".toByteArray())
            session.stdin.flush()
        } finally {
            ProcessRegistry.lock.unlock()
        }

        Thread.sleep(50)
        try{outReader.close()}catch(e: Exception){}
        try{errReader.close()}catch(e: Exception){}
        try{onFinish()}catch(e: Exception){session.onException(RuntimeException(e))}
    }

    override fun invoke() = run()
}
