package com.moloco.sdk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** A loopback HTTP server standing in for the SDK's tracking servers: it answers 200 and keeps each request's path and query. */
class StandInServer : AutoCloseable {
    /**
     * Port 0 has the OS pick a free port, so runs never collide; url reads the bound port back on
     * each call.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val requests = LinkedBlockingQueue<String>()
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            requests.add(exchange.requestURI.toString())
            // A length of -1 sends no body; closing the exchange ends the response so the caller's
            // request completes.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    /**
     * Waits at most ten seconds, so a request that never arrives fails the test instead of hanging
     * it.
     */
    fun next(): String = requests.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no request came")
    /**
     * Returns null on timeout, which lets a test assert that nothing more was sent.
     */
    fun nextOrNull(millis: Long): String? = requests.poll(millis, TimeUnit.MILLISECONDS)
    override fun close() = server.stop(0)
}

/** Runs the main looper, Compose's frames included, for [millis] of its clock. */
fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper until [condition] holds; coroutine delays run on real time. */
fun idleUntil(what: String, condition: () -> Boolean) {
    // The deadline uses wall-clock time because idle only advances the looper's own clock.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
        idle(50)
        // The real sleep gives other threads time to progress, such as coroutine delays that run
        // on real time.
        Thread.sleep(20)
    }
}

/** Every semantics node of every composition under [view], unmerged. */
fun semantics(view: View): List<SemanticsNode> =
    (if (view is ViewRootForTest) flatten(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
        (if (view is ViewGroup) (0 until view.childCount).flatMap { semantics(view.getChildAt(it)) } else emptyList())

/**
 * Pre-order: the node comes first, then each child's subtree.
 */
private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }

/**
 * Text wins over content description, and several entries are joined with ", ".
 */
fun SemanticsNode.label(): String? =
    config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()

fun texts(view: View) = semantics(view).mapNotNull { it.label() }

/** Clicks the innermost clickable node whose subtree shows [label]. */
fun click(view: View, label: String) {
    // A clickable container around the label also matches, so the smallest subtree is taken, which
    // is the innermost match.
    val node = semantics(view).filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && flatten(n).any { it.label() == label } }
        .minByOrNull { flatten(it).size } ?: throw AssertionError("nothing clickable shows $label")
    // Invoking the action directly skips hit testing; the idle below lets recomposition and click
    // side effects run.
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}
