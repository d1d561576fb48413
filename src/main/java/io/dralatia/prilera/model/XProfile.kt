/*
 * Holds one user's account data and app settings as an immutable value that Android can pass
 * between components through a Parcel. writeToParcel writes the properties in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Maps are written as an entry count
 * followed by their pairs, enum values as their names, booleans as 1 or 0, and java.time values as
 * Serializable objects. Equality and hashing look only at id, and the no-argument constructor
 * fills in defaults for every property.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import core.common.util.time.DefaultTimes
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.LinkedHashMap

/**
 * Being a data class gives copy and componentN functions, but equals, hashCode and toString are
 * overridden below, so the generated versions are not used.
 */
@Keep
data class XProfile(
    val id: String = PROFILE_ID,
    val uid: String,
    val type: Int = ACCOUNT_TYPE_FREE,
    val tokens: Map<Int, String>,
    val name: String?,
    val email: String,
    val avatarUrl: String?,
    val storageAvailable: Long,
    val storageUsed: Long,
    val createdOn: LocalDateTime,
    val loggedOn: LocalDateTime,
    val myDaySortedBy: SortType,
    val tasksSortedBy: SortType,
    val collapsedSections: Map<String, Boolean>,
    val isNagMeEnabled: Boolean = false,
    val isQuickAddEnabled: Boolean = false,
    val isSmartSnoozeEnabled: Boolean = false,
    val theme: ThemeType,
    val taskDensityStyle: TaskDensityStyleType,
    val zoneId: ZoneId,
    val dateFormat: DateFormatType,
    val timeFormat: TimeFormatType,
    val firstDayOfWeek: DayOfWeek,
    val allDayTime: LocalTime,
    val morningTime: LocalTime,
    val eveningTime: LocalTime,
    val afternoonTime: LocalTime
) : Parcelable {

    /**
     * Builds a placeholder profile with an empty uid and email, null name and avatar, zero
     * storage, and fresh mutable maps. Both timestamps come from the clock at the moment of the
     * call, and the zone is the device default at that moment.
     */
    constructor() : this(
        PROFILE_ID,
        "",
        ACCOUNT_TYPE_FREE,
        mutableMapOf(),
        null,
        "",
        null,
        0,
        0,
        LocalDateTime.now(),
        LocalDateTime.now(),
        SortType.DATE,
        SortType.DATE,
        mutableMapOf(),
        false,
        false,
        false,
        ThemeType.LIGHT,
        TaskDensityStyleType.DEFAULT,
        ZoneId.systemDefault(),
        DateFormatType.MM_DD_YYYY,
        TimeFormatType.T12H,
        DayOfWeek.SUNDAY,
        DefaultTimes.ALL_DAY_TIME,
        DefaultTimes.MORNING_TIME,
        DefaultTimes.EVENING_TIME,
        DefaultTimes.AFTERNOON_TIME
    )

    /**
     * Only id is compared. For example, two profiles built with the no-argument constructor both
     * get PROFILE_ID, so they are equal even if their createdOn times differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XProfile) return false

        return id == other.id
    }

    /**
     * Hashes id alone so that it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Every write here must line up with a read at the same position in createFromParcel. A
     * property added, removed or moved on only one side would shift every later read.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(id)
        p.writeString(uid)
        p.writeInt(this.type)

        val token = tokens
        // The count comes first so the reader knows how many int-key and string-value pairs
        // follow. The pairs are written in the map's own iteration order.
        p.writeInt(token.size)
        token.forEach { p.writeInt(it.key); p.writeString(it.value) }
        p.writeString(name)
        p.writeString(email)
        p.writeString(avatarUrl)
        p.writeLong(storageAvailable)
        p.writeLong(storageUsed)
        // These values are written as Serializable objects, and the reader casts them back to
        // LocalDateTime.
        p.writeSerializable(createdOn)
        p.writeSerializable(loggedOn)
        // Enum values travel as their names. On the reading side valueOf throws
        // IllegalArgumentException for a name that the enum does not define.
        p.writeString(myDaySortedBy.name)
        p.writeString(tasksSortedBy.name)

        val cs = collapsedSections
        p.writeInt(cs.size)
        // Each entry is written as its key followed by 1 for true or 0 for false.
        cs.forEach { p.writeString(it.key); p.writeInt(if (it.value) 1 else 0) }

        p.writeInt(if (isNagMeEnabled) 1 else 0)
        p.writeInt(if (isQuickAddEnabled) 1 else 0)
        p.writeInt(if (isSmartSnoozeEnabled) 1 else 0)

        p.writeString(theme.name)
        p.writeString(taskDensityStyle.name)
        // ZoneId is written through Java serialization and cast back to ZoneId on read.
        p.writeSerializable(zoneId)
        p.writeString(dateFormat.name)
        p.writeString(timeFormat.name)
        p.writeString(firstDayOfWeek.name)

        p.writeSerializable(allDayTime)
        p.writeSerializable(morningTime)
        p.writeSerializable(eveningTime)
        p.writeSerializable(afternoonTime)
    }

    /**
     * Prints every property in declaration order, including the token map and the email.
     */
    override fun toString(): String {
        return "XProfile(" +
                "id=$id, " +
                "uid=$uid, " +
                "type=$type, " +
                "tokens=$tokens, " +
                "name=$name, " +
                "email=$email, " +
                "avatarUrl=$avatarUrl, " +
                "storageAvailable=$storageAvailable, " +
                "storageUsed=$storageUsed, " +
                "createdOn=$createdOn, " +
                "loggedOn=$loggedOn, " +
                "myDaySortedBy=$myDaySortedBy, " +
                "tasksSortedBy=$tasksSortedBy, " +
                "collapsedSections=$collapsedSections, " +
                "isNagMeEnabled=$isNagMeEnabled, " +
                "isQuickAddEnabled=$isQuickAddEnabled, " +
                "isSmartSnoozeEnabled=$isSmartSnoozeEnabled, " +
                "theme=$theme, " +
                "taskDensityStyle=$taskDensityStyle, " +
                "zoneId=$zoneId, " +
                "dateFormat=$dateFormat, " +
                "timeFormat=$timeFormat, " +
                "firstDayOfWeek=$firstDayOfWeek, " +
                "allDayTime=$allDayTime, " +
                "morningTime=$morningTime, " +
                "eveningTime=$eveningTime, " +
                "afternoonTime=$afternoonTime)"
    }

    companion object {
        /**
         * These are the account type codes, and a profile's type defaults to ACCOUNT_TYPE_FREE.
         */
        const val ACCOUNT_TYPE_FREE = 1
        const val ACCOUNT_TYPE_PLUS = 2
        const val ACCOUNT_TYPE_PREMIUM = 3

        @JvmField val CREATOR = object : Parcelable.Creator<XProfile> {
            override fun createFromParcel(p: Parcel): XProfile {
                // The !! throws NullPointerException if a null string is read here, even though
                // writeToParcel writes id as non-null.
                val id = p.readString()!!
                val uid = p.readString()!!
                val type = p.readInt()

                // rank holds the entry count. The downTo loop runs rank times, so a rank of 2
                // reads two pairs and a rank of 0 reads none. LinkedHashMap keeps the pairs in the
                // order they were written.
                val rank = p.readInt()
                val token = LinkedHashMap<Int, String>(rank)
                for (i in rank downTo 1) {
                    token[p.readInt()] = p.readString()!!
                }

                val name = p.readString()
                val email = p.readString()!!
                val avatarUrl = p.readString()
                val storageAvailable = p.readLong()
                val storageUsed = p.readLong()
                val createdOn = p.readSerializable() as LocalDateTime
                val loggedOn = p.readSerializable() as LocalDateTime
                val myDaySortedBy = SortType.valueOf(p.readString()!!)
                val tasksSortedBy = SortType.valueOf(p.readString()!!)

                // The post-decrement tests the old value. A size of 2 runs the loop at 2 and at 1,
                // then stops at 0, so it reads exactly two entries.
                var size = p.readInt()
                val cs = LinkedHashMap<String, Boolean>(size)
                while (size-- != 0) {
                    // Any nonzero int is read as true, which matches the 1 and 0 that the writer
                    // uses.
                    cs[p.readString()!!] = p.readInt() != 0
                }

                val isNagMeEnabled = p.readInt() != 0
                val isQuickAddEnabled = p.readInt() != 0
                val isSmartSnoozeEnabled = p.readInt() != 0

                val theme = ThemeType.valueOf(p.readString()!!)
                val taskDensityStyle = TaskDensityStyleType.valueOf(p.readString()!!)
                val zoneId = p.readSerializable() as ZoneId
                val dateFormat = DateFormatType.valueOf(p.readString()!!)
                val timeFormat = TimeFormatType.valueOf(p.readString()!!)
                val firstDayOfWeek = DayOfWeek.valueOf(p.readString()!!)

                val allDayTime = p.readSerializable() as LocalTime
                val morningTime = p.readSerializable() as LocalTime
                val eveningTime = p.readSerializable() as LocalTime
                val afternoonTime = p.readSerializable() as LocalTime

                // The arguments are positional, so their order must match the order of the primary
                // constructor's parameters.
                return XProfile(
                    id,
                    uid,
                    type,
                    token,
                    name,
                    email,
                    avatarUrl,
                    storageAvailable,
                    storageUsed,
                    createdOn,
                    loggedOn,
                    myDaySortedBy,
                    tasksSortedBy,
                    cs,
                    isNagMeEnabled,
                    isQuickAddEnabled,
                    isSmartSnoozeEnabled,
                    theme,
                    taskDensityStyle,
                    zoneId,
                    dateFormat,
                    timeFormat,
                    firstDayOfWeek,
                    allDayTime,
                    morningTime,
                    eveningTime,
                    afternoonTime
                )
            }

            // Returns an array of nulls of the requested size for Parcel to fill.
            override fun newArray(size: Int): Array<XProfile?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * This is the id that both constructors use by default, so every profile built without an
         * explicit id compares equal to every other such profile.
         */
        const val PROFILE_ID = "1"
    }
}
