/*
 * The start command's phone: MainActivity under Robolectric, with the backend stand-in running on this
 * machine. It reads one action a line from standard input (see Screen.act, and below: a link to open, a push
 * message, its notification opened, an order moved on as its company would) and prints what the screen shows
 * after each one. Run it with ./start (README); a link given to ./start opens the app.
 */
package live.dots.phone

import java.net.URI
import kotlin.system.exitProcess
import live.dots.BuildConfig
import live.dots.backend.BackendServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp") // a tall phone, so that lists show more than their headers without scrolling
class Phone {
    @Test
    fun run() {
        val server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        try {
            val link = System.getProperty("phone.link")?.let { runCatching { Screen.linkIntent(it) }.onFailure { println("! ${it.message}") }.getOrNull() }
            var screen = Screen.launch(link)
            // The splash shows nothing to read while it loads: wait for the first screen that does.
            val until = System.currentTimeMillis() + 60_000
            while (screen.dump().isBlank() && System.currentTimeMillis() < until) screen.settle()
            println(screen.dump())
            val input = System.`in`.bufferedReader()
            while (true) {
                print("> ")
                System.out.flush()
                val line = input.readLine()?.trim() ?: break
                if (line.isEmpty()) continue
                if (line == "quit") break
                runCatching {
                    when (line.substringBefore(' ')) {
                        "open" -> screen = if (line == "open notification") screen.openNotification() else screen.open(line.substringAfter(' '))
                        "push" -> println(screen.push(line.substringAfter(' ')))
                        // The company's side: the app hears of it as of any change, on its refresh or a push.
                        "status" -> line.split(Regex("\\s+")).let { (_, order, status) -> server.setOrderStatus(order, status.toInt()) }
                        else -> screen.act(line)
                    }
                }.onFailure { println("! ${it.message}") }
                screen.opened().forEach(::println)
                println(screen.dump())
            }
        } finally {
            server.stop()
        }
    }
}

fun main(args: Array<String>) {
    args.firstOrNull()?.let { System.setProperty("phone.link", it) }
    JUnitCore().run(Phone::class.java).failures.forEach { println(it.trace) }
    exitProcess(0)
}
