/*
 * Runs commands through one long-lived shell process, each command in the background with its
 * stdout and stderr redirected to numbered files under folder. dispatch does this under the
 * registry lock: it picks a free index, empties the two files, writes the wrapped command to the
 * shell's stdin and reads the background pid back from the shell's stdout. It then starts one pump
 * thread per file with the handlers and returns a Runnable built from the pid. execute exposes
 * this through callbacks, while runUntilAbort blocks and polls.
 */
package com.uncopt.process

import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Reader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

public class Shell(public val folder: String, public val shell: String = "sh", public val onException: (Exception) -> Unit = NoOpExceptionHandler) {
  /**
   * The shell starts as soon as the object is built; close is the only place it is destroyed.
   */
  public val process: Process = Runtime.getRuntime().exec(shell)
  public val stdin: OutputStream = process.outputStream
  public val stdout: Reader = InputStreamReader(process.inputStream, "UTF-8")
  public val stderr: Reader = InputStreamReader(process.errorStream, "UTF-8")

  /**
   * Each step has its own try, so a failure in one step does not skip the later ones.
   */
  public fun close() {
    try {
      process.destroy()
    } catch (_: Exception) {
      /* ignore */
    }
    try {
      stdin.close()
    } catch (_: Exception) {
      /* ignore */
    }
    try {
      stdout.close()
    } catch (_: Exception) {
      /* ignore */
    }
    try {
      stderr.close()
    } catch (_: Exception) {
      /* ignore */
    }
  }

  public fun execute(command: String, onOut: (String) -> Unit = NoOpStringConsumer, onErr: (String) -> Unit = NoOpStringSink,
                     onDone: () -> Unit = NoOpTask, onAbort: () -> Unit = NoOpJob): Runnable {
    // shared by the out and err handlers
    val lock = Any()
    return dispatch(command, ConsumeAndReturn(onOut, lock), ConsumeAndReturn(onErr, lock), RunIgnoringArgs(onDone), onAbort)
  }

  /**
   * Returns null when testAbort asks to stop. Otherwise it returns the buffer snapshot once the
   * done flag or the abort flag is set.
   */
  public fun runUntilAbort(command: String, testAbort: () -> Boolean): ProcessResult? {
    val bufferLock = ReentrantLock()
    val buffer = ProcessBuffer(bufferLock)
    val done = AtomicBoolean(false)

    val abort = AtomicBoolean(false)
    val kill = dispatch(command, SyncOutHandler, SyncErrHandler, AbortOnDone(done, bufferLock, buffer), SetFlagTask(abort))

    // Polls the two flags and testAbort every 20 ms.
    while (!done.get() && !abort.get()) {
      if (testAbort()) {
        kill.run()
        return null
      }
      Thread.sleep(20)
    }
    return buffer.snapshot()
  }

  private fun dispatch(command: String, onOut: (String, Any?) -> Any?, onErr: (String, Any?) -> Any?, onDone: (Any?, Any?) -> Unit,
                       onAbort: () -> Unit): Runnable {
    // Holding the lock keeps the index choice, the command write and the pid read together, so
    // concurrent dispatches cannot read each other's pid lines.
    val (fileIndex, pid) = ProcessRegistry.lock.withLock {
      val fileIndex = nextFileIndex()
      // Empties any output left from earlier use of this index.
      FileOutputStream("$folder/out$fileIndex", false).apply { write(byteArrayOf()); close() }
      FileOutputStream("$folder/err$fileIndex", false).apply { write(byteArrayOf()); close() }
      // For command ls and index 3, the shell receives "{ ls; ...END markers...; } 1>folder/out3
      // 2>folder/err3&" followed by "echo [$!]". The shell expands $! to the pid of that
      // background job.
      val wrappedCommand = "{ $command" +
                "; printf \"\u0007END\u0007\n\" 1>&2; echo \"\u0007END\u0007\n\"" +
                "; } 1>$folder/out$fileIndex 2>$folder/err$fileIndex&\n" +
                "echo [\$!]\n"
      stdin.write(wrappedCommand.toByteArray(charset("UTF-8")))
      stdin.flush()

      // the shell echoes the background job's pid as [PID]; up to 300 reads
      var tries = 0
      var pid: Long? = null
      while (pid == null && tries++ < 300) {
        pid = readPid(stdout)
      }
      fileIndex to pid
    }

    // If no pid is found, the error handler and onAbort both run, and the returned Runnable does
    // nothing.
    if (pid == null) {
      onException(RuntimeException())
      onAbort()
      return Runnable { }
    }
    val procOut = FileReader("$folder/out$fileIndex")
    val procErr = FileReader("$folder/err$fileIndex")
    // The two pump threads share this reference.
    val needsKill = AtomicReference<Any?>(null)
    pumpLines(fileIndex, onOut, onDone, needsKill, procOut)
    pumpLines(fileIndex, onErr, onDone, needsKill, procErr)
    return Runnable(ProcessKiller(this, procOut, procErr, onAbort, pid))
  }

  private fun nextFileIndex(): Int {
    var fileIndex = -1
    while (true) {
      fileIndex += 1
      // An index is skipped when the registry set already holds it.
      if (!ProcessRegistry.fileIndices().add(fileIndex)) continue
      File(folder, "out$fileIndex").let { if (!it.exists()) it.createNewFile() }
      File(folder, "err$fileIndex").let { if (!it.exists()) it.createNewFile() }
      return fileIndex
    }
  }

  /**
   * Returns null for an empty line, including end of stream with nothing read. For "[4321]",
   * lineLen is 6 and substring(1, 5) gives 4321. Any other non-empty line throws.
   */
  private fun readPid(channel: Reader): Long? {
    val builder = StringBuilder(16)
    while (true) {
      when (val code = channel.read()) {
        -1, '\n'.code -> {
          val line = builder.toString()
          return when (val lineLen = line.length) {
            0 -> null
            else -> if (lineLen > 2 && line[0] == '[' && line[lineLen - 1] == ']')
              line.substring(1, lineLen - 1).toLong()
            else throw RuntimeException("Expected [PID] but got: $line")
          }
        }
        else -> builder.append(code.toChar())
      }
    }
  }

  private fun pumpLines(i: Int,
                        onNewLine: (String, Any?) -> Any?, onDone: (Any?, Any?) -> Unit,
                        monitor: AtomicReference<Any?>, channel: Reader) {
    val pumpThread = Thread(Runnable(OutputPump(this, channel, onDone, monitor, onNewLine, i)))
    pumpThread.start()
  }

  /**
   * At end of stream it sleeps 20 ms and reads again, so it keeps following a file that is still
   * being written. It returns only when a newline arrives. The newline is not included in the
   * result.
   */
  internal fun readLine(channel: Reader, builder: StringBuilder): String? {
    builder.setLength(0)
    while (true) {
      when (val code = channel.read()) {
        -1 -> Thread.sleep(20 /* ms */)
        '\n'.code -> return builder.toString()
        else -> builder.append(code.toChar())
      }
    }
  }
}
