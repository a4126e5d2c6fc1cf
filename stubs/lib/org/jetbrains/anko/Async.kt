// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: running a block off the
// main thread.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val asyncExecutor: ExecutorService by lazy {
    Executors.newCachedThreadPool { r -> Thread(r, "anko-async").apply { isDaemon = true } }
}

/** Runs [task] on a background thread, with this as its receiver; the future ends with it. */
fun <T> T.async(task: T.() -> Unit): Future<Unit> = asyncExecutor.submit<Unit> { task() }

