package com.garlano.mytunerlib.util.concurrent

import java.util.concurrent.Executor

/** Runs each command at once on the thread that hands it over (a task's completion thread). */
object DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
