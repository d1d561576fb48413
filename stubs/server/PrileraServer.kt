/*
 * Stand-in for the app's own server, which can't be had here. It runs on this machine, keeps in
 * memory what it is sent (users, devices, feedback, bug reports, purchases, and each user's groups,
 * lists, headings and tasks) and answers from it, at the paths the program's endpoints name
 * (POST sync, POST user/sign-in, POST user/request-delete, DELETE user/{code}, POST|DELETE
 * device/{id}, POST billing/google-play/purchases, POST support/feedback, POST support/bug).
 *
 * A caller is named by its bearer token, a Firebase-style ID token (three dot-separated base64url
 * parts, the middle one a JSON object with "sub" or "user_id", "email" and "name"), as the sign-in
 * stand-in hands out.
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.util.Base64
import java.util.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PrileraServer(port: Int = 0) {

    class Account(val uid: String, var user: JsonObject) {
        var membership: JsonObject = buildJsonObject { put("type", "FREE") }
        var deleteCode: String? = null
        val devices = linkedSetOf<String>()
        /** device, as the request's User-Agent names it (after its last ';') -> the token it registered */
        val deviceTokens = linkedMapOf<String, String>()
        val purchases = mutableListOf<JsonElement>()
        /** resource ("groups", "lists", "headings", "tasks") -> id -> entity */
        val data = RESOURCES.associateWith { linkedMapOf<String, JsonObject>() }
        /** resource -> id -> version at which it was deleted */
        val deleted = RESOURCES.associateWith { linkedMapOf<String, Long>() }
        /** resource -> id -> version of its last change */
        val changed = RESOURCES.associateWith { linkedMapOf<String, Long>() }
        var version = 0L
    }

    val accounts = linkedMapOf<String, Account>()
    val feedback = mutableListOf<JsonObject>()
    val bugs = mutableListOf<JsonObject>()
    /** When false, every request is answered 503, as a server that is down. */
    @Volatile var up = true

    private val json = Json { ignoreUnknownKeys = true }
    private val random = Random()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}/v1/"

    fun start(): PrileraServer = apply { http.start() }

    fun stop() = http.stop(0)

    /** Sets a user's membership, e.g. {"type":"PREMIUM"}, as the server's own data would hold it. */
    @Synchronized
    fun setMembership(uid: String, membership: String) {
        accounts.getValue(uid).membership = json.parseToJsonElement(membership).jsonObject
    }

    /** Puts an entity into a user's data as another device's sync would. */
    @Synchronized
    fun put(uid: String, resource: String, entity: String) {
        val account = accounts.getValue(uid)
        val value = json.parseToJsonElement(entity).jsonObject
        upsert(account, resource, value.getValue("id").jsonPrimitive.content, value)
    }

    private fun handle(exchange: HttpExchange) {
        try {
            if (!up) return reply(exchange, 503, error(503, "Service Unavailable", "down"))
            val path = exchange.requestURI.path.removePrefix("/v1").trim('/')
            val method = exchange.requestMethod
            val body = exchange.requestBody.readBytes().decodeToString()
            val claims = claims(exchange.requestHeaders.getFirst("Authorization"))
                ?: return reply(exchange, 401, error(401, "Unauthorized", "no valid bearer token"))
            val uid = (claims["user_id"] ?: claims["sub"])!!.jsonPrimitive.content
            if (method == "POST" && path == "user/sign-in") {
                val account = accounts.getOrPut(uid) { Account(uid, newUser(uid, claims)) }
                return reply(exchange, 200, sync(account, JsonObject(emptyMap())))
            }
            val account = accounts[uid]
                ?: return reply(exchange, 404, error(404, "Not Found", "unknown user"))
            val segments = path.split('/')
            when {
                method == "POST" && path == "sync" -> reply(exchange, 200, sync(account, json.parseToJsonElement(body).jsonObject))
                method == "POST" && path == "user/request-delete" -> {
                    // five digits: the delete-account dialog takes exactly five
                    account.deleteCode = (10000 + random.nextInt(90000)).toString()
                    reply(exchange, 200, "")
                }
                method == "DELETE" && segments.size == 2 && segments[0] == "user" ->
                    if (account.deleteCode != null && account.deleteCode == segments[1]) {
                        accounts.remove(uid)
                        reply(exchange, 200, "")
                    } else {
                        reply(exchange, 400, error(400, "Bad Request", "wrong code"))
                    }
                segments.size == 2 && segments[0] == "device" && method == "POST" -> {
                    // A device that registers a new token replaces the one it registered before.
                    exchange.requestHeaders.getFirst("User-Agent")?.substringAfterLast(';')?.let { device ->
                        account.deviceTokens.put(device, segments[1])?.let { account.devices.remove(it) }
                    }
                    account.devices.add(segments[1]); reply(exchange, 200, "")
                }
                segments.size == 2 && segments[0] == "device" && method == "DELETE" -> {
                    account.devices.remove(segments[1]); account.deviceTokens.values.remove(segments[1]); reply(exchange, 200, "")
                }
                method == "POST" && path == "billing/google-play/purchases" -> {
                    // Purchases are kept; with no store to verify them the membership stays as it is.
                    account.purchases.addAll(json.parseToJsonElement(body).jsonArray); reply(exchange, 200, "")
                }
                method == "POST" && path == "support/feedback" -> {
                    feedback.add(withUid(uid, body)); reply(exchange, 200, "")
                }
                method == "POST" && path == "support/bug" -> {
                    bugs.add(withUid(uid, body)); reply(exchange, 200, "")
                }
                else -> reply(exchange, 404, error(404, "Not Found", path))
            }
        } catch (e: Exception) {
            reply(exchange, 400, error(400, "Bad Request", e.toString()))
        }
    }

    private fun withUid(uid: String, body: String) =
        JsonObject(json.parseToJsonElement(body).jsonObject + ("uid" to JsonPrimitive(uid)))

    private fun claims(header: String?): JsonObject? {
        val token = header?.removePrefix("Bearer ")?.trim() ?: return null
        val parts = token.split('.')
        if (parts.size != 3) return null
        return try {
            json.parseToJsonElement(Base64.getUrlDecoder().decode(parts[1]).decodeToString()).jsonObject
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun newUser(uid: String, claims: JsonObject) = buildJsonObject {
        put("uid", uid)
        put("name", claims["name"] ?: JsonNull)
        put("email", claims["email"] ?: JsonPrimitive(""))
        put("avatarUrl", JsonNull)
        put("isNew", true)
        put("inboxRecipientId", uid.take(8))
        put("zoneId", "UTC")
        put("locale", "en")
    }

    private fun sync(account: Account, request: JsonObject): String {
        val status = linkedMapOf<String, JsonElement>()
        for (command in request["commands"]?.jsonArray.orEmpty()) {
            val id = command.jsonObject.getValue("id").jsonPrimitive.content
            status[id] = JsonPrimitive(
                try {
                    apply(account, command.jsonObject.getValue("type").jsonPrimitive.content,
                        command.jsonObject.getValue("payload").jsonObject)
                    "SUCCEEDED"
                } catch (e: RuntimeException) {
                    "FAILED"
                }
            )
        }
        val since = request["token"]?.jsonPrimitive?.content?.toLongOrNull()
        val full = since == null || since > account.version
        return buildJsonObject {
            put("membership", account.membership)
            put("user", account.user)
            for (resource in RESOURCES) {
                val changed = account.changed.getValue(resource)
                put(resource, JsonArray(account.data.getValue(resource).filterKeys { full || changed.getValue(it) > since!! }.values.toList()))
                if (!full) {
                    val singular = resource.removeSuffix("s").replaceFirstChar { it.uppercase() }
                    put("deleted${singular}Ids", JsonArray(account.deleted.getValue(resource).filterValues { it > since!! }.keys.map(::JsonPrimitive)))
                }
            }
            put("isFullSync", full)
            put("syncStatus", JsonObject(status))
            put("syncToken", account.version.toString())
        }.toString()
    }

    /** Applies one command: creates and updates merge the payload's fields into the entity. */
    private fun apply(account: Account, type: String, payload: JsonObject) {
        val fields = JsonObject(payload - "type")
        if (type == "USER_SETTINGS_UPDATE") {
            account.user = JsonObject(account.user + fields.filterValues { it != JsonNull })
            return
        }
        if (type.startsWith("UPDATE_")) {
            // Position moves: each action's fields (position and the new heading, list, group or date) go into its entity.
            for (resource in RESOURCES) for (item in (fields[resource] as? JsonArray).orEmpty()) {
                val change = JsonObject(item.jsonObject - "type")
                upsert(account, resource, change.getValue("id").jsonPrimitive.content, change)
            }
            return
        }
        val resource = RESOURCES.first { type.startsWith(it.removeSuffix("s").uppercase() + "_") }
        val action = type.substringAfter('_')
        when {
            action == "DELETE" -> delete(account, resource, fields.getValue("id").jsonPrimitive.content)
            action.endsWith("REORDER") -> for (key in listOf("items1", "items2")) {
                for (item in (fields[key] as? JsonArray).orEmpty()) {
                    val item = item.jsonObject
                    val id = item.getValue("id").jsonPrimitive.content
                    var change = JsonObject(item - "parent")
                    if (item["parent"] != null) {
                        val parentKey = if (resource == "lists") "groupId" else if (type == "TASK_HEADING_REORDER") "headingId" else "listId"
                        change = JsonObject(change + (parentKey to item.getValue("parent")))
                    }
                    upsert(account, resource, id, change)
                }
            }
            else -> {
                val id = fields.getValue("id").jsonPrimitive.content
                if (action != "CREATE" && account.data.getValue(resource)[id] == null) error("no $resource $id")
                val status = mapOf("PAUSE" to "PAUSED", "RESUME" to "PENDING")[action]
                val change = if (status == null) fields else JsonObject(fields + ("status" to JsonPrimitive(status)))
                upsert(account, resource, id, change)
                if (type == "LIST_STATUS") closeOpenTasks(account, id, fields)
            }
        }
    }

    /**
     * A list completed or canceled closes its open (pending or paused) tasks, as the app does locally:
     * they are canceled when the command's isCancelPendingItems is set, completed otherwise.
     */
    private fun closeOpenTasks(account: Account, listId: String, fields: JsonObject) {
        if (fields["status"]?.jsonPrimitive?.content !in listOf("COMPLETED", "CANCELED")) return
        val status = if (fields["isCancelPendingItems"]?.jsonPrimitive?.boolean == true) "CANCELED" else "COMPLETED"
        account.data.getValue("tasks").filterValues {
            it["listId"]?.jsonPrimitive?.content == listId && it["status"]?.jsonPrimitive?.content !in listOf("COMPLETED", "CANCELED")
        }.keys.toList().forEach {
            upsert(account, "tasks", it, buildJsonObject { put("status", status); put("loggedOn", fields["loggedOn"] ?: JsonNull) })
        }
    }

    private fun upsert(account: Account, resource: String, id: String, fields: JsonObject) {
        val entities = account.data.getValue(resource)
        // A new list gets the recipient id of its e-mail address, as a new user gets its inbox's.
        val created = if (resource == "lists") mapOf("recipientId" to JsonPrimitive(id.take(8))) else emptyMap()
        entities[id] = JsonObject((entities[id] ?: JsonObject(created)) + fields)
        account.deleted.getValue(resource).remove(id)
        account.changed.getValue(resource)[id] = ++account.version
    }

    private fun delete(account: Account, resource: String, id: String) {
        account.data.getValue(resource).remove(id)
        account.changed.getValue(resource).remove(id)
        account.deleted.getValue(resource)[id] = ++account.version
        if (resource == "lists") {
            account.data.getValue("headings").filterValues { it["listId"]?.jsonPrimitive?.content == id }.keys.toList().forEach { delete(account, "headings", it) }
            account.data.getValue("tasks").filterValues { it["listId"]?.jsonPrimitive?.content == id }.keys.toList().forEach { delete(account, "tasks", it) }
        }
    }

    private fun error(status: Int, error: String, message: String) = buildJsonObject {
        put("status", status)
        put("error", error)
        put("message", message)
        put("timestamp", LocalDateTime.now().withNano(0).toString())
    }.toString()

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        val RESOURCES = listOf("groups", "lists", "headings", "tasks")

        /** Runs the stand-in by itself: PrileraServer [port]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = PrileraServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("server replacement at ${server.url}")
        }
    }
}
