/*
 * Holds a server's data in memory: fixed reference data parsed from a JSON file, plus plain lists
 * of records that start empty and are read back directly. Store.load requires the path to be an
 * existing file, reads it as UTF-8 and hands the parsed Seed to a new Store. Ids come from one
 * shared counter, so the first nextId call gives 1001 and every record type draws from the same
 * sequence. today() gives fixedToday when it is set, otherwise the system date. formInstance
 * returns the existing instance for a template, location and month, or creates and stores a new
 * one with a fresh id. user throws when no seed user has the id, while location and formTemplate
 * return null.
 */
package backendstub

import com.google.gson.Gson
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth

// ---- Seed: what only the real server knows (read from seed.json). Every constructor parameter has
// a default, so Kotlin emits a no-arg constructor and Gson fills the fields from JSON.

class Seed(
    val users: List<SeedUser> = emptyList(),
    val locations: List<SeedLocation> = emptyList(),
    val documentTypeNames: Map<String, String> = emptyMap(),
    val documentTypes: List<SeedDocType> = emptyList(),
    val financeTypes: List<SeedFinanceType> = emptyList(),
    val checklistTypes: List<SeedChecklistType> = emptyList(),
    val forms: List<SeedForm> = emptyList(),
    val alerts: List<SeedAlert> = emptyList(),
    val categories: List<SeedCategory> = emptyList(),
    val colorBands: List<SeedBand> = emptyList()
)

class SeedUser(
    val userId: Int = 0, val typeId: Int = 0, val mobile: String = "", val firstName: String = "",
    val lastName: String = "", val email: String = "", val language: String = "en",
    val locations: List<Int> = emptyList()
)

class SeedLocation(
    val locationId: Int = 0, val locationName: String = "", val locationAddress: String = "",
    val city: String = "", val state: String = "", val country: String = "",
    val businessUnitId: Int = 0, val businessUnitName: String = "", val businessUnitLegalName: String = "",
    val businessUnitNickName: String = "", val customerCode: String = "",
    /** published initiatives expected per month */
    val initiativeTarget: Int = 1,
    /** finance typeId -> budget per month */
    val budgets: Map<String, Double> = emptyMap(),
    val posts: List<SeedPost> = emptyList()
)

class SeedPost(val postId: Int = 0, val postName: String = "", val ranks: List<SeedRank> = emptyList())
class SeedRank(val staffDetailsId: Int = 0, val rankId: Int = 0, val rankName: String = "", val allotted: Int = 0)
class SeedDocType(
    val documentTypeListId: String = "", val documentType: Int = 0, val documentName: String = "",
    val localFileName: String = ""
)
class SeedFinanceType(val typeId: String = "", val type: String = "", val weightage: Int = 0)
class SeedChecklistType(val typeId: Int = 0, val type: String = "", val weightage: Int = 0, val dailyCount: Int = 0)
class SeedForm(
    val formId: Int = 0, val formType: Int = 0, val formName: String = "",
    val questions: List<SeedQuestion> = emptyList()
)
class SeedQuestion(
    val questionId: Int = 0, val question: String = "", val questionType: Int = 0,
    val questionTypeText: String = "", val willAddRemark: Int = 0, val options: List<SeedOption> = emptyList()
)
class SeedOption(val optionId: Int = 0, val label: String = "", val value: String = "")
class SeedAlert(
    val alertId: Int = 0, val typeIds: List<Int> = emptyList(), val alertHeading: String = "",
    val alertText: String = "", val dateTime: String = ""
)
class SeedCategory(val heading: String = "", val weightage: Int = 0)
class SeedBand(
    val category: String = "", val startPosition: Double = 0.0, val endPosition: Double = 0.0,
    val frontGraphColor: String = "", val backGraphColor: String = ""
)

// ---- Records: what the stand-in was told. Plain mutable lists, readable by tests.

class Session(val token: String, val userId: Int, var otp: String?, var verified: Boolean = false)

data class Attendance(
    val id: Int, val locationId: Int, val postId: Int, val rankId: Int, val date: LocalDate,
    val presentCount: Int, val userId: Int
)

data class ElectricReading(
    val id: Int, val locationId: Int, val date: LocalDate, val time: String, var count: Double, val userId: Int
)

data class InitiativeImage(val imageId: Int, val url: String, val type: Int)

data class Initiative(
    val id: Int, var locationId: Int, var title: String, var description: String,
    var startDate: LocalDate, var endDate: LocalDate, var isPublished: Int,
    val images: MutableList<InitiativeImage>, val userId: Int
)

data class ComplianceDocument(
    val id: Int, val locationId: Int, val documentTypeListId: String, val documentType: Int,
    var localFileName: String, var image: String, var startDate: LocalDate, var expiryDate: LocalDate,
    var language: String
)

data class Employee(
    val id: Int, val locationId: Int, val postId: Int, val rankId: Int, val firstName: String,
    val mobile: String, val email: String, val uniqueCode: String, val addedOn: LocalDate,
    val address: Map<String, String>
)

data class EmployeeDocument(
    val id: Int, val employeeId: Int, val locationId: Int, val documentTypeListId: String,
    var image: String, var uploadedOn: LocalDate
)

data class FinancialAmount(
    val id: Int, val locationId: Int, val financeTypeId: String, val date: LocalDate,
    val amount: Double, val userId: Int, val at: LocalDateTime
)

data class ChecklistCount(
    val id: Int, val locationId: Int, val checklistTypeId: Int, val date: LocalDate, var count: Int, val userId: Int
)

/** One form template asked of one location for one month; its id is the formId the app sees. */
data class FormInstance(val id: Int, val templateId: Int, val locationId: Int, val month: YearMonth)

data class Answer(val questionId: Int, val optionId: Int, val review: String)

data class FeedbackSubmission(
    val id: Int, val formInstanceId: Int, val answers: List<Answer>, val email: String,
    val mobile: String, val name: String, val scorePercent: Double, val userId: Int, val at: LocalDateTime
)

data class Publication(
    val kind: String, val locationId: Int, val startDate: LocalDate, val endDate: LocalDate,
    var isPublished: Boolean, var at: LocalDateTime
)

class StoredFile(val bytes: ByteArray, val contentType: String)

class Store(val seed: Seed) {
    /** Fixed "today" for tests; null means the system clock. */
    @Volatile var fixedToday: LocalDate? = null
    fun today(): LocalDate = fixedToday ?: LocalDate.now()

    private var lastId = 1000
    fun nextId(): Int = synchronized(this) { ++lastId }

    val sessions = LinkedHashMap<String, Session>()
    val lastOtp = LinkedHashMap<String, String>()
    val attendance = ArrayList<Attendance>()
    val electricReadings = ArrayList<ElectricReading>()
    val initiatives = ArrayList<Initiative>()
    val complianceDocuments = ArrayList<ComplianceDocument>()
    val employees = ArrayList<Employee>()
    val employeeDocuments = ArrayList<EmployeeDocument>()
    val financialAmounts = ArrayList<FinancialAmount>()
    val checklistCounts = ArrayList<ChecklistCount>()
    val formInstances = ArrayList<FormInstance>()
    val feedbackSubmissions = ArrayList<FeedbackSubmission>()
    val publications = ArrayList<Publication>()
    val files = LinkedHashMap<Int, StoredFile>()

    fun user(id: Int) = seed.users.first { it.userId == id }
    fun location(id: Int) = seed.locations.firstOrNull { it.locationId == id }
    fun docTypes(documentType: Int) = seed.documentTypes.filter { it.documentType == documentType }
    fun formTemplate(id: Int) = seed.forms.firstOrNull { it.formId == id }

    fun formInstance(templateId: Int, locationId: Int, month: YearMonth): FormInstance =
        formInstances.firstOrNull { it.templateId == templateId && it.locationId == locationId && it.month == month }
            ?: FormInstance(nextId(), templateId, locationId, month).also { formInstances.add(it) }

    fun submissionOf(instanceId: Int) = feedbackSubmissions.lastOrNull { it.formInstanceId == instanceId }

    fun publication(kind: String, locationId: Int, start: LocalDate, end: LocalDate) =
        publications.firstOrNull { it.kind == kind && it.locationId == locationId && it.startDate == start && it.endDate == end }

    companion object {
        fun load(path: String): Store {
            val file = File(path)
            require(file.isFile) { "Seed file not found: ${file.absolutePath} (set -Donesis.stub.seed=...)" }
            return Store(Gson().fromJson(file.readText(Charsets.UTF_8), Seed::class.java))
        }
    }
}
