/*
 * Rebuilds app models, sign-in and Play services objects from a Parcel, with the integer kind
 * fixed at construction choosing which type createFromParcel builds and which element type
 * newArray allocates. Kinds 0, 1 and 23 through 28, and the fallback branch, use SafeParcelReader:
 * they read a header that marks where the object ends, then take tagged fields in any order until
 * that end. Kinds 2 through 22 read plain values in one fixed order, so they depend on the writer
 * using exactly the same sequence. Several of those branches read nested objects inline through
 * parcelableCreator, and kind 19 also uses XSubtask.CREATOR.
 */
package app.parcel2

import android.app.PendingIntent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import app.account.AccountInfo
import app.common.ClientOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import types.HeadingType
import app.progress.ProgressEvent
import com.google.android.gms.auth.api.proxy.ProxyResponse
import app.proxy.StatusResult
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.prilera.model.XAlarm
import com.prilera.model.XAttachment
import com.prilera.model.XCalendar
import com.prilera.model.XCategory
import com.prilera.model.XCategoryIcon
import com.prilera.model.XDateTime
import com.prilera.model.XEvent
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XIcon
import com.prilera.model.XList
import com.prilera.model.XMembership
import com.prilera.model.XMembershipLimits
import com.prilera.model.XPendingAttachment
import com.prilera.model.XRepeat
import com.prilera.model.XSubtask
import com.prilera.model.XTag
import com.prilera.model.XTask
import com.prilera.model.XTerm
import com.prilera.model.XUser
import com.prilera.model.XWidget
import com.prilera.model.type.AlarmType
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.IconStyleType
import com.prilera.model.type.MembershipRepeatType
import com.prilera.model.type.MembershipType
import com.prilera.model.type.RepeatType
import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import kotlinx.parcelize.parcelableCreator
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Locale

/**
 * Parcelable creator shared by several types; [kind] selects the type that is built.
 * Kinds using [SafeParcelReader] read fields by id until the end of the object header.
 */
class ModelCreator<T>(val kind: Int) : Parcelable.Creator<T> {
    /**
     * The when below yields values of unrelated types, so the result is cast to T; T is erased at
     * runtime, so a kind that does not match T is not caught here and only fails later where the
     * caller uses the value as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T {
        // One branch per kind; a kind outside 0..28, including a negative one, falls through to
        // the else branch and builds ClientOptions.
        return when (kind) {
            // Safe-parcel account profile; every field starts as null, so any id the writer left
            // out reaches the constructor as null.
            0 -> {
                var facebookId: String? = null
                var twitterId: String? = null
                var twitterToken: String? = null
                var twitterSecret: String? = null
                var picture: Uri? = null
                var firstName: String? = null
                var lastName: String? = null
                var email: String? = null
                var oauthData: AccountInfo? = null
                // Reads the object header and returns the absolute data position where this object
                // ends; the loop below uses it as its stop mark.
                val header = SafeParcelReader.validateObjectHeader(parcel)
                // Each pass consumes exactly one field (its header plus its payload), so the
                // position only moves forward and the loop ends at the object's end.
                while (parcel.dataPosition() < header) {
                    // The field header int holds the field id in its low 16 bits and the payload
                    // size or a size marker in the high bits; the reader calls below need the
                    // whole int to find the size.
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> facebookId = SafeParcelReader.createString(parcel, part)
                        '\u0002' -> twitterId = SafeParcelReader.createString(parcel, part)
                        '\u0003' -> twitterToken = SafeParcelReader.createString(parcel, part)
                        '\u0004' -> twitterSecret = SafeParcelReader.createString(parcel, part)
                        '\u0005' -> picture = SafeParcelReader.createParcelable(parcel, part, Uri.CREATOR)
                        '\u0006' -> firstName = SafeParcelReader.createString(parcel, part)
                        '\u0007' -> lastName = SafeParcelReader.createString(parcel, part)
                        '\b' -> email = SafeParcelReader.createString(parcel, part)
                        '\t' -> oauthData = SafeParcelReader.createParcelable(parcel, part, AccountInfo.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                // Throws if reading did not stop exactly at the end mark, so a field that ran past
                // the end is reported instead of leaving the parcel misaligned for the next read.
                SafeParcelReader.ensureAtEnd(parcel, header)
                // Arguments go in field-id order, 1 to 9.
                AccountProfile(facebookId, twitterId, twitterToken, twitterSecret, picture, firstName, lastName, email, oauthData)
            }

            // Safe-parcel pair of two strings; if an id is missing, that value stays null, and ids
            // other than 1 and 2 are skipped by size.
            1 -> {
                var idToken: String? = null
                var accessToken: String? = null
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> idToken = SafeParcelReader.createString(parcel, part)
                        '\u0002' -> accessToken = SafeParcelReader.createString(parcel, part)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // Either token may be null here.
                TokenPair(idToken, accessToken)
            }

            // Plain sequential layout with no field ids: every read must match the writer's order
            // and types, because one extra or missing read shifts all the values after it.
            2 -> {
                val id: String
                val type: AlarmType
                val offset: Duration
                val date: LocalDate
                val time: LocalTime
                val rel: String
                val taskId: String
                val eventId: String
                val hash: String
                val has: Boolean
                val app: String
                val bin: String
                val user: String
                val value: Boolean
                val ext: LocalDateTime
                parcel.run {
                    // readString returns null for a string written as null, and the !! then throws
                    // NullPointerException, so every String field of this kind must be present.
                    id = readString()!!
                    // Enum values travel as their constant name; valueOf throws
                    // IllegalArgumentException for a name the current AlarmType does not define.
                    type = AlarmType.valueOf(readString()!!)
                    // readSerializable deserializes the next object; a null throws
                    // NullPointerException and a different class throws ClassCastException.
                    offset = readSerializable()!! as Duration
                    date = readSerializable()!! as LocalDate
                    time = readSerializable()!! as LocalTime
                    rel = readString()!!
                    taskId = readString()!!
                    eventId = readString()!!
                    hash = readString()!!
                    // Booleans are stored as ints: 0 is false and any other value, for example 1
                    // or 2, is true.
                    has = readInt() != 0
                    app = readString()!!
                    bin = readString()!!
                    user = readString()!!
                    value = readInt() != 0
                    ext = readSerializable()!! as LocalDateTime
                }
                // Constructor arguments follow the read order exactly.
                XAlarm(
                    id,
                    type,
                    offset,
                    date,
                    time,
                    rel,
                    taskId,
                    eventId,
                    hash,
                    has,
                    app,
                    bin,
                    user,
                    value,
                    ext
                )
            }

            // Attachment read in the order id, local, urls, even though the declarations list urls
            // first; the read order is the one that has to match the writer.
            3 -> {
                val urls: String?
                val id: String?
                val local: String?
                val size: Long
                val status: String?
                val name: String?
                val global: Uri?
                parcel.run {
                    id = readString()
                    local = readString()
                    urls = readString()
                    // size is a full 8-byte long, not an int, so the writer must use writeLong
                    // here.
                    size = readLong()
                    status = readString()
                    name = readString()
                    // Reads a nested Parcelable, using XAttachment's class loader to resolve its
                    // class; a null written here stays null.
                    global = readParcelable(XAttachment::class.java.classLoader)
                }
                // id and local must be non-null or the !! throws; urls, status, name and global
                // may each be null.
                XAttachment(id!!, local!!, urls, size, status, name, global)
            }

            // Calendar read as six strings and booleans in the fixed order shown.
            4 -> {
                val id: String
                val name: String
                val desc: String
                val label: String
                val sharing: Boolean
                val owner: String
                // This local kind is a Boolean that hides the creator's kind property inside this
                // branch, so in this block the name refers only to the parcel value.
                val kind: Boolean
                parcel.run {
                    id = readString()!!
                    name = readString()!!
                    desc = readString()!!
                    label = readString()!!
                    sharing = readInt() != 0
                    owner = readString()!!
                    kind = readInt() != 0
                }
                XCalendar(id, name, desc, label, sharing, owner, kind)
            }

            // Two required strings.
            5 -> {
                val id: String
                val label: String
                parcel.run {
                    id = readString()!!
                    label = readString()!!
                }
                XCategory(id, label)
            }

            // Two required strings, id first and icon second.
            6 -> {
                val id: String
                val icon: String
                parcel.run {
                    id = readString()!!
                    icon = readString()!!
                }
                XCategoryIcon(id, icon)
            }

            // Date and time pair with a flexible time type that may be absent and a Duration.
            7 -> {
                val date: LocalDate
                val time: LocalTime
                val dateType: FlexibleTimeType?
                val flexible: Duration
                parcel.run {
                    date = readSerializable()!! as LocalDate
                    time = readSerializable()!! as LocalTime
                    // The int is a presence flag: 0 means null and no name follows, so only 4
                    // bytes are used; any other value means the enum name string comes next.
                    dateType =
                        if (readInt() == 0) null else FlexibleTimeType.valueOf(readString()!!)
                    flexible = readSerializable()!! as Duration
                }
                XDateTime(date, time, dateType, flexible)
            }

            // Event read as strings, two LocalDateTime values and three booleans, in the fixed
            // order shown.
            8 -> {
                val id: String
                val name: String
                val desc: String
                val calendarId: String
                val status: String
                val start: LocalDateTime
                val end: LocalDateTime
                val location: String
                val all: Boolean
                val time: Boolean
                val rel: String
                val taskId: String
                val eventId: String
                val hash: String
                val text: Boolean
                parcel.run {
                    id = readString()!!
                    name = readString()!!
                    desc = readString()!!
                    calendarId = readString()!!
                    status = readString()!!
                    // start and end are separate serialized objects, and each must be a
                    // LocalDateTime.
                    start = readSerializable()!! as LocalDateTime
                    end = readSerializable()!! as LocalDateTime
                    location = readString()!!
                    all = readInt() != 0
                    time = readInt() != 0
                    rel = readString()!!
                    taskId = readString()!!
                    eventId = readString()!!
                    hash = readString()!!
                    text = readInt() != 0
                }
                XEvent(
                    id,
                    name,
                    desc,
                    calendarId,
                    status,
                    start,
                    end,
                    location,
                    all,
                    time,
                    rel,
                    taskId,
                    eventId,
                    hash,
                    text
                )
            }

            // Group record with status as a raw Int rather than an enum.
            9 -> {
                val id: String?
                val added: Long
                val user: String?
                val status: Int
                parcel.run {
                    id = readString()
                    added = readLong()
                    user = readString()
                    status = readInt()
                }
                // id and user must be present; added and status are primitives and have no null
                // case.
                XGroup(id!!, added, user!!, status)
            }

            // Heading record; name is the only field that may be null when passed on.
            10 -> {
                val id: String?
                val name: String?
                val added: Long
                val group: String?
                val type: HeadingType?
                parcel.run {
                    id = readString()
                    name = readString()
                    added = readLong()
                    group = readString()
                    // A null name string throws at the !!, and an unknown name throws at valueOf.
                    type = HeadingType.valueOf(readString()!!)
                }
                XHeading(id!!, name, added, group!!, type!!)
            }

            // Icon style, colour, category and a timestamp.
            11 -> {
                val icon: IconStyleType?
                val color: String?
                val category: String?
                val date: LocalDateTime
                parcel.run {
                    icon = IconStyleType.valueOf(readString()!!)
                    color = readString()
                    category = readString()
                    date = readSerializable()!! as LocalDateTime
                }
                // color and category are read as nullable strings, but the constructor needs all
                // three non-null.
                XIcon(icon!!, color!!, category!!, date)
            }

            // List record of twenty values, including two optional nested XDateTime objects.
            12 -> {
                val id: String
                val name: String
                val status: StatusType
                val added: Long
                val user: String
                val calendar: String
                val viewType: ViewAsType
                val sort: SortByType
                val orderBy: String
                val sorting: String
                val tags: MutableList<String>?
                val range: XDateTime?
                val tail: XDateTime?
                val dimension: Boolean
                val select: LocalDateTime
                val color: String
                val text: String
                val size: Int
                val rising: Int
                val length: Int
                parcel.run {
                    id = readString()!!
                    name = readString()!!
                    status = StatusType.valueOf(readString()!!)
                    added = readLong()
                    user = readString()!!
                    calendar = readString()!!
                    viewType = ViewAsType.valueOf(readString()!!)
                    sort = SortByType.valueOf(readString()!!)
                    orderBy = readString()!!
                    sorting = readString()!!
                    // createStringArrayList reads a length and then that many strings; it returns
                    // null when the writer stored a null list, and tags!! below then throws.
                    tags = createStringArrayList()
                    // Presence flag, then the nested XDateTime fields inline; that creator
                    // consumes exactly its own fields, so the reads after it stay aligned.
                    range = if (readInt() == 0) null else parcelableCreator<XDateTime>().createFromParcel(this)
                    // Same flag-then-object pattern as range: 0 gives null and nothing else is
                    // consumed.
                    tail =
                        if (readInt() == 0) null else parcelableCreator<XDateTime>().createFromParcel(this)
                    // Nonzero int reads as true.
                    dimension = readInt() != 0
                    select = readSerializable()!! as LocalDateTime
                    color = readString()!!
                    text = readString()!!
                    // size, rising and length are three plain ints read one after another.
                    size = readInt()
                    rising = readInt()
                    length = readInt()
                }
                // Argument order matches the read order; only range and tail may be null.
                XList(
                    id,
                    name,
                    status,
                    added,
                    user,
                    calendar,
                    viewType,
                    sort,
                    orderBy,
                    sorting,
                    tags!!,
                    range,
                    tail,
                    dimension,
                    select,
                    color,
                    text,
                    size,
                    rising,
                    length
                )
            }

            // Membership with a long id, a required type, an optional repeat type and a nested
            // limits object.
            13 -> {
                val id: Long
                val type: MembershipType?
                val repeat: MembershipRepeatType?
                val rights: XMembershipLimits?
                val added: LocalDateTime
                parcel.run {
                    id = readLong()
                    type = MembershipType.valueOf(readString()!!)
                    // Presence flag: 0 gives a null repeat and reads no string.
                    repeat =
                        if (readInt() == 0) null else MembershipRepeatType.valueOf(readString()!!)
                    // Limits are read inline with no presence flag before them, so the writer must
                    // always write a limits object here.
                    rights = parcelableCreator<XMembershipLimits>().createFromParcel(this)
                    added = readSerializable()!! as LocalDateTime
                }
                // type and rights are required; repeat may be null.
                XMembership(id, type!!, repeat, rights!!, added)
            }

            // Limits layout: twelve booleans stored as ints, then five plain ints, all in this
            // fixed order.
            14 -> {
                val listAccess: Boolean
                val createList: Boolean
                val editList: Boolean
                val archiveList: Boolean
                val deleteList: Boolean
                val createTag: Boolean
                val editTag: Boolean
                val deleteTag: Boolean
                val addAttachment: Boolean
                val tagLimit: Boolean
                val useTokens: Boolean
                val useCalendars: Boolean
                val listLimit: Int
                val fileSize: Int
                val attachmentLimit: Int
                val useTagLimit: Int
                val tagSizeLimit: Int
                parcel.run {
                    listAccess = readInt() != 0
                    createList = readInt() != 0
                    editList = readInt() != 0
                    archiveList = readInt() != 0
                    deleteList = readInt() != 0
                    createTag = readInt() != 0
                    editTag = readInt() != 0
                    deleteTag = readInt() != 0
                    addAttachment = readInt() != 0
                    tagLimit = readInt() != 0
                    useTokens = readInt() != 0
                    useCalendars = readInt() != 0
                    // From here on the ints are counts or sizes, read as they are with no range
                    // check.
                    listLimit = readInt()
                    fileSize = readInt()
                    attachmentLimit = readInt()
                    useTagLimit = readInt()
                    tagSizeLimit = readInt()
                }
                XMembershipLimits(
                    listAccess,
                    createList,
                    editList,
                    archiveList,
                    deleteList,
                    createTag,
                    editTag,
                    deleteTag,
                    addAttachment,
                    tagLimit,
                    useTokens,
                    useCalendars,
                    listLimit,
                    fileSize,
                    attachmentLimit,
                    useTagLimit,
                    tagSizeLimit
                )
            }

            // Three strings, all required by the constructor.
            15 -> {
                val id: String?
                val name: String?
                val task: String?
                parcel.run {
                    id = readString()
                    name = readString()
                    task = readString()
                }
                XPendingAttachment(id!!, name!!, task!!)
            }

            // Repeat rule: an enum name, then a required string.
            16 -> {
                val type: RepeatType
                val start: String
                parcel.run {
                    type = RepeatType.valueOf(readString()!!)
                    start = readString()!!
                }
                XRepeat(type, start)
            }

            // Subtask; id, the status name and text must be present.
            17 -> {
                val id: String?
                val status: StatusType?
                val added: Long
                val text: String?
                val user: LocalDateTime
                parcel.run {
                    id = readString()
                    status = StatusType.valueOf(readString()!!)
                    added = readLong()
                    text = readString()
                    // This value named user is a LocalDateTime read by serialization.
                    user = readSerializable()!! as LocalDateTime
                }
                // Arguments in read order; added is a primitive long.
                XSubtask(id!!, status!!, added, text!!, user)
            }

            // Tag with id and name, both required.
            18 -> {
                val id: String?
                val name: String?
                parcel.run {
                    id = readString()
                    name = readString()
                }
                XTag(id!!, name!!)
            }

            // Task record, the largest layout: scalar fields, two counted lists, a string list,
            // three optional nested objects and four trailing nullable strings.
            19 -> {
                val id: String?
                val name: String?
                val status: StatusType?
                val added: Long
                val user: String?
                val list: String?
                val heading: String?
                val calendar: String?
                val event: String?
                val instanceId: Int
                val value: MutableList<XSubtask>
                val addInstanceId: Int
                val size: MutableList<XAttachment>
                val rising: MutableList<String>?
                val date: Boolean
                val duration: Duration
                val day: XDateTime?
                val time: XRepeat?
                val tail: XDateTime?
                val dimension: LocalDateTime
                val tag: String?
                val order: String?
                val select: String?
                val color: String?
                parcel.run {
                    // Read order here is id, name, user, then the status name; the writer must use
                    // the same sequence.
                    id = readString()
                    name = readString()
                    user = readString()
                    status = StatusType.valueOf(readString()!!)
                    added = readLong()
                    list = readString()
                    heading = readString()
                    calendar = readString()
                    event = readString()
                    // Count of subtasks that follow; for example, 2 means exactly two subtask
                    // objects are read next, each taking its own fields inline.
                    instanceId = readInt()
                    val size2 = instanceId
                    // ArrayList(n) with a negative count throws IllegalArgumentException; a count
                    // of 0 gives an empty list and reads nothing more.
                    value = ArrayList<XSubtask>(size2).also {
                        for (i in 0 until size2)
                            // Each call consumes one whole subtask, so the next element starts
                            // right after it.
                            it += XSubtask.CREATOR.createFromParcel(this)
                    }
                    // Count of attachments that follow, handled the same way as the subtask count.
                    addInstanceId = readInt()
                    val size3 = addInstanceId
                    size = ArrayList<XAttachment>(size3).also {
                        for (i in 0 until size3)
                            // parcelableCreator looks up XAttachment's creator and reads one
                            // attachment inline per pass.
                            it += parcelableCreator<XAttachment>().createFromParcel(this)
                    }
                    // May return null for a list written as null; the constructor's rising!! then
                    // throws.
                    rising = createStringArrayList()
                    date = readInt() != 0
                    duration = readSerializable()!! as Duration
                    // Three optional nested objects, each introduced by its own presence int: 0
                    // gives null, anything else means the object's fields follow.
                    day = if (readInt() == 0) null else parcelableCreator<XDateTime>().createFromParcel(this)
                    time = if (readInt() == 0) null else parcelableCreator<XRepeat>().createFromParcel(this)
                    tail =
                        if (readInt() == 0) null else parcelableCreator<XDateTime>().createFromParcel(this)
                    dimension = readSerializable()!! as LocalDateTime
                    // The last four strings are nullable and passed on as they are.
                    tag = readString()
                    order = readString()
                    select = readString()
                    color = readString()
                }
                // id, status, heading, calendar and the string list must be non-null; name, user,
                // list, event and the trailing strings may be null.
                XTask(
                    id!!,
                    name,
                    user,
                    status!!,
                    added,
                    list,
                    heading!!,
                    calendar!!,
                    event,
                    value,
                    size,
                    rising!!,
                    date,
                    duration,
                    day,
                    time,
                    tail,
                    dimension,
                    tag,
                    order,
                    select,
                    color
                )
            }

            // Term with an int and two required strings; this local kind hides the creator's kind
            // property inside the branch.
            20 -> {
                val kind: Int
                val referenceId: String?
                val text: String?
                parcel.run {
                    kind = readInt()
                    referenceId = readString()
                    text = readString()
                }
                XTerm(kind, referenceId!!, text!!)
            }

            // User profile with twenty-six values read in the fixed order below.
            21 -> {
                val id: Long
                val name: String
                val google: String
                val email: String
                val image: String
                val active: Boolean
                val window: Boolean
                val viewType: ViewType?
                val todayList: String?
                val todayViewAs: ViewAsType?
                val upcomingViewAs: ViewAsType?
                val markAsRead: Boolean
                val sortBy: SortByType?
                val weekend: Boolean
                val theme: ThemeType?
                val zoneId: ZoneId?
                val locale: Locale?
                val dateFormat: DateFormatType?
                val timeFormat: TimeFormatType?
                val firstDayOfWeek: DayOfWeek?
                val morning: LocalTime
                val lunch: LocalTime
                val evening: LocalTime
                val night: LocalTime
                val time: LocalTime
                val viewUpdated: Boolean
                parcel.run {
                    id = readLong()
                    name = readString()!!
                    google = readString()!!
                    email = readString()!!
                    image = readString()!!
                    active = readInt() != 0
                    window = readInt() != 0
                    // Enum fields are stored by constant name, and each needs a non-null name that
                    // the enum defines.
                    viewType = ViewType.valueOf(readString()!!)
                    todayList = readString()!!
                    todayViewAs = ViewAsType.valueOf(readString()!!)
                    upcomingViewAs = ViewAsType.valueOf(readString()!!)
                    markAsRead = readInt() != 0
                    sortBy = SortByType.valueOf(readString()!!)
                    weekend = readInt() != 0
                    theme = ThemeType.valueOf(readString()!!)
                    // ZoneId and Locale come back through Java serialization and must be of
                    // exactly these types.
                    zoneId = readSerializable()!! as ZoneId
                    locale = readSerializable()!! as Locale
                    dateFormat = DateFormatType.valueOf(readString()!!)
                    timeFormat = TimeFormatType.valueOf(readString()!!)
                    // DayOfWeek.valueOf takes the java.time constant names, such as MONDAY, and
                    // throws on anything else.
                    firstDayOfWeek = DayOfWeek.valueOf(readString()!!)
                    // Five LocalTime values in a row: morning, lunch, evening, night, then time.
                    morning = readSerializable()!! as LocalTime
                    lunch = readSerializable()!! as LocalTime
                    evening = readSerializable()!! as LocalTime
                    night = readSerializable()!! as LocalTime
                    time = readSerializable()!! as LocalTime
                    viewUpdated = readInt() != 0
                }
                // Arguments in read order; the String and primitive values were already non-null
                // when read.
                XUser(
                    id,
                    name,
                    google,
                    email,
                    image,
                    active,
                    window,
                    viewType!!,
                    todayList!!,
                    todayViewAs!!,
                    upcomingViewAs!!,
                    markAsRead,
                    sortBy!!,
                    weekend,
                    theme!!,
                    zoneId!!,
                    locale!!,
                    dateFormat!!,
                    timeFormat!!,
                    firstDayOfWeek!!,
                    morning,
                    lunch,
                    evening,
                    night,
                    time,
                    viewUpdated
                )
            }

            // Widget: int id, two enum names, a float value and a required string.
            22 -> {
                val id: Int
                val type: WidgetType?
                val theme: ThemeType?
                val value: Float
                val date: String
                parcel.run {
                    id = readInt()
                    type = WidgetType.valueOf(readString()!!)
                    theme = ThemeType.valueOf(readString()!!)
                    // readFloat reads the 4-byte float the writer stored with writeFloat.
                    value = readFloat()
                    date = readString()!!
                }
                XWidget(id, type!!, theme!!, value, date)
            }

            // Safe-parcel status result; the int and long fields default to 0 and the other fields
            // to null when their id is absent.
            23 -> {
                var code: Int = 0
                var status: String? = null
                var array: ByteArray? = null
                var flags: Bundle? = null
                var token: Long = 0
                var extra: Int = 0
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> status = SafeParcelReader.createString(parcel, part)
                        '\u0002' -> code = SafeParcelReader.readInt(parcel, part)
                        '\u0003' -> token = SafeParcelReader.readLong(parcel, part)
                        '\u0004' -> array = SafeParcelReader.createByteArray(parcel, part)
                        '\u0005' -> flags = SafeParcelReader.createBundle(parcel, part)
                        '\u03e8' -> extra = SafeParcelReader.readInt(parcel, part)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // Constructor order differs from field-id order: extra first, then status, code,
                // token, array and flags.
                StatusResult(extra, status, code, token, array, flags)
            }

            // Safe-parcel proxy response; ints default to 0 and object fields to null until their
            // id is seen.
            24 -> {
                var version: Int = 0
                var task: PendingIntent? = null
                var repeat: Int = 0
                var message: Bundle? = null
                var state: ByteArray? = null
                var tail: Int = 0
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> version = SafeParcelReader.readInt(parcel, part)
                        '\u0002' -> task =
                            SafeParcelReader.createParcelable(parcel, part, PendingIntent.CREATOR)

                        '\u0003' -> repeat = SafeParcelReader.readInt(parcel, part)
                        '\u0004' -> message = SafeParcelReader.createBundle(parcel, part)
                        '\u0005' -> state = SafeParcelReader.createByteArray(parcel, part)
                        '\u03e8' -> tail = SafeParcelReader.readInt(parcel, part)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // The pending intent, bundle and byte array must all have been present, or the !!
                // throws after the parse has finished.
                ProxyResponse(version, task!!, repeat, message!!, state!!)
            }

            // Safe-parcel progress event; the local kind here is a Bundle and hides the creator's
            // kind inside this branch.
            25 -> {
                var text: Int = 0
                var code: Int = 0
                var kind: Bundle? = null
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> text = SafeParcelReader.readInt(parcel, part)
                        '\u0002' -> code = SafeParcelReader.readInt(parcel, part)
                        '\u0003' -> kind = SafeParcelReader.createBundle(parcel, part)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // The bundle may be null when id 3 is absent.
                ProgressEvent(text, code, kind)
            }

            // Safe-parcel sign-in configuration: only ids 2 and 5 are kept, and every other id is
            // skipped.
            26 -> {
                var text: String? = null
                var event: GoogleSignInOptions? = null
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0002' -> text = SafeParcelReader.createString(parcel, part)
                        '\u0005' ->
                            event = SafeParcelReader.createParcelable(
                                parcel,
                                part,
                                GoogleSignInOptions.CREATOR
                            )

                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // Both the string and the options must have been present, or the !! throws.
                SignInConfiguration(text!!, event!!)
            }

            // Safe-parcel connection result with ids 1 to 4; anything else is skipped.
            27 -> {
                var state: Int = 0
                var message: Int = 0
                var user: PendingIntent? = null
                var task: String? = null
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> state = SafeParcelReader.readInt(parcel, part)
                        '\u0002' -> message = SafeParcelReader.readInt(parcel, part)
                        '\u0003' -> user =
                            SafeParcelReader.createParcelable(parcel, part, PendingIntent.CREATOR)

                        '\u0004' -> task = SafeParcelReader.createString(parcel, part)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // The constructor receives the values from ids 2, 3 and 4.
                ConnectionResult(message, user, task)
            }

            // Safe-parcel feature; offset starts at -1 and size at 0, so an absent id 3 leaves
            // offset at -1.
            28 -> {
                var label: String? = null
                var offset: Long = -1
                var size: Int = 0
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> label = SafeParcelReader.createString(parcel, part)
                        '\u0002' -> size = SafeParcelReader.readInt(parcel, part)
                        '\u0003' -> offset = SafeParcelReader.readLong(parcel, part)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // label must be present; the constructor takes the values in the order label,
                // size, offset.
                Feature(label!!, size, offset)
            }

            else -> {
                // Fallback for every unmatched kind: safe-parcel client options, where booleans
                // default to false and the binder and string default to null.
                var user: Boolean = false
                var profile: Boolean = false
                var type: IBinder? = null
                var length: Boolean = false
                var size: Boolean = false
                var magic: String? = null
                val header = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < header) {
                    val part = parcel.readInt()
                    when (part.toChar()) {
                        '\u0001' -> magic = SafeParcelReader.createString(parcel, part)
                        '\u0002' -> user = SafeParcelReader.readBoolean(parcel, part)
                        '\u0003' -> profile = SafeParcelReader.readBoolean(parcel, part)
                        '\u0004' -> type = SafeParcelReader.readIBinder(parcel, part)
                        '\u0005' -> length = SafeParcelReader.readBoolean(parcel, part)
                        '\u0006' -> size = SafeParcelReader.readBoolean(parcel, part)
                        else -> SafeParcelReader.skipUnknownField(parcel, part)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, header)
                // magic comes from id 1 but is passed first, followed by the values from ids 2 to
                // 6 in order.
                ClientOptions(magic, user, profile, type, length, size)
            }
        } as T
    }

    /**
     * The array element type is chosen by kind at runtime, so the cast to Array<out T> is
     * unchecked in the same way as in createFromParcel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<out T> {
        // Kinds map to the same types as in createFromParcel, and each array is filled with nulls;
        // a size of 0 gives an empty array.
        return when (kind) {
            // For example, kind 0 with size 3 gives an array of three null AccountProfile slots.
            0 -> arrayOfNulls<AccountProfile>(size)
            1 -> arrayOfNulls<TokenPair>(size)
            2 -> arrayOfNulls<XAlarm>(size)
            3 -> arrayOfNulls<XAttachment>(size)
            4 -> arrayOfNulls<XCalendar>(size)
            5 -> arrayOfNulls<XCategory>(size)
            6 -> arrayOfNulls<XCategoryIcon>(size)
            7 -> arrayOfNulls<XDateTime>(size)
            8 -> arrayOfNulls<XEvent>(size)
            9 -> arrayOfNulls<XGroup>(size)
            10 -> arrayOfNulls<XHeading>(size)
            11 -> arrayOfNulls<XIcon>(size)
            12 -> arrayOfNulls<XList>(size)
            13 -> arrayOfNulls<XMembership>(size)
            14 -> arrayOfNulls<XMembershipLimits>(size)
            15 -> arrayOfNulls<XPendingAttachment>(size)
            16 -> arrayOfNulls<XRepeat>(size)
            17 -> arrayOfNulls<XSubtask>(size)
            18 -> arrayOfNulls<XTag>(size)
            19 -> arrayOfNulls<XTask>(size)
            20 -> arrayOfNulls<XTerm>(size)
            21 -> arrayOfNulls<XUser>(size)
            22 -> arrayOfNulls<XWidget>(size)
            23 -> arrayOfNulls<StatusResult>(size)
            24 -> arrayOfNulls<ProxyResponse>(size)
            25 -> arrayOfNulls<ProgressEvent>(size)
            26 -> arrayOfNulls<SignInConfiguration>(size)
            27 -> arrayOfNulls<ConnectionResult>(size)
            // Kind 28 matches the Feature branch; every kind after it falls to ClientOptions, as
            // in createFromParcel.
            28 -> arrayOfNulls<Feature>(size)
            else -> arrayOfNulls<ClientOptions>(size)
        } as Array<out T>
    }
}
