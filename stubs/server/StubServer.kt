// Stand-in for the app's backend (stubs/server): the HTTP side. Listens on 127.0.0.1 only, parses query and
// form parameters, serves the API envelope, the picture storage (PUT/GET storage/<Bucket>/<key>), generated
// media files, the agreement / privacy pages and the questionnaire page.
package stubserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

class StubServer private constructor(private val http: HttpServer, private val pool: ExecutorService, private val b: Backend) {
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    /** Every request, SMS code ("SMS to <mobile>: code <code>") and stored report, in order. */
    val log: List<String> get() = b.logSnapshot()

    fun lastSmsCode(mobile: String): String? =
        log.lastOrNull { it.startsWith("SMS to $mobile: code ") }?.substringAfterLast(' ')

    /** Also print every log line to stdout (used when running alone). */
    var echo: Boolean by b::echo

    fun stop() { http.stop(0); pool.shutdownNow() }

    companion object {
        @JvmStatic @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val seed = read("stubserver.seed", "stubs/server/seed.json")
            val key = read("stubserver.key", "stubs/server/rsa_private_key.txt")
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            val pool = Executors.newCachedThreadPool { r -> Thread(r, "stubserver").apply { isDaemon = true } }
            val b = Backend(seed, key, "http://127.0.0.1:${http.address.port}/")
            http.executor = pool
            http.createContext("/") { ex -> serve(b, ex) }
            http.start()
            return StubServer(http, pool, b)
        }

        private fun read(prop: String, def: String) = File(System.getProperty(prop) ?: def).readText(Charsets.UTF_8)
    }
}

fun main(args: Array<String>) {
    val s = StubServer.start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    println(s.baseUrl)
    s.echo = true
}

private fun form(s: String?): Map<String, String> = s?.split('&')?.filter { it.isNotEmpty() }?.associate {
    val k = it.substringBefore('='); val v = it.substringAfter('=', "")
    URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
} ?: emptyMap()

private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
    ex.responseHeaders.set("Content-Type", type)
    ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    if (body.isNotEmpty()) ex.responseBody.use { it.write(body) }
}

private fun sendJson(ex: HttpExchange, status: Int, json: String) = send(ex, status, "application/json;charset=utf-8", json.toByteArray(Charsets.UTF_8))
private fun sendHtml(ex: HttpExchange, status: Int, html: String) = send(ex, status, "text/html;charset=utf-8", html.toByteArray(Charsets.UTF_8))

private fun serve(b: Backend, ex: HttpExchange) {
    try {
        val path = URLDecoder.decode(ex.requestURI.rawPath, "UTF-8").trimStart('/')
        val m = ex.requestMethod.uppercase()
        val body = ex.requestBody.readBytes()
        val query = form(ex.requestURI.rawQuery)
        when {
            path.startsWith("storage/") -> {
                val key = path.removePrefix("storage/")
                if (m == "PUT" || m == "POST") {
                    val (st, json) = b.put(key, ex.requestHeaders.getFirst("x-cos-security-token"), body, ex.requestHeaders.getFirst("Content-Type"))
                    sendJson(ex, st, json)
                } else {
                    val o = b.getObject(key)
                    if (o == null) sendJson(ex, 404, b.out(b.env(404, "文件不存在", null))) else send(ex, 200, o.second, if (m == "HEAD") ByteArray(0) else o.first)
                }
            }
            path.startsWith("media/") -> {
                val bytes = media(path.removePrefix("media/"))
                if (bytes == null) sendJson(ex, 404, b.out(b.env(404, "文件不存在", null))) else send(ex, 200, bytes.second, bytes.first)
            }
            path == "v1-webview" -> {
                val page = when (query["type"]) { "1" -> "agreement"; "2" -> "privacy"; else -> null }?.let { b.seed.getJSONObject("pages").getJSONObject(it) }
                if (page == null) sendHtml(ex, 404, html("页面不存在", "<p>页面不存在</p>"))
                else sendHtml(ex, 200, html(page.s("title")!!, page.s("body")!!))
            }
            path == "questionnaire" && m == "GET" -> sendHtml(ex, 200, questionnaire(b.seed.getJSONObject("questionnaire")))
            path == "questionnaire" -> sendJson(ex, 200, b.answerQuestionnaire(query["token"] ?: ex.requestHeaders.getFirst("token"), query + form(String(body, Charsets.UTF_8))))
            else -> {
                val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
                val text = String(body, Charsets.UTF_8)
                val params = query + if (type.contains("json") && text.isNotBlank())
                    JSON.parseObject(text).mapValues { it.value?.toString() ?: "" } else form(text.trim())
                sendJson(ex, 200, b.api(path, params, ex.requestHeaders.getFirst("token"), m))
            }
        }
    } catch (e: Throwable) {
        b.log("ERROR ${ex.requestURI}: $e")
        runCatching { sendJson(ex, 200, b.out(b.env(500, "服务器繁忙，请稍后再试", null))) }
    } finally {
        ex.close()
    }
}

private val mediaCache = java.util.concurrent.ConcurrentHashMap<String, Pair<ByteArray, String>>()

private fun media(name: String): Pair<ByteArray, String>? {
    val ext = name.substringAfterLast('.', "").lowercase()
    return mediaCache[name] ?: when (ext) {
        "png", "jpg", "jpeg" -> {
            val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics(); g.color = Color(name.hashCode() or 0x404040); g.fillRect(0, 0, 64, 64)
            g.color = Color.WHITE; g.fillRect(8, 8, 48, 12); g.dispose()
            val out = ByteArrayOutputStream(); ImageIO.write(img, if (ext == "png") "png" else "jpg", out)
            out.toByteArray() to if (ext == "png") "image/png" else "image/jpeg"
        }
        "mp4" -> (box("ftyp", "isom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isommp41".toByteArray()) + box("free", name.toByteArray())) to "video/mp4"
        "mp3" -> ("ID3".toByteArray() + byteArrayOf(3, 0, 0, 0, 0, 0, 0) + ByteArray(417).also { it[0] = -1; it[1] = -5; it[2] = -112 }) to "audio/mpeg"
        "apk" -> ByteArrayOutputStream().also { o ->
            ZipOutputStream(o).use { z -> z.putNextEntry(ZipEntry("README.txt")); z.write("stand-in package $name".toByteArray()); z.closeEntry() }
        }.toByteArray() to "application/vnd.android.package-archive"
        else -> null
    }?.also { mediaCache[name] = it }
}

private fun box(type: String, data: ByteArray): ByteArray {
    val n = data.size + 8
    return byteArrayOf((n ushr 24).toByte(), (n ushr 16).toByte(), (n ushr 8).toByte(), n.toByte()) + type.toByteArray() + data
}

private fun html(title: String, body: String) =
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
        "<title>$title</title><style>body{font-family:sans-serif;padding:12px;line-height:1.6}</style></head><body>$body</body></html>"

private fun questionnaire(q: JSONObject): String {
    val items = q.arr("questions").mapIndexed { i, it ->
        "<fieldset><legend>${i + 1}. ${it.s("q")}</legend>" + it.getJSONArray("options").joinToString("") { o ->
            "<label><input type=\"radio\" name=\"q${i + 1}\" value=\"$o\"> $o</label><br>"
        } + "</fieldset>"
    }.joinToString("")
    val js = "function done(){var f=document.getElementById('f'),p=[];for(var i=0;i<f.elements.length;i++){var e=f.elements[i];" +
        "if(e.checked)p.push(e.name+'='+encodeURIComponent(e.value));}" +
        "var t=(location.search.match(/[?&]token=([^&]*)/)||[])[1]||'';" +
        "try{var x=new XMLHttpRequest();x.open('POST','questionnaire?token='+t,false);" +
        "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.send(p.join('&'));}catch(e){}" +
        "if(window.android&&window.android.jumpToMain)window.android.jumpToMain();}"
    return html(q.s("title")!!, "<h3>${q.s("title")}</h3><form id=\"f\" onsubmit=\"return false\">$items</form>" +
        "<button id=\"submit\" type=\"button\" onclick=\"done()\">提交并进入首页</button><script>$js</script>")
}
