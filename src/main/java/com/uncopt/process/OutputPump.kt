/*
 * Reads lines from a shell reader until an end marker, passing each line to onLine together with
 * the value onLine returned for the previous line. Pumps sharing the same last reference each
 * store a non-null value when they exit. Only a pump that finds a value already stored runs
 * onFinish, and only if it saw the end marker. That pump then removes processKey from the registry
 * while holding the registry lock.
 */
package com.uncopt.process

import java.io.Reader
import java.util.concurrent.atomic.AtomicReference

class OutputPump(
    private val session: Shell,
    private val reader: Reader,
    private val onFinish: (Any?,Any?)->Unit,
    private val last: AtomicReference<Any?>,
    private val onLine: (String,Any?)-> Any?,
    private val processKey: Int,
) : ()-> Unit {

    fun pump(){
        val buf = StringBuilder(256)
        var lastLine: Any? = null
        var ended = false

        // Reads until the end marker; a failed read stops the loop without marking it as ended.
        while(true){
            try{
                val line = session.readLine(reader,buf)
                // A null result is skipped and reading continues.
                if(line===null) continue
                if(line == "\u0007END\u0007"){
                    ended = true
                    break
                }
                // A failing onLine is reported to the session, lastLine keeps its previous value
                // and reading goes on.
                try{lastLine=onLine(line,lastLine)}catch(xe: Exception){
                    session.onException(RuntimeException(xe))
                }
            }catch(ex: Exception){break}
        }

        // Any() keeps the stored value non-null even when no line arrived, so a pump sharing last
        // still counts this one as finished.
        val previous = last.getAndSet(lastLine ?: Any())
        if(ended && previous!==null){
            try{onFinish(lastLine,previous)}catch(xe: Exception){session.onException(RuntimeException(xe))}
        }
        Thread.sleep(100)
        try{reader.close()}catch(xe: Exception){}
        if(previous !== null) {
            Thread.sleep(150)
            ProcessRegistry.lock.lock()
            try {
                ProcessRegistry.processes.remove(processKey)
            }finally {ProcessRegistry.lock.unlock()}
        }
    }

    override fun invoke() = pump()
}
