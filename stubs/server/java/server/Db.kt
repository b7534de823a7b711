// Stands in for the union app server's storage: the tables of lygh-seed.json, kept in memory
// and changed by the calls (part of the server stand-in, see LyghServer).
package server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun JsonObject.s(k: String): String = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.i(k: String): Int = s(k).toDoubleOrNull()?.toInt() ?: 0
fun JsonObject.d(k: String): Double = s(k).toDoubleOrNull() ?: 0.0
fun JsonObject.put(k: String, v: Any?): JsonObject = apply { add(k, LyghServer.gson.toJsonTree(v)) }
fun JsonObject.copy(): JsonObject = deepCopy()

class Db(seedText: String) {

    private val root: JsonObject = JsonParser.parseString(seedText).asJsonObject
    private val tables = HashMap<String, MutableList<JsonObject>>()

    /** Yes/no marks such as "like:video:<user>:<id>". */
    val marks = HashSet<String>()

    /** SMS codes by the phone value the code request carried. */
    val codes = HashMap<String, String>()

    /** Uploaded files by name. */
    val files = HashMap<String, ByteArray>()

    fun cfg(k: String): JsonElement = root.getAsJsonObject("config").get(k)

    fun t(name: String): MutableList<JsonObject> = tables.getOrPut(name) {
        root.getAsJsonArray(name)?.map { it.asJsonObject }?.toMutableList() ?: mutableListOf()
    }

    fun find(name: String, id: Int, key: String = "id"): JsonObject =
        t(name).firstOrNull { it.i(key) == id } ?: throw Fail(20001, "数据不存在")

    /** Adds a row under the next free id and returns that id. */
    fun add(name: String, o: JsonObject, key: String = "id"): Int {
        val id = (t(name).maxOfOrNull { it.i(key) } ?: 0) + 1
        o.addProperty(key, id)
        t(name).add(o)
        return id
    }

    fun marked(key: String) = key in marks

    /** Flips a mark and returns the new state, 1 for set and 0 for cleared. */
    fun toggle(key: String): Int = if (marks.remove(key)) 0 else 1.also { marks.add(key) }

    fun user(id: Int): JsonObject = t("users").firstOrNull { it.i("id") == id } ?: throw Fail(20001, "用户不存在")
}
