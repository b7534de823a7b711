// Stands in for the union app's own server (the host behind RetrofitManager.service and the
// outsourcing-inquiry host behind otherService): every endpoint a net/*Model method calls, on
// in-memory data seeded from lygh-seed.json, the pictures the data names (resources/files) and
// the H5 pages the app opens, served on a loopback address.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** A business failure: answered with this code and message instead of Constant.OK. */
class Fail(val code: Int, message: String) : RuntimeException(message)

/** One call: query and JSON body parameters read alike, path segments after the route. */
class Req(val q: Map<String, String>, val body: JsonElement?, val seg: List<String>, val raw: ByteArray, val type: String) {
    val obj: JsonObject = body?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    fun s(k: String): String = q[k] ?: obj.s(k)
    fun i(k: String): Int = s(k).toDoubleOrNull()?.toInt() ?: 0
}

/** The outsourcing host's own envelope, passed through as it is. */
class Raw(val json: JsonObject)

/** A plain HTML page: [title] as its heading, then one paragraph per line. */
class Page(val title: String, vararg val lines: String) {
    fun html() = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>" +
        lines.joinToString("") { "<p>$it</p>" } + "</body></html>"
}

object LyghServer {

    val gson: Gson = GsonBuilder().serializeNulls().create()
    private var http: HttpServer? = null
    private var base = ""
    lateinit var db: Db
    lateinit var routes: Map<String, (Req) -> Any?>

    /**
     * Starts the server once per class loader on a free loopback port (or [port]), points the
     * app's setting "lygh.server" at it and returns its base URL.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0): String {
        if (http != null) return base.also { System.setProperty("lygh.server", it) }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        base = "http://${s.address.address.hostAddress}:${s.address.port}/"
        reset()
        s.createContext("/") { handle(it) }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "lygh-server").apply { isDaemon = true } }
        s.start()
        http = s
        System.setProperty("lygh.server", base)
        return base
    }

    /** Puts the data back as seeded, so that each test starts from the seed. */
    @JvmStatic
    @Synchronized
    fun reset() {
        val seed = LyghServer::class.java.getResourceAsStream("/lygh-seed.json")!!.reader(Charsets.UTF_8).readText()
        db = Db(seed.replace("{base}", base))
        routes = Routes(db, base).all()
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The code the stand-in SMS service last sent to [phone], as the login screen would type it. */
    @JvmStatic
    fun issuedCode(phone: String): String? = synchronized(db) { db.codes[Routes.smsKey(phone)] }

    /** The route that serves [path] and the path segments left after it. */
    fun find(path: String): Pair<(Req) -> Any?, List<String>>? {
        val parts = path.trim('/').split('/')
        for (n in parts.size downTo 1) {
            routes[parts.subList(0, n).joinToString("/")]?.let { return it to parts.subList(n, parts.size) }
        }
        return null
    }

    private fun handle(ex: HttpExchange) {
        val out = try {
            val raw = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val q = HashMap<String, String>()
            ex.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                val kv = it.split('=', limit = 2)
                q[URLDecoder.decode(kv[0], "UTF-8")] = URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }
            val body = if (type.startsWith("application/json") && raw.isNotEmpty()) JsonParser.parseString(String(raw, Charsets.UTF_8)) else null
            val (route, seg) = find(ex.requestURI.path) ?: return reply(ex, 404, envelope(404, "接口不存在", null))
            try {
                when (val data = synchronized(db) { route(Req(q, body, seg, raw, type)) }) {
                    is Raw -> data.json
                    is ByteArray -> return reply(ex, 200, data, "application/octet-stream")
                    is Page -> return reply(ex, 200, data.html().toByteArray(Charsets.UTF_8), "text/html; charset=utf-8")
                    else -> envelope(20000, "成功", data)
                }
            } catch (f: Fail) {
                envelope(f.code, f.message ?: "", null)
            }
        } catch (e: Exception) {
            return reply(ex, 500, envelope(500, e.toString(), null))
        }
        reply(ex, 200, out)
    }

    private fun envelope(code: Int, message: String, data: Any?) = JsonObject().apply {
        addProperty("flag", code == 20000)
        addProperty("code", code)
        addProperty("message", message)
        add("data", gson.toJsonTree(data))
    }

    private fun reply(ex: HttpExchange, status: Int, json: JsonObject) =
        reply(ex, status, gson.toJson(json).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun reply(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Command line: `LyghServer [port]` prints the base URL and serves until stopped. */
    @JvmStatic
    fun main(args: Array<String>) {
        println(start(args.firstOrNull()?.toInt() ?: 0))
        Thread.currentThread().join()
    }
}
