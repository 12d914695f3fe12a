/*
 * BACKEND STAND-IN. This is not the product's server: the app's real backend can't be had here, so
 * this small in-memory server stands in for it in tests and on a developer machine. It speaks what
 * the app sends: unnamed.MyApi (form-encoded POSTs at the base URL, raw session token in the
 * Authorization header) and data.network.MyNewApi (GET fm/GetChecklistReportDetails). Replies use
 * the shapes of the classes in data/network/response inside the envelope {status (1 = success),
 * msg, errorCode, data}. Nothing is canned: stubs/backend/seed.json holds only what the real
 * server would know in advance (users, locations with posts/ranks/budgets,
 * document/finance/checklist types, feedback forms, alerts, dashboard weights and colour bands).
 * Everything else is recorded from the calls and every list or report is computed from those
 * records for the location and date range asked.
 *
 * Login: loginUser issues a session token and a 4-digit one-time code. No SMS is sent; the code is
 * printed as "OTP for <mobile>: <code>" on this server's stdout, returned by lastOtp(mobile) and
 * by GET /stub/otp?mobile=<mobile>. verifyLoginOTP checks it; only then is the token accepted by
 * the other calls. A missing, unknown or unverified token gets HTTP 401 with
 *   {"status":0,"msg":"Invalid token","errorCode":204,"data":[]}
 * which SafeApiRequest turns into AuthException. A refused request (required field empty, unknown
 * number, wrong code, ...) gets HTTP 200 with status 0 and a readable msg.
 * Users only reach the locations the seed assigns them.
 *
 * Rules for computed figures (a range is startDate..endDate, both inclusive, yyyy-MM-dd; "months"
 * = calendar months the range touches; "elapsed days" = days of the range up to today):
 * - Finance row per finance type: total = monthly budget × months; actual = sum of amounts
 *   recorded in the range; differance = total − actual; graphPercent = min(100, actual/total·100);
 *   qaca = 0 when nothing was spent, else min(100, total/actual·100) (100 = within budget).
 *   Summary row: sums, and qaca = weightage-weighted mean of the row qacas.
 * - Operational row per checklist type: total = dailyCount × elapsed days; actual = counts
 *   recorded (one count per type and day, a new one replaces it); differance = total − actual;
 *   graphPercent = qaca = min(100, actual/total·100). Summary row likewise, qaca weighted.
 *   GetChecklistReportDetails: one row per site and day, all checklist types summed.
 * - Compliance: building/statutory actual = document types (4001/4002) with a document whose
 *   validity (startDate..expiryDate) overlaps the range, total = number of such types; manpower
 *   actual = (employee, 4003 type) pairs uploaded for employees added by the range end, total =
 *   those employees × 4003 types; percent = actual/total·100; report.completed/total are the sums
 *   and report.qaca = completed/total·100.
 * - Initiative score = min(100, published initiatives overlapping the range / (location's
 *   initiativeTarget × months) · 100).
 * - Customer score = mean score of feedback forms (CSAT and VOC) submitted for the months of the
 *   range; a form's score = mean over questions of rating/max (9002) or option value / highest
 *   option value (9001), as a percent.
 * - Dashboard list (order finance, initiative, risk, customer, operational): innerPercent = the
 *   category score (finance qaca, initiative score, compliance report.qaca, customer score,
 *   operational qaca); outerPercent = the category weightage from the seed. report.netScore =
 *   Σ(weightage·score)/Σweightage/20, i.e. 0..5. isPublished = "1" when
 *   publishUnpublishLocationData last set exactly this location and range published. Colours come
 *   from the seed band holding the percent (netScore·20 for the net score).
 * - Location list: nps = netScore of the latest published range (monthName/publishDate = its month
 *   and start day); when nothing is published, the current month so far and today.
 * - Attendance per rank: presentStaff = sum of counts recorded in the range, totalStaff = allotted
 *   × days of the range, isAttandanceMarked = 1 when anything was recorded.
 * - Initiative list: initiatives overlapping the range; customers (1006) see published ones only;
 *   an empty list comes with status 0, which the list screen shows as "no initiatives".
 * - Alerts: the seed's alerts for the caller's user type, plus derived ones for the caller's
 *   locations: this month's spend over budget per finance type, and building/statutory documents
 *   that expire within 30 days.
 */
package backendstub

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A refused business request: HTTP 200 with status 0 and this message. */
class Refused(message: String, val code: Int = 202) : Exception(message)
/** Missing, unknown or unverified token: HTTP 401. */
class Unauthorized(message: String) : Exception(message)
/** Any other HTTP failure (unknown path, unknown site, bad query). */
class HttpError(val status: Int, message: String) : Exception(message)

/** One request: its form (or query) fields, the caller, and the origin used to build file URLs. */
class Req(val fields: Map<String, String>, val session: Session?, val user: SeedUser?, val origin: String) {
    fun str(name: String): String = fields[name]?.trim() ?: ""
    fun req(name: String, label: String): String = str(name).ifEmpty { throw Refused("$label is required") }
    fun int(name: String, label: String): Int =
        req(name, label).toDoubleOrNull()?.toInt() ?: throw Refused("$label must be a number")
    fun num(name: String, label: String): Double =
        req(name, label).toDoubleOrNull() ?: throw Refused("$label must be a number")
    fun date(name: String, label: String): LocalDate = parseDate(req(name, label)) ?: throw Refused("$label must be yyyy-MM-dd")
    fun me(): SeedUser = user ?: throw Unauthorized("Invalid token")
}

fun parseDate(s: String): LocalDate? = try { LocalDate.parse(s.trim()) } catch (e: Exception) { null }

class BackendStub(seedPath: String = System.getProperty("onesis.stub.seed", "stubs/backend/seed.json")) {
    val store: Store = Store.load(seedPath)
    private val api = Api(store)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    /** Print one line per request (main turns it on). */
    var verbose = false

    val port: Int get() = server?.address?.port ?: throw IllegalStateException("not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val newApiBaseUrl: String get() = "${baseUrl}fm/"

    fun start(port: Int = 0, host: String = "127.0.0.1"): BackendStub {
        val s = HttpServer.create(InetSocketAddress(host, port), 0)
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        pool = Executors.newFixedThreadPool(4).also { s.executor = it }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0); server = null
        pool?.shutdownNow(); pool = null
    }

    /** The code a tester reads instead of an SMS. */
    fun lastOtp(mobile: String): String? = synchronized(store) { store.lastOtp[mobile] }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val method = ex.requestMethod.uppercase()
        val origin = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/"
        val (status, body) = try {
            when {
                path.startsWith("files/") && method == "GET" -> return serveFile(ex, path.removePrefix("files/"))
                path == "fm/GetChecklistReportDetails" && method == "GET" ->
                    200 to synchronized(store) { api.checklistReport(parseForm(ex.requestURI.rawQuery ?: "")) }
                path == "stub/otp" && method == "GET" -> {
                    val mobile = parseForm(ex.requestURI.rawQuery ?: "")["mobile"] ?: ""
                    200 to mapOf("mobile" to mobile, "otp" to (lastOtp(mobile) ?: ""))
                }
                else -> {
                    val handler = api.endpoints[path] ?: throw HttpError(404, "Unknown endpoint: $path")
                    if (method != "POST") return send(ex, 405, api.fail("Use POST for $path", 202))
                    val form = parseForm(String(ex.requestBody.readBytes(), Charsets.UTF_8))
                    synchronized(store) {
                        val session = if (path == "loginUser") null else authenticate(ex, path == "verifyLoginOTP")
                        200 to handler(Req(form, session, session?.let { store.user(it.userId) }, origin))
                    }
                }
            }
        } catch (e: Unauthorized) {
            401 to api.fail(e.message ?: "Invalid token", 204)
        } catch (e: Refused) {
            200 to api.fail(e.message ?: "Request refused", e.code)
        } catch (e: HttpError) {
            e.status to api.fail(e.message ?: "Not found", 203)
        } catch (e: Exception) {
            e.printStackTrace()
            500 to api.fail("Internal error: $e", 203)
        }
        if (verbose) println("$method /$path -> $status ${(body as? Map<*, *>)?.get("msg") ?: ""}")
        send(ex, status, body)
    }

    private fun authenticate(ex: HttpExchange, allowUnverified: Boolean): Session {
        val token = (ex.requestHeaders.getFirst("Authorization") ?: "").trim().removePrefix("Bearer ").trim()
        val session = store.sessions[token] ?: throw Unauthorized("Invalid token")
        if (!session.verified && !allowUnverified) throw Unauthorized("Invalid token")
        return session
    }

    private fun serveFile(ex: HttpExchange, name: String) {
        val file = name.substringBefore('.').toIntOrNull()?.let { synchronized(store) { store.files[it] } }
            ?: return send(ex, 404, api.fail("No such file", 203))
        ex.responseHeaders.add("Content-Type", file.contentType)
        ex.sendResponseHeaders(200, file.bytes.size.toLong())
        ex.responseBody.write(file.bytes)
    }

    private fun send(ex: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun parseForm(raw: String): Map<String, String> = raw.split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('=')
        val v = if ('=' in it) it.substringAfter('=') else ""
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
}

/** Starts the stand-in: args[0] = port (default 8080), args[1] = bind address (default 127.0.0.1). */
fun main(args: Array<String>) {
    val stub = BackendStub().start(args.getOrNull(0)?.toIntOrNull() ?: 8080, args.getOrNull(1) ?: "127.0.0.1")
    stub.verbose = true
    println("Backend stand-in listening.")
    println("  MyApi base URL    (-Donesis.baseUrl): ${stub.baseUrl}")
    println("  MyNewApi base URL:                     ${stub.newApiBaseUrl}")
    println("  From the Android emulator use http://10.0.2.2:${stub.port}/ instead of 127.0.0.1.")
    println("  One-time codes are printed here as 'OTP for <mobile>: <code>'.")
}
