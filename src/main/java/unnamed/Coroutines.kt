package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object Coroutines {

    fun main(work: suspend (() -> Unit)) {
        // Each call makes a fresh scope, so the job follows no lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            work()
        }
    }

    // Runs work on the IO dispatcher and hands its result to callback on the main thread.
    fun<T: Any> ioThenMain(work: suspend(() -> T?), callback: ((T?) -> Unit)): Job =
        CoroutineScope(Dispatchers.Main).launch {
            // await suspends the main coroutine, not the main thread.
            val data = CoroutineScope(Dispatchers.IO).async {
                work()
            }.await()

            callback(data)
        }

}
