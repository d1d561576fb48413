/*
 * Converts agenda model values to and from stored text. Enums are stored by constant name,
 * java.time values as ISO text, and lists of tags, subtasks and attachments as JSON through one
 * shared Json instance. Each format function pairs with a parse function that reads back what it
 * wrote. The parsers differ on null: the date, time, duration and flexible time type parsers pass
 * null through, while the enum, tag, subtask and attachment parsers apply !! and throw on it.
 */
package app.agenda.items

import app.dao.DatabaseQueries
import kotlinx.serialization.json.Json
import com.prilera.model.XAttachment
import com.prilera.model.XSubtask
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.RepeatType
import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import com.prilera.model.type.ViewAsType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object EntityConverters {
    /**
     * The builder is handed to the object that DatabaseQueries(18) returns, and that call supplies
     * every setting used by the JSON converters below.
     */
    val json = Json { DatabaseQueries(18)(this) }

    @JvmStatic
    fun serializeTags(tags: List<String>): String {
        // An empty list encodes as "[]", and parseTags reads that back as an empty list.
        return json.encodeToString(ListSerializer(String.serializer()), tags)
    }

    @JvmStatic
    fun serializeAttachments(attachments: List<XAttachment>): String {
        return json.encodeToString(ListSerializer(XAttachment.serializer()), attachments)
    }

    @JvmStatic
    fun serializeSubtasks(subtasks: List<XSubtask>): String {
        return json.encodeToString(ListSerializer(XSubtask.serializer()), subtasks)
    }

    @JvmStatic
    fun formatViewAs(viewAs: ViewAsType): String {
        // Stores the constant name, so renaming a ViewAsType constant makes parseViewAs fail on
        // text written before the rename.
        return viewAs.name
    }

    @JvmStatic
    fun formatSortBy(sortBy: SortByType): String {
        return sortBy.name
    }

    @JvmStatic
    fun formatDuration(duration: Duration?): String? {
        // Null stays null; otherwise the result is ISO-8601, so two hours becomes "PT2H".
        return duration?.toString()
    }

    @JvmStatic
    fun formatDate(date: LocalDate?): String? {
        return date?.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @JvmStatic
    fun formatDateTime(time: LocalDateTime?): String? {
        return time?.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }

    @JvmStatic
    fun formatTime(time: LocalTime?): String? {
        return time?.format(DateTimeFormatter.ISO_LOCAL_TIME)
    }

    @JvmStatic
    fun formatFlexibleTimeType(type: FlexibleTimeType?): String? {
        return type?.name
    }

    @JvmStatic
    fun formatStatus(statusType: StatusType): String {
        return statusType.name
    }

    @JvmStatic
    fun parseViewAs(viewAs: String?): ViewAsType {
        // Null throws NullPointerException from !!, and an unknown name throws
        // IllegalArgumentException from valueOf. The other non-null enum parsers below behave the
        // same way.
        return ViewAsType.valueOf(viewAs!!)
    }

    @JvmStatic
    fun parseSortBy(sort: String?): SortByType {
        return SortByType.valueOf(sort!!)
    }

    /**
     * Unlike the date and time parsers, this parser returns null for bad text such as "2h" instead
     * of throwing.
     */
    @JvmStatic
    fun parseDuration(duration: String?): Duration? {
        return duration?.let {
            try {
                Duration.parse(it)
            } catch (_: Exception) {
                null
            }
        }
    }

    /**
     * Null gives null, but malformed text throws DateTimeParseException. parseDateTime and
     * parseTime behave the same way.
     */
    @JvmStatic
    fun parseDate(date: String?): LocalDate? {
        return date?.let {
            LocalDate.parse(it, DateTimeFormatter.ISO_LOCAL_DATE)
        }
    }

    @JvmStatic
    fun parseDateTime(dateTime: String?): LocalDateTime? {
        return dateTime?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        }
    }

    @JvmStatic
    fun parseTime(time: String?): LocalTime? {
        return time?.let {
            LocalTime.parse(it, DateTimeFormatter.ISO_LOCAL_TIME)
        }
    }

    @JvmStatic
    fun parseFlexibleTimeType(type: String?): FlexibleTimeType? {
        // Null gives null, but an unknown name still throws IllegalArgumentException.
        return type?.let { FlexibleTimeType.valueOf(type) }
    }

    @JvmStatic
    fun parseStatus(statusType: String?): StatusType {
        return StatusType.valueOf(statusType!!)
    }

    @JvmStatic
    fun parseRepeatType(recurrence: String?): RepeatType {
        return RepeatType.valueOf(recurrence!!)
    }

    @JvmStatic
    fun parseTags(tags: String?): List<String> {
        // Null input throws, and the text must be a JSON array of strings such as ["work","home"].
        return json.decodeFromString(ListSerializer(String.serializer()), tags!!)
    }

    @JvmStatic
    fun parseSubtasks(subtasks: String?): List<XSubtask> {
        return json.decodeFromString(ListSerializer(XSubtask.serializer()), subtasks!!)
    }

    @JvmStatic
    fun parseAttachments(attachments: String?): List<XAttachment> {
        return json.decodeFromString(ListSerializer(XAttachment.serializer()), attachments!!)
    }
}
