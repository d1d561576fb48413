/*
 * Holds one membership record that can be serialized, with expiry through LocalDateTimeSerializer,
 * and passed as a Parcelable; by default it is a free tier with no repeat or expiry.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.MembershipRepeatType
import com.prilera.model.type.MembershipType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.agenda.items.LocalDateTimeSerializer
import java.time.LocalDateTime

/**
 * The limits default is always taken from FREE, so passing another type without its own limits
 * leaves the free-tier limits in place.
 */
@Keep
@Serializable
@Parcelize
data class XMembership(
    val id: Long = 1,
    val type: MembershipType = MembershipType.FREE,
    val repeat: MembershipRepeatType? = null,
    val limits: XMembershipLimits = MembershipType.FREE.limits(),
    @Serializable(with = LocalDateTimeSerializer::class)
    val expiresOn: LocalDateTime? = null,
) : Parcelable
