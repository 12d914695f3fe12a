/*
 * Answers the app's endpoints from an in-memory Store. endpoints maps each action name to a
 * handler that takes a parsed Req and returns a map with status, msg, errorCode and data. Failed
 * checks call refuse, which throws Refused with a message and a code (202 unless given).
 * Location-scoped handlers go through loc, which accepts only the caller's assigned locations.
 * Reports and scores are recomputed from stored records and seed figures on every call.
 */
package backendstub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Locale
import java.util.Random
import kotlin.math.min

private const val CUSTOMER = 1006
private const val BUILDING = 4001
private const val STATUTORY = 4002
private const val MANPOWER = 4003
private const val VOC = 8002
private const val RATING = 9002
private const val PENDING = 10001
private const val SUBMITTED = 10003
private const val PAGE_SIZE = 10

private fun refuse(msg: String, code: Int = 202): Nothing = throw Refused(msg, code)
private fun r2(x: Double): Double = Math.round(x * 100) / 100.0
private fun money(x: Double): String = String.format(Locale.US, "%.2f", x)
private fun monthName(d: LocalDate) = d.month.getDisplayName(TextStyle.FULL, Locale.US) + " " + d.year
private fun monthsOf(a: LocalDate, b: LocalDate): List<YearMonth> =
    generateSequence(YearMonth.from(a)) { it.plusMonths(1) }.takeWhile { it <= YearMonth.from(b) }.toList()
private fun idOf(s: String): Int? = s.trim().toDoubleOrNull()?.toInt()

/** A figure row of the finance / operational reports. */
private class Row(
    val type: String, val typeId: Any, val weightage: Any, val total: Double, val actual: Double,
    val qaca: Double, val graphPercent: Double
)

/** The endpoint handlers. Each gets a parsed request and returns the reply envelope. */
internal class Api(private val s: Store) {
    private val gson = Gson()
    private val random = Random()

    val endpoints: Map<String, (Req) -> Any> = mapOf(
        "loginUser" to ::loginUser,
        "verifyLoginOTP" to ::verifyOtp,
        "getUserBusinessLocationList" to ::locationList,
        "getLocationPostList" to ::postList,
        "getLocationAttandanceDetails" to ::rankList,
        "addLocationAttandance" to ::addAttendance,
        "addLocationInitiative" to ::addInitiative,
        "getLocationInitiativeList" to ::initiativeList,
        "getLocationCompliancesDocument" to ::complianceDocuments,
        "addCompliancesDocument" to ::addComplianceDocument,
        "addEmployeeDocument" to ::addEmployeeDocument,
        "getLocationEmployeeList" to ::employeeList,
        "addLocationEmployee" to ::addEmployee,
        "getLocationFinanceReport" to ::financeReport,
        "addLocationFinancialAmount" to ::addFinancialAmount,
        "addLocationElectricReading" to ::addElectricReading,
        "addLocationOperationalHealthCheckupList" to ::addChecklistCount,
        "getLocationOperationalHealthCheckupReport" to ::operationalReport,
        "getLocationCompliancesReport" to ::complianceReport,
        "getLocationDashboardReport" to ::dashboard,
        "getLocationFormList" to ::formList,
        "getFormQuestionList" to ::questionList,
        "submitFeedbackForm" to ::submitFeedback,
        "publishUnpublishLocationData" to { r: Req -> publish(r, "location") },
        "publishUnpublishOprationalHCData" to { r: Req -> publish(r, "operational") },
        "publishUnpublishCSATData" to { r: Req -> publish(r, "csat") },
        "publishUnpublishStaturaryData" to { r: Req -> publish(r, "statutory") },
        "getUserAlertList" to ::alerts
    )

    // ---- envelope helpers

    fun fail(msg: String, code: Int): Map<String, Any> =
        linkedMapOf("status" to 0, "msg" to msg, "errorCode" to code, "data" to emptyList<Any>())

    private fun ok(msg: String, vararg data: Any): Map<String, Any> =
        linkedMapOf("status" to 1, "msg" to msg, "errorCode" to 200, "data" to data.toList())

    private fun okList(msg: String, list: List<Any>, status: Int = 1): Map<String, Any> =
        linkedMapOf("status" to status, "msg" to msg, "errorCode" to 200, "data" to listOf(mapOf("list" to list)))

    // ---- shared checks

    /** The location named by the request, refused unless the seed assigns it to the caller. */
    private fun loc(r: Req): SeedLocation {
        val id = r.int("locationId", "Location")
        val l = s.location(id) ?: refuse("Unknown location $id")
        if (id !in r.me().locations) refuse("Location ${l.locationName} is not assigned to you", 201)
        return l
    }

    private fun range(r: Req): Pair<LocalDate, LocalDate> {
        val a = r.date("startDate", "Start date")
        val b = r.date("endDate", "End date")
        if (b < a) refuse("End date is before start date")
        if (monthsOf(a, b).size > 24) refuse("Date range is longer than 24 months")
        return a to b
    }

    private fun notFuture(d: LocalDate, what: String) {
        if (d > s.today()) refuse("$what cannot be in the future")
    }

    private fun locationFields(l: SeedLocation): Map<String, Any> = linkedMapOf(
        "businessUnitId" to l.businessUnitId, "city" to l.city, "country" to l.country,
        "locationAddress" to l.locationAddress, "locationId" to l.locationId,
        "locationName" to l.locationName, "state" to l.state
    )

    private fun band(percent: Double): SeedBand =
        s.seed.colorBands.firstOrNull { percent >= it.startPosition && percent <= it.endPosition }
            ?: s.seed.colorBands.lastOrNull() ?: SeedBand(frontGraphColor = "#4CAF50", backGraphColor = "#E0E0E0")

    /** Keeps an uploaded file (a base64 data URI) and returns its path under files/. */
    private fun saveFile(value: String, what: String): String {
        val v = value.trim()
        val own = v.substringAfter("/files/", "")
        if (own.isNotEmpty() && v.startsWith("http") && idOf(own.substringBefore('.'))?.let { s.files[it] } != null) {
            return "files/$own"
        }
        if (!v.startsWith("data:") || ',' !in v) refuse("$what must be a base64 data URI (data:<type>;base64,...)")
        val bytes = try {
            Base64.getMimeDecoder().decode(v.substringAfter(',').replace(' ', '+'))
        } catch (e: IllegalArgumentException) {
            refuse("$what is not valid base64")
        }
        if (bytes.isEmpty()) refuse("$what is empty")
        val declared = v.substring(5).substringBefore(',').substringBefore(';')
        val (ext, type) = when {
            bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "jpg" to "image/jpeg"
            bytes.size > 2 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "png" to "image/png"
            bytes.size > 4 && String(bytes, 0, 4, Charsets.ISO_8859_1) == "%PDF" -> "pdf" to "application/pdf"
            declared.endsWith("pdf") -> "pdf" to "application/pdf"
            else -> "bin" to declared.ifEmpty { "application/octet-stream" }
        }
        val id = s.nextId()
        s.files[id] = StoredFile(bytes, type)
        return "files/$id.$ext"
    }

    private fun url(r: Req, path: String) = if (path.isEmpty()) "" else r.origin + path

    // ---- login

    private fun userDetails(u: SeedUser, token: String, r: Req): Map<String, Any> = linkedMapOf(
        "dailingCode" to (idOf(r.str("country_code")) ?: 91), "deviceType" to r.str("deviceType"),
        "email" to u.email, "firstName" to u.firstName, "language" to u.language, "lastName" to u.lastName,
        "mobile" to u.mobile, "pkValue" to u.userId, "token" to token, "typeId" to u.typeId, "userId" to u.userId
    )

    // No message is sent to the phone. The code is printed to the console and kept in lastOtp for
    // lookup, as the reply text itself states.
    private fun loginUser(r: Req): Any {
        val mobile = r.req("mobile", "Phone number")
        val user = s.seed.users.firstOrNull { it.mobile == mobile } ?: refuse("Mobile number $mobile is not registered", 201)
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        val otp = (1000 + random.nextInt(9000)).toString()
        s.sessions[token] = Session(token, user.userId, otp)
        s.lastOtp[mobile] = otp
        println("OTP for $mobile: $otp")
        return ok(
            "OTP sent to $mobile. (Stand-in: no SMS is sent; the code is on the stand-in's console as " +
                "\"OTP for $mobile\" and at GET /stub/otp?mobile=$mobile)",
            mapOf("userDetails" to userDetails(user, token, r))
        )
    }

    private fun verifyOtp(r: Req): Any {
        val session = r.session ?: throw Unauthorized("Invalid token")
        val user = r.me()
        val typeId = r.req("typeId", "User type")
        val otp = r.req("otp", "Otp")
        if (idOf(typeId) != user.typeId) refuse("User type $typeId does not match this login", 201)
        if (session.verified) return ok("OTP already verified")
        if (otp != session.otp) refuse("Invalid OTP")
        session.verified = true
        session.otp = null
        return ok("OTP verified successfully")
    }

    // ---- locations, posts, attendance

    private fun locationList(r: Req): Any {
        val rows = r.me().locations.mapNotNull { s.location(it) }.map { l ->
            val pub = s.publications.filter { it.kind == "location" && it.locationId == l.locationId && it.isPublished }
                .maxByOrNull { it.endDate }
            val start = pub?.startDate ?: s.today().withDayOfMonth(1)
            val nps = netScore(l, start, pub?.endDate ?: s.today())
            val b = band(nps * 20)
            locationFields(l) + linkedMapOf(
                "businessUnitLegalName" to l.businessUnitLegalName, "businessUnitName" to l.businessUnitName,
                "businessUnitNickName" to l.businessUnitNickName, "frontColor" to b.frontGraphColor,
                "backgroudColor" to b.backGraphColor, "nps" to nps, "monthName" to monthName(start),
                "publishDate" to (pub?.startDate ?: s.today()).toString()
            )
        }
        return okList(if (rows.isEmpty()) "No locations are assigned to you" else "Location list", rows)
    }

    private fun postList(r: Req): Any {
        val l = loc(r)
        return okList("Post list", l.posts.map { p ->
            locationFields(l) + linkedMapOf(
                "postId" to p.postId, "postName" to p.postName,
                "staffDetailsId" to (p.ranks.firstOrNull()?.staffDetailsId ?: 0)
            )
        })
    }

    private fun rankList(r: Req): Any {
        val l = loc(r)
        val (a, b) = range(r)
        val postId = r.int("postId", "Post")
        val post = l.posts.firstOrNull { it.postId == postId } ?: refuse("Post $postId is not at ${l.locationName}")
        val days = (ChronoUnit.DAYS.between(a, b) + 1).toInt()
        return okList("Rank list", post.ranks.map { rank ->
            val marked = s.attendance.filter {
                it.locationId == l.locationId && it.postId == postId && it.rankId == rank.rankId && it.date in a..b
            }
            locationFields(l) + linkedMapOf(
                "postId" to post.postId, "postName" to post.postName, "rankId" to rank.rankId,
                "rankName" to rank.rankName, "staffDetailsId" to rank.staffDetailsId,
                "totalStaff" to rank.allotted * days, "presentStaff" to marked.sumOf { it.presentCount },
                "isAttandanceMarked" to if (marked.isEmpty()) 0 else 1
            )
        })
    }

    private fun addAttendance(r: Req): Any {
        val l = loc(r)
        val postId = r.int("postId", "Post")
        val rankId = r.int("rankId", "Rank")
        val present = r.int("presentCount", "Present count")
        val date = r.date("attandanceDate", "Attendance date")
        val rank = l.posts.firstOrNull { it.postId == postId }?.ranks?.firstOrNull { it.rankId == rankId }
            ?: refuse("Rank $rankId is not staffed at post $postId of ${l.locationName}")
        if (present < 0) refuse("Present count cannot be negative")
        if (present > rank.allotted) refuse("Present staff ($present) exceeds the ${rank.allotted} allotted for ${rank.rankName}")
        notFuture(date, "Attendance date")
        if (s.attendance.any { it.locationId == l.locationId && it.postId == postId && it.rankId == rankId && it.date == date }) {
            refuse("Attendance for ${rank.rankName} on $date is already marked")
        }
        s.attendance.add(Attendance(s.nextId(), l.locationId, postId, rankId, date, present, r.me().userId))
        return ok("Attendance successfully saved")
    }

    private fun addElectricReading(r: Req): Any {
        val l = loc(r)
        val date = r.date("readingDate", "Reading date")
        val time = r.req("readingTime", "Reading time")
        if (!time.matches(Regex("\\d{1,2}:\\d{2}"))) refuse("Reading time must be HH:mm")
        val count = r.num("readingCount", "Reading")
        if (count < 0) refuse("Reading cannot be negative")
        notFuture(date, "Reading date")
        val old = s.electricReadings.firstOrNull { it.locationId == l.locationId && it.date == date && it.time == time }
        if (old != null) old.count = count
        else s.electricReadings.add(ElectricReading(s.nextId(), l.locationId, date, time, count, r.me().userId))
        return ok(if (old != null) "Reading for $time updated" else "Reading for $time saved")
    }

    // ---- initiatives

    private fun parseImages(r: Req): List<InitiativeImage> {
        val raw = r.str("images")
        if (raw.isEmpty()) return emptyList()
        val arr = try { gson.fromJson(raw, JsonArray::class.java) } catch (e: Exception) { null }
            ?: refuse("images must be a JSON array of {image, type}")
        return arr.mapNotNull { el ->
            val o = if (el.isJsonObject) el.asJsonObject else return@mapNotNull null
            val image = o.get("image")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
            if (image.isEmpty()) return@mapNotNull null
            val type = o.get("type")?.takeIf { it.isJsonPrimitive }?.asString?.let(::idOf) ?: 2001
            if (type != 2001 && type != 2002) refuse("Image type must be 2001 (start) or 2002 (end)")
            InitiativeImage(s.nextId(), saveFile(image, "Image"), type)
        }
    }

    private fun addInitiative(r: Req): Any {
        val me = r.me()
        val title = r.req("title", "Title")
        val description = r.req("description", "Description")
        val start = r.date("startDate", "Start date")
        val end = r.date("endDate", "End date")
        if (end < start) refuse("End date is before start date")
        val l = loc(r)
        val publish = when (r.str("isPublished")) { "1" -> 1; "0", "" -> 0; else -> refuse("isPublished must be 0 or 1") }
        val idText = r.str("initiativeId")
        val existing = if (idText.isEmpty()) null else
            s.initiatives.firstOrNull { it.id == idOf(idText) && it.locationId in me.locations } ?: refuse("Unknown initiative $idText")
        if (existing?.isPublished == 1) refuse("Initiative is already published and cannot be changed")
        val images = parseImages(r)
        if (existing == null) {
            val created = Initiative(s.nextId(), l.locationId, title, description, start, end, publish, images.toMutableList(), me.userId)
            s.initiatives.add(created)
            return ok(if (publish == 1) "Initiative added and published" else "Initiative added successfully",
                mapOf("initiativeId" to created.id))
        }
        existing.apply {
            locationId = l.locationId; this.title = title; this.description = description
            startDate = start; endDate = end; isPublished = publish
            if (images.isNotEmpty()) { this.images.clear(); this.images.addAll(images) } // none sent: keep the old ones
        }
        return ok(if (publish == 1) "Initiative published successfully" else "Initiative updated successfully",
            mapOf("initiativeId" to existing.id))
    }

    private fun initiativeList(r: Req): Any {
        val me = r.me()
        val l = loc(r)
        val (a, b) = range(r)
        val rows = s.initiatives.filter {
            it.locationId == l.locationId && it.startDate <= b && it.endDate >= a && (me.typeId != CUSTOMER || it.isPublished == 1)
        }.sortedByDescending { it.startDate }.map { i ->
            linkedMapOf(
                "initiativeId" to i.id, "title" to i.title, "description" to i.description,
                "startDate" to i.startDate.toString(), "endDate" to i.endDate.toString(), "isPublished" to i.isPublished,
                "images" to i.images.map {
                    mapOf("imageId" to it.imageId, "image" to url(r, it.url), "type" to it.type,
                        "typeText" to if (it.type == 2001) "Start" else "End")
                }
            )
        }
        // The list screen shows its empty state on status 0.
        return if (rows.isEmpty()) okList("No initiatives found", rows, status = 0) else okList("Initiative list", rows)
    }

    // ---- compliance documents and employees

    private fun validDoc(locationId: Int, listId: String, a: LocalDate, b: LocalDate) = s.complianceDocuments
        .filter { it.locationId == locationId && it.documentTypeListId == listId && it.startDate <= b && it.expiryDate >= a }
        .maxByOrNull { it.id }

    private fun employeesBy(locationId: Int, end: LocalDate) = s.employees.filter { it.locationId == locationId && it.addedOn <= end }

    private fun employeeDoc(employeeId: Int, listId: String, by: LocalDate? = null) = s.employeeDocuments
        .lastOrNull { it.employeeId == employeeId && it.documentTypeListId == listId && (by == null || it.uploadedOn <= by) }

    private fun complianceDocuments(r: Req): Any {
        val dt = r.int("documentType", "Document type")
        val l = loc(r)
        val (a, b) = range(r)
        val types = s.docTypes(dt).ifEmpty { refuse("Unknown document type $dt") }
        val staff = employeesBy(l.locationId, b)
        return okList("Document list", types.mapIndexed { i, t ->
            val doc = if (dt == MANPOWER) null else validDoc(l.locationId, t.documentTypeListId, a, b)
            // Manpower documents are per employee but the app asks per location: a type counts as
            // uploaded when every employee of the location has it (the newest one is shown).
            val staffDocs = if (dt == MANPOWER) staff.map { employeeDoc(it.id, t.documentTypeListId, b) } else emptyList()
            val uploaded = if (dt == MANPOWER) staff.isNotEmpty() && staffDocs.all { it != null } else doc != null
            val image = if (!uploaded) "" else doc?.image ?: staffDocs.filterNotNull().maxByOrNull { it.id }?.image.orEmpty()
            linkedMapOf(
                "documentName" to t.documentName, "documentTypeListId" to t.documentTypeListId, "dcumentType" to dt,
                "documentTypeText" to (s.seed.documentTypeNames[dt.toString()] ?: ""), "image" to url(r, image),
                "isDocumentUploaded" to if (uploaded) 1 else 0, "localFileName" to (doc?.localFileName ?: t.localFileName),
                "locationCompliancesDocumentId" to (doc?.id ?: 0), "locationCompliancesXrefId" to l.locationId * 1000 + i + 1,
                "locationId" to l.locationId, "startDate" to (doc?.startDate?.toString() ?: ""),
                "endDate" to (doc?.expiryDate?.toString() ?: "")
            )
        })
    }

    private fun addComplianceDocument(r: Req): Any {
        val listId = r.req("documentTypeListId", "Document type")
        val t = s.seed.documentTypes.firstOrNull { it.documentTypeListId == listId } ?: refuse("Unknown document type $listId")
        val typeField = r.str("documentTypeId")
        if (typeField.isNotEmpty() && idOf(typeField) != t.documentType) refuse("${t.documentName} is not of document type $typeField")
        val l = loc(r)
        val start = r.date("startDate", "Start date")
        val expiry = r.date("expiryDate", "Expiry date")
        if (expiry < start) refuse("Expiry date is before start date")
        val raw = r.req("image", "Document file")
        val recordId = idOf(r.str("locationCompliancesDocumentId"))?.takeIf { it > 0 }
        val existing = recordId?.let { id -> s.complianceDocuments.firstOrNull { it.id == id } ?: refuse("Unknown document record $id") }
        if (existing != null && (existing.locationId != l.locationId || existing.documentTypeListId != listId)) {
            refuse("Document record ${existing.id} belongs to another location or document type")
        }
        val image = saveFile(raw, "Document file")
        val fileName = r.str("localFileName").ifEmpty { t.localFileName }
        val language = r.str("language").ifEmpty { "en" }
        if (existing != null) {
            existing.image = image; existing.startDate = start; existing.expiryDate = expiry
            existing.localFileName = fileName; existing.language = language
            return ok("${t.documentName} updated successfully")
        }
        s.complianceDocuments.add(ComplianceDocument(s.nextId(), l.locationId, listId, t.documentType, fileName, image, start, expiry, language))
        return ok("${t.documentName} uploaded successfully")
    }

    private fun addEmployeeDocument(r: Req): Any {
        val employeeId = r.int("employeeId", "Employee")
        val l = loc(r)
        val e = s.employees.firstOrNull { it.id == employeeId && it.locationId == l.locationId }
            ?: refuse("Employee $employeeId is not at ${l.locationName}")
        val listId = r.req("documentType", "Document type")
        val t = s.docTypes(MANPOWER).firstOrNull { it.documentTypeListId == listId } ?: refuse("Unknown manpower document type $listId")
        val image = saveFile(r.req("image", "Document image"), "Document image")
        val old = employeeDoc(employeeId, listId)
        if (old != null) { old.image = image; old.uploadedOn = s.today() }
        else s.employeeDocuments.add(EmployeeDocument(s.nextId(), employeeId, l.locationId, listId, image, s.today()))
        return ok("${t.documentName} uploaded for ${e.firstName}")
    }

    private fun employeeList(r: Req): Any {
        val l = loc(r)
        val manpowerTypes = s.docTypes(MANPOWER)
        val rows = s.employees.filter { it.locationId == l.locationId }.map { e ->
            val docs = manpowerTypes.mapNotNull { t -> employeeDoc(e.id, t.documentTypeListId)?.let { t to it } }
            linkedMapOf(
                "employeeId" to e.id, "firstName" to e.firstName, "middleName" to "", "lastName" to "", "email" to e.email,
                "locationId" to e.locationId, "postId" to e.postId, "rankId" to e.rankId,
                "rank" to (l.posts.flatMap { it.ranks }.firstOrNull { it.rankId == e.rankId }?.rankName ?: ""),
                "isCompleted" to if (manpowerTypes.isNotEmpty() && docs.size == manpowerTypes.size) 1 else 0,
                "images" to docs.map { (t, d) ->
                    mapOf("documentTypeListId" to t.documentTypeListId, "documentName" to t.documentName, "image" to url(r, d.image))
                }
            )
        }
        return okList(if (rows.isEmpty()) "No employees at ${l.locationName}" else "Employee list", rows)
    }

    private fun addEmployee(r: Req): Any {
        val name = r.req("firstName", "Employee name")
        val l = loc(r)
        val postId = r.int("postId", "Post")
        val rankId = r.int("rankId", "Rank")
        val mobile = r.req("mobile", "Mobile number")
        if (!mobile.matches(Regex("\\d{10}"))) refuse("Mobile number should be of 10 digits")
        val email = r.str("email")
        if (email.isNotEmpty() && !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) refuse("Email address $email is not valid")
        l.posts.firstOrNull { it.postId == postId }?.ranks?.firstOrNull { it.rankId == rankId }
            ?: refuse("Rank $rankId is not staffed at post $postId of ${l.locationName}")
        val code = r.str("employeeUniqueCodeId")
        if (code.isNotEmpty() && s.employees.any { it.uniqueCode.equals(code, ignoreCase = true) }) refuse("Employee code $code is already in use")
        if (s.employees.any { it.locationId == l.locationId && it.mobile == mobile }) refuse("An employee with mobile $mobile is already at ${l.locationName}")
        val address = r.fields.filterKeys { it.startsWith("current") || it.startsWith("permanent") }.mapValues { it.value.trim() }
        val e = Employee(s.nextId(), l.locationId, postId, rankId, name, mobile, email, code, s.today(), address)
        s.employees.add(e)
        return ok("Employee $name added successfully", mapOf("employeeId" to e.id))
    }

    // ---- finance and operational health

    private fun summary(rows: List<Row>): Row {
        val total = rows.sumOf { it.total }
        val actual = rows.sumOf { it.actual }
        val weight = rows.sumOf { (it.weightage.toString().toDoubleOrNull() ?: 0.0) }
        val qaca = if (weight <= 0) 0.0 else rows.sumOf { (it.weightage.toString().toDoubleOrNull() ?: 0.0) * it.qaca } / weight
        return Row("Total", 0, 100, total, actual, qaca, spendGraph(total, actual))
    }

    private fun spendGraph(total: Double, actual: Double) = if (total > 0) min(100.0, actual / total * 100) else 0.0

    private fun financeRows(l: SeedLocation, a: LocalDate, b: LocalDate): List<Row> {
        val months = monthsOf(a, b).size
        return s.seed.financeTypes.map { ft ->
            val total = (l.budgets[ft.typeId] ?: 0.0) * months
            val actual = s.financialAmounts.filter { it.locationId == l.locationId && it.financeTypeId == ft.typeId && it.date in a..b }.sumOf { it.amount }
            val qaca = if (actual <= 0) 0.0 else min(100.0, total / actual * 100)
            Row(ft.type, ft.typeId, ft.weightage.toString(), total, actual, qaca, spendGraph(total, actual))
        }
    }

    private fun elapsedDays(a: LocalDate, b: LocalDate): Int {
        val end = if (b < s.today()) b else s.today()
        return if (end < a) 0 else (ChronoUnit.DAYS.between(a, end) + 1).toInt()
    }

    private fun operationalRows(l: SeedLocation, a: LocalDate, b: LocalDate): List<Row> {
        val days = elapsedDays(a, b)
        return s.seed.checklistTypes.map { ct ->
            val total = (ct.dailyCount * days).toDouble()
            val actual = s.checklistCounts.filter { it.locationId == l.locationId && it.checklistTypeId == ct.typeId && it.date in a..b }
                .sumOf { it.count }.toDouble()
            val pct = spendGraph(total, actual)
            Row(ct.type, ct.typeId, ct.weightage, total, actual, pct, pct)
        }
    }

    private fun rowMap(row: Row, l: SeedLocation, withTypeId: Boolean): Map<String, Any> {
        val b = band(row.qaca)
        val m = linkedMapOf<String, Any>(
            "type" to row.type, "total" to r2(row.total), "actual" to r2(row.actual), "differance" to r2(row.total - row.actual),
            "graphPercent" to r2(row.graphPercent), "qaca" to r2(row.qaca), "locationId" to l.locationId,
            "frontGraphColor" to b.frontGraphColor, "backGraphColor" to b.backGraphColor
        )
        if (withTypeId) { m["typeId"] = row.typeId; m["weightage"] = row.weightage }
        return m
    }

    private fun financeReport(r: Req): Any {
        val l = loc(r)
        val (a, b) = range(r)
        val rows = financeRows(l, a, b)
        return ok("Finance report", mapOf("list" to rows.map { rowMap(it, l, true) },
            "report" to listOf(rowMap(summary(rows), l, false))))
    }

    private fun operationalReport(r: Req): Any {
        val l = loc(r)
        val (a, b) = range(r)
        val rows = operationalRows(l, a, b)
        val total = summary(rows)
        return ok("Operational health report", mapOf("list" to rows.map { rowMap(it, l, true) },
            "report" to listOf(rowMap(total, l, true))))
    }

    private fun addFinancialAmount(r: Req): Any {
        val l = loc(r)
        val typeId = r.req("amountType", "Finance type")
        val ft = s.seed.financeTypes.firstOrNull { it.typeId == typeId || idOf(it.typeId) == idOf(typeId) }
            ?: refuse("Unknown finance type $typeId")
        val date = r.date("date", "Date")
        val amount = r.num("amount", "Amount")
        if (amount <= 0) refuse("Amount must be greater than zero")
        notFuture(date, "Date")
        s.financialAmounts.add(FinancialAmount(s.nextId(), l.locationId, ft.typeId, date, amount, r.me().userId, LocalDateTime.now()))
        return ok("Amount ${money(amount)} recorded for ${ft.type}")
    }

    private fun addChecklistCount(r: Req): Any {
        val l = loc(r)
        val typeId = r.int("checkListType", "Checklist type")
        val ct = s.seed.checklistTypes.firstOrNull { it.typeId == typeId } ?: refuse("Unknown checklist type $typeId")
        val date = r.date("date", "Date")
        val count = r.int("checkListCount", "Checklist count")
        if (count < 0) refuse("Checklist count cannot be negative")
        if (count > ct.dailyCount) refuse("${ct.type} has ${ct.dailyCount} checklists a day; $count is more than that")
        notFuture(date, "Date")
        val old = s.checklistCounts.firstOrNull { it.locationId == l.locationId && it.checklistTypeId == typeId && it.date == date }
        if (old != null) old.count = count
        else s.checklistCounts.add(ChecklistCount(s.nextId(), l.locationId, typeId, date, count, r.me().userId))
        return ok("${ct.type}: $count of ${ct.dailyCount} checklists recorded for $date")
    }

    /** GET fm/GetChecklistReportDetails?SiteId&CustomerCode&sDate (MyNewApi, no envelope, no auth). */
    fun checklistReport(q: Map<String, String>): Any {
        val site = q["SiteId"].orEmpty().trim()
        val l = idOf(site)?.let { s.location(it) }
            ?.takeIf { it.customerCode.equals(q["CustomerCode"].orEmpty().trim(), ignoreCase = true) }
            ?: throw HttpError(404, "Unknown site '$site' for customer code '${q["CustomerCode"].orEmpty()}'")
        val raw = q["sDate"].orEmpty().trim()
        val date = listOf("yyyy-MM-dd", "dd-MM-yyyy", "MM/dd/yyyy", "dd/MM/yyyy").firstNotNullOfOrNull { f ->
            try { LocalDate.parse(raw.take(10), DateTimeFormatter.ofPattern(f)) } catch (e: Exception) { null }
        } ?: throw HttpError(400, "sDate must be a date such as 2024-03-31")
        val required = s.seed.checklistTypes.sumOf { it.dailyCount }
        val submitted = s.checklistCounts.filter { it.locationId == l.locationId && it.date == date }.sumOf { it.count }
        return linkedMapOf(
            "\$id" to "1", "Id" to l.locationId,
            "lstChecklistMasterReportDTO" to listOf(linkedMapOf(
                "\$id" to "2", "CustomerCode" to l.customerCode, "Date" to "${date}T00:00:00",
                "PercentageOfcompletion" to if (required > 0) r2(submitted * 100.0 / required) else 0.0,
                "SiteId" to l.locationId.toString(), "SiteName" to l.locationName,
                "SubmissionRequired" to required, "Submitted" to submitted
            ))
        )
    }

    // ---- compliance report, dashboard, publishing

    /** (actual, total) for building, statutory and manpower compliance. */
    private fun complianceFigures(l: SeedLocation, a: LocalDate, b: LocalDate): List<Pair<Int, Int>> {
        fun docs(type: Int) = s.docTypes(type).let { ts -> ts.count { validDoc(l.locationId, it.documentTypeListId, a, b) != null } to ts.size }
        val staff = employeesBy(l.locationId, b)
        val types = s.docTypes(MANPOWER)
        val uploaded = staff.sumOf { e -> types.count { employeeDoc(e.id, it.documentTypeListId, b) != null } }
        return listOf(docs(BUILDING), docs(STATUTORY), uploaded to staff.size * types.size)
    }

    private fun pct(actual: Int, total: Int) = if (total > 0) r2(actual * 100.0 / total) else 0.0

    private fun complianceScore(l: SeedLocation, a: LocalDate, b: LocalDate): Double =
        complianceFigures(l, a, b).let { f -> pct(f.sumOf { it.first }, f.sumOf { it.second }) }

    private fun complianceReport(r: Req): Any {
        val l = loc(r)
        val (a, b) = range(r)
        val f = complianceFigures(l, a, b)
        fun part(p: Pair<Int, Int>) = mapOf("actual" to p.first, "total" to p.second, "percent" to pct(p.first, p.second))
        return ok("Compliance report", linkedMapOf(
            "buildingCompliances" to part(f[0]), "statuaryCompliances" to part(f[1]), "menpowerCompliances" to part(f[2]),
            "report" to mapOf("completed" to f.sumOf { it.first }, "total" to f.sumOf { it.second },
                "qaca" to pct(f.sumOf { it.first }, f.sumOf { it.second }))
        ))
    }

    private fun initiativeScore(l: SeedLocation, a: LocalDate, b: LocalDate): Double {
        val target = l.initiativeTarget * monthsOf(a, b).size
        val done = s.initiatives.count { it.locationId == l.locationId && it.isPublished == 1 && it.startDate <= b && it.endDate >= a }
        return if (target <= 0) 0.0 else min(100.0, done * 100.0 / target)
    }

    private fun customerScore(l: SeedLocation, a: LocalDate, b: LocalDate): Double {
        val months = monthsOf(a, b).toSet()
        val instances = s.formInstances.filter { it.locationId == l.locationId && it.month in months }.map { it.id }.toSet()
        val scores = s.feedbackSubmissions.filter { it.formInstanceId in instances }.map { it.scorePercent }
        return if (scores.isEmpty()) 0.0 else scores.average()
    }

    /** Scores in dashboard order: finance, initiative, risk, customer, operational. */
    private fun categoryScores(l: SeedLocation, a: LocalDate, b: LocalDate): List<Double> = listOf(
        summary(financeRows(l, a, b)).qaca, initiativeScore(l, a, b), complianceScore(l, a, b),
        customerScore(l, a, b), summary(operationalRows(l, a, b)).qaca
    ).map(::r2)

    private fun netScore(l: SeedLocation, a: LocalDate, b: LocalDate): Double {
        val cats = s.seed.categories.zip(categoryScores(l, a, b))
        val weight = cats.sumOf { it.first.weightage }
        return if (weight <= 0) 0.0 else r2(cats.sumOf { it.first.weightage * it.second } / weight / 20)
    }

    private fun dashboard(r: Req): Any {
        val l = loc(r)
        val (a, b) = range(r)
        val list = s.seed.categories.zip(categoryScores(l, a, b)).map { (c, score) ->
            val band = band(score)
            linkedMapOf("heading" to c.heading, "innerPercent" to score, "outerPercent" to c.weightage.toDouble(),
                "locationId" to l.locationId, "frontGraphColor" to band.frontGraphColor, "backGraphColor" to band.backGraphColor)
        }
        val net = netScore(l, a, b)
        val netBand = band(net * 20)
        return ok("Dashboard report", linkedMapOf(
            "colorCodes" to s.seed.colorBands, "list" to list,
            "report" to linkedMapOf("netScore" to net, "isPublished" to if (s.publication("location", l.locationId, a, b)?.isPublished == true) "1" else "0",
                "frontGraphColor" to netBand.frontGraphColor, "backGraphColor" to netBand.backGraphColor)
        ))
    }

    private fun publish(r: Req, kind: String): Any {
        if (r.me().typeId == CUSTOMER) refuse("Customers cannot publish reports", 201)
        val l = loc(r)
        val (a, b) = range(r)
        val flag = when (r.req("isPublished", "Publish flag")) { "1" -> true; "0" -> false; else -> refuse("isPublished must be 0 or 1") }
        val p = s.publication(kind, l.locationId, a, b)
        if (p != null) { p.isPublished = flag; p.at = LocalDateTime.now() }
        else s.publications.add(Publication(kind, l.locationId, a, b, flag, LocalDateTime.now()))
        return ok(if (flag) "Published" else "Unpublished")
    }

    // ---- feedback forms

    private fun instance(r: Req): Pair<FormInstance, SeedForm> {
        val id = r.int("formId", "Form")
        val inst = s.formInstances.firstOrNull { it.id == id } ?: refuse("Unknown form $id")
        if (inst.locationId !in r.me().locations) refuse("Form $id belongs to a location not assigned to you", 201)
        return inst to s.formTemplate(inst.templateId)!!
    }

    private fun formList(r: Req): Any {
        val l = loc(r)
        val formType = r.int("formType", "Form type")
        val (a, b) = range(r)
        val page = idOf(r.str("pageNumber"))?.coerceAtLeast(1) ?: 1
        val templates = s.seed.forms.filter { it.formType == formType }.ifEmpty { refuse("Unknown form type $formType") }
        val months = monthsOf(a, b)
        val rows = months.flatMap { m -> templates.map { t -> Triple(m, t, s.formInstance(t.formId, l.locationId, m)) } }
            .drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { (m, t, inst) ->
                val sub = s.submissionOf(inst.id)
                linkedMapOf(
                    "formId" to inst.id, "formName" to if (months.size > 1) "${t.formName} (${monthName(m.atDay(1))})" else t.formName,
                    "formStatus" to if (sub != null) SUBMITTED else PENDING, "formStatusText" to if (sub != null) "Submitted" else "Pending",
                    "formType" to t.formType, "locationId" to l.locationId, "score" to (sub?.let { "${r2(it.scorePercent)}%" } ?: "")
                )
            }
        return okList(if (rows.isEmpty()) "No forms found" else "Form list", rows)
    }

    private fun questionList(r: Req): Any {
        val (inst, t) = instance(r)
        val sub = s.submissionOf(inst.id)
        return okList("Question list", t.questions.map { q ->
            val answer = sub?.answers?.firstOrNull { it.questionId == q.questionId }
            linkedMapOf(
                "questionId" to q.questionId, "question" to q.question, "questionType" to q.questionType,
                "questionTypeText" to q.questionTypeText, "willAddRemark" to q.willAddRemark,
                "options" to q.options.map { mapOf("optionId" to it.optionId, "label" to it.label, "value" to it.value) },
                "isQuestionSubmitted" to if (answer != null) 1 else 0, "submittedOptionId" to (answer?.optionId ?: 0),
                "submittedReview" to (answer?.review ?: "")
            )
        })
    }

    private fun maxValue(q: SeedQuestion) = q.options.mapNotNull { it.value.toDoubleOrNull() }.maxOrNull() ?: 0.0

    private fun submitFeedback(r: Req): Any {
        val (inst, t) = instance(r)
        if (s.submissionOf(inst.id) != null) refuse("This form has already been submitted")
        val name = r.str("name")
        val email = r.str("email")
        if (t.formType == VOC && name.isEmpty()) refuse("Name is required")
        if (email.isNotEmpty() && !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) refuse("Email address $email is not valid")
        val details = r.req("formDetails", "Answers")
        val given = try {
            gson.fromJson(details, JsonArray::class.java).map { el ->
                val o: JsonObject = el.asJsonObject
                Answer(idOf(o.get("questionId").asString) ?: -1, idOf(o.get("optionId").asString) ?: 0,
                    o.get("review")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty())
            }
        } catch (e: Exception) {
            refuse("formDetails must be a JSON array of {questionId, optionId, review}")
        }
        given.firstOrNull { a -> t.questions.none { it.questionId == a.questionId } }?.let { refuse("Question ${it.questionId} is not on this form") }
        val answers = t.questions.mapNotNull { q -> given.lastOrNull { it.questionId == q.questionId && it.optionId != 0 } }
        val missing = t.questions.size - answers.size
        if (missing > 0) refuse("Please fill all questions ($missing unanswered)")
        val scores = t.questions.map { q ->
            val a = answers.first { it.questionId == q.questionId }
            val max = maxValue(q)
            if (q.questionType == RATING) {
                if (a.optionId < 1 || a.optionId > max) refuse("Rating for question ${q.questionId} must be 1 to ${max.toInt()}")
                a.optionId / max
            } else {
                val option = q.options.firstOrNull { it.optionId == a.optionId } ?: refuse("Option ${a.optionId} is not offered for question ${q.questionId}")
                if (max > 0) (option.value.toDoubleOrNull() ?: 0.0) / max else 0.0
            }
        }
        val score = if (scores.isEmpty()) 0.0 else scores.average() * 100
        s.feedbackSubmissions.add(FeedbackSubmission(s.nextId(), inst.id, answers, email, r.str("mobile"), name, score, r.me().userId, LocalDateTime.now()))
        return ok("Feedback submitted, score ${r2(score)}%")
    }

    // ---- alerts

    private fun alerts(r: Req): Any {
        val me = r.me()
        val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        val rows = ArrayList<Map<String, Any>>()
        s.seed.alerts.filter { it.typeIds.isEmpty() || me.typeId in it.typeIds }.forEach {
            rows.add(linkedMapOf("alertId" to it.alertId, "alertHeading" to it.alertHeading, "alertText" to it.alertText, "dateTime" to it.dateTime))
        }
        val today = s.today()
        val month = today.withDayOfMonth(1) to today.withDayOfMonth(today.lengthOfMonth())
        for (l in me.locations.mapNotNull { s.location(it) }) {
            // Derived: spending over this month's budget, and documents expiring within 30 days.
            financeRows(l, month.first, month.second).filter { it.actual > it.total }.forEach { row ->
                val last = s.financialAmounts.filter { it.locationId == l.locationId && it.financeTypeId == row.typeId }.maxByOrNull { it.at }
                rows.add(linkedMapOf("alertId" to 900000 + rows.size, "alertHeading" to "Financials",
                    "alertText" to "${row.type} actual cost ${money(row.actual)} exceeds budgeted cost ${money(row.total)} at ${l.locationName}",
                    "dateTime" to (last?.at ?: LocalDateTime.now()).format(stamp)))
            }
            s.seed.documentTypes.filter { it.documentType != MANPOWER }.forEach { t ->
                val doc = validDoc(l.locationId, t.documentTypeListId, today, today)
                if (doc != null && doc.expiryDate <= today.plusDays(30)) {
                    rows.add(linkedMapOf("alertId" to 900000 + rows.size, "alertHeading" to "Compliance",
                        "alertText" to "${t.documentName} at ${l.locationName} expires on ${doc.expiryDate}",
                        "dateTime" to today.atStartOfDay().format(stamp)))
                }
            }
        }
        rows.sortByDescending { it["dateTime"] as String }
        return okList(if (rows.isEmpty()) "No alerts" else "Alert list", rows)
    }
}
