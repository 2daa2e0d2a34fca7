/*
 * Each helper launches block in a lifecycle-bound scope on the given dispatcher, Main by default,
 * and returns its Job so a caller can cancel it sooner. Only launchInActivityWithHandlers installs
 * an exception handler; in the other two, a failure is left to the scope's default handling.
 */
package top.lormeren.extension

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// 绑定生命周期的协程启动：页面销毁时协程随之取消。

fun ComponentActivity.launchInActivity(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch(dispatcher, block = block)

/**
 * This uses the fragment's own lifecycle, not its view's, so the job can outlive the view and is
 * cancelled only when the fragment is destroyed.
 */
fun launchInFragment(
    fragment: Fragment,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job = fragment.lifecycleScope.launch(dispatcher, block = block)

/**
 * A failure of [block] goes to [onError] instead of the thread's uncaught handler.
 */
fun launchInActivityWithHandlers(
    context: LifecycleOwner,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit
): Job = context.lifecycleScope.launch(dispatcher + CoroutineExceptionHandler { _, e -> onError(e) }, block = block)
