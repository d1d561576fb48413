/*
 * Holds a user's id, membership, contact fields and view preferences as an immutable value with
 * field-by-field equals, hashCode and toString, and carries its own kotlinx.serialization
 * serializer. The nested $serializer describes twelve elements in a fixed order, and serialize
 * writes them by index. deserialize reads them into locals while setting one bit per index in
 * seenFields, then calls the mask-checking constructor. That constructor rejects a record lacking
 * any element other than membership and fills an absent membership with a default.
 * $childSerializers supplies the enum serializers that childSerializers, serialize and deserialize
 * share, at the same indices as the descriptor.
 */
package com.prilera.c503;

import com.prilera.model.XMembership;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;

import db.StringFormatter;

import encoding.PluginEncoder;

import helpers.SerializationHelper;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import enums.EnumSerializers;

import intrinsics.KotlinIntrinsics;

import vh.f_2;

import yh.b0_2;
import yh.h1_2;

import listeners.TimeSetListener;

import coroutines.CoroutineLauncher;

@f_2
public final class CurrentUser {
    /**
     * id, email and inboxRecipientId are null-checked in the public constructor. name and photoUrl
     * are the only string fields allowed to be null.
     */
    public final String id;
    public final XMembership membership;
    public final String email;
    public final String name;
    public final String photoUrl;
    public final ViewType defaultView;
    public final String inboxRecipientId;
    public final ViewAsType inboxViewAs;
    public final ViewAsType upcomingViewAs;
    public final boolean isInboxShowLoggedItems;
    public final SortByType todaySortBy;
    public final boolean isTodayShowLoggedItems;

    /**
     * Indexed like the descriptor elements. Only slots 5, 7, 8 and 10 hold enum serializers, and
     * the null slots are never read, because every user of this array takes its other serializers
     * directly. ViewAsType gets a separate serializer instance in each of its two slots.
     */
    public static final KSerializer[] $childSerializers = new KSerializer[]{
        null,
        null, null, null, null,
        EnumSerializers.createEnumSerializer("com.prilera.model.type.ViewType", ViewType.values()),
        null,
        EnumSerializers.createEnumSerializer("com.prilera.model.type.ViewAsType", ViewAsType.values()),
        EnumSerializers.createEnumSerializer("com.prilera.model.type.ViewAsType", ViewAsType.values()),
        null,
        EnumSerializers.createEnumSerializer("com.prilera.model.type.SortByType", SortByType.values()),
        null
    };
    public static final Companion Companion = new Companion();

    // Used by deserialization; seenFields marks which properties were read
    public CurrentUser(int seenFields, String id, XMembership membership,
                       String email, String name, String photoUrl, ViewType defaultView,
                       String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs,
                       boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {
        // 4093 is 0xffd: all twelve bits 0 to 11 except bit 1. Membership (index 1) is therefore
        // the only element that may be absent, and the mask also drops any bits above 11. Example:
        // a record without email gives 4095 - 4 = 4091, and 4091 & 0xffd = 4089, which differs
        // from 4093, so throwMissingFields is called. A record missing only membership gives 4093
        // and passes.
        if (4093 != (seenFields & 0xffd)) {
            SerializationHelper.throwMissingFields(seenFields, 4093, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        // When bit 1 is clear, the membership argument is ignored and replaced with a fresh
        // default XMembership. serialize compares against this same value to decide whether to
        // omit membership.
        this.membership = (seenFields & 2) == 0 ? new XMembership(0L, null, null, null, null, 31, null) : membership;
        // This constructor skips the null checks of the public one, so non-nullable fields take
        // whatever the decoder produced.
        this.email = email;
        this.name = name;
        this.photoUrl = photoUrl;
        this.defaultView = defaultView;
        this.inboxRecipientId = inboxRecipientId;
        this.inboxViewAs = inboxViewAs;
        this.upcomingViewAs = upcomingViewAs;
        this.isInboxShowLoggedItems = isInboxShowLoggedItems;
        this.todaySortBy = todaySortBy;
        this.isTodayShowLoggedItems = isTodayShowLoggedItems;
    }

    public CurrentUser(String id, XMembership membership,
                       String email, String name, String photoUrl, ViewType defaultView,
                       String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs,
                       boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {

        // Every reference parameter except name and photoUrl is null-checked before any field is
        // set, so a failing check leaves no partly built object.
        KotlinIntrinsics.checkNotNullParameter(id, "id");
        KotlinIntrinsics.checkNotNullParameter(membership, "membership");
        KotlinIntrinsics.checkNotNullParameter(email, "email");
        KotlinIntrinsics.checkNotNullParameter(defaultView, "defaultView");
        KotlinIntrinsics.checkNotNullParameter(inboxRecipientId, "inboxRecipientId");
        KotlinIntrinsics.checkNotNullParameter(inboxViewAs, "inboxViewAs");
        KotlinIntrinsics.checkNotNullParameter(upcomingViewAs, "upcomingViewAs");
        KotlinIntrinsics.checkNotNullParameter(todaySortBy, "todaySortBy");
        this.id = id;
        this.membership = membership;
        this.email = email;
        this.name = name;
        this.photoUrl = photoUrl;
        this.defaultView = defaultView;
        this.inboxRecipientId = inboxRecipientId;
        this.inboxViewAs = inboxViewAs;
        this.upcomingViewAs = upcomingViewAs;
        this.isInboxShowLoggedItems = isInboxShowLoggedItems;
        this.todaySortBy = todaySortBy;
        this.isTodayShowLoggedItems = isTodayShowLoggedItems;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares all twelve fields in declaration order and returns at the first difference.
        // Strings and membership go through KotlinIntrinsics.areEqual; enums are compared by
        // reference and booleans by value.
        if (this == o) {
            return true;
        }
        if (!(o instanceof CurrentUser)) {
            return false;
        }
        CurrentUser other = (CurrentUser) o;
        if (!KotlinIntrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.membership, other.membership)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.email, other.email)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.photoUrl, other.photoUrl)) {
            return false;
        }
        if (this.defaultView != other.defaultView) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.inboxRecipientId, other.inboxRecipientId)) {
            return false;
        }
        if (this.inboxViewAs != other.inboxViewAs) {
            return false;
        }
        if (this.upcomingViewAs != other.upcomingViewAs) {
            return false;
        }
        if (this.isInboxShowLoggedItems != other.isInboxShowLoggedItems) {
            return false;
        }
        if (this.todaySortBy != other.todaySortBy) {
            return false;
        }
        return this.isTodayShowLoggedItems == other.isTodayShowLoggedItems;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order; a null name or photoUrl prints as null.
        return "CurrentUser(id=" + this.id + ", membership=" + membership + ", email=" + this.email + ", name=" + this.name + ", photoUrl=" + this.photoUrl + ", defaultView=" + this.defaultView + ", inboxRecipientId=" + this.inboxRecipientId + ", inboxViewAs=" + this.inboxViewAs + ", upcomingViewAs=" + this.upcomingViewAs + ", isInboxShowLoggedItems=" + this.isInboxShowLoggedItems + ", todaySortBy=" + this.todaySortBy + ", isTodayShowLoggedItems=" + this.isTodayShowLoggedItems + ")";
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31. A null name or photoUrl
        // counts as 0 and each boolean as 1 or 0, while email and inboxRecipientId go through
        // StringFormatter.mixHash. Enum hashCode is the identity hash, so results are not stable
        // across processes.
        int result = this.id.hashCode() * 31;
        result = (membership.hashCode() + result) * 31;
        result = StringFormatter.mixHash(this.email, result, 31);
        String name = this.name;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        String photoUrl = this.photoUrl;
        result = (result + (photoUrl != null ? photoUrl.hashCode() : 0)) * 31;
        result = (this.defaultView.hashCode() + result) * 31;
        result = StringFormatter.mixHash(this.inboxRecipientId, result, 31);
        result = (this.inboxViewAs.hashCode() + result) * 31;
        result = (this.upcomingViewAs.hashCode() + result) * 31;
        int inboxShow = this.isInboxShowLoggedItems ? 1 : 0;
        result = (result + inboxShow) * 31;
        result = (this.todaySortBy.hashCode() + result) * 31;
        int todayShow = this.isTodayShowLoggedItems ? 1 : 0;
        return result + todayShow;
    }

    /**
     * Singleton serializer whose static block builds the descriptor once with twelve elements.
     * Their positions are the indices used by serialize, deserialize and the seenFields bits.
     */
    public static final class $serializer implements b0_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.prilera.c503.CurrentUser", INSTANCE, 12);
            serialDescriptor.addElement("id", false);
            // membership is the only element flagged optional. This matches the bit left out of
            // the constructor's 4093 mask and the conditional write in serialize.
            serialDescriptor.addElement("membership", true);
            serialDescriptor.addElement("email", false);
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("photoUrl", false);
            serialDescriptor.addElement("defaultView", false);
            serialDescriptor.addElement("inboxRecipientId", false);
            serialDescriptor.addElement("inboxViewAs", false);
            serialDescriptor.addElement("upcomingViewAs", false);
            serialDescriptor.addElement("isInboxShowLoggedItems", false);
            serialDescriptor.addElement("todaySortBy", false);
            serialDescriptor.addElement("isTodayShowLoggedItems", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return r.a_2.e;
        }

        @Override
        public KSerializer[] childSerializers() {
            // Returned in descriptor index order. name and photoUrl are wrapped with
            // CoroutineLauncher.nullable, the two boolean slots use TimeSetListener.INSTANCE, and
            // the enum slots reuse the shared $childSerializers entries.
            final KSerializer[] serializers = CurrentUser.$childSerializers;
            return new KSerializer[]{
                h1_2.a, // id
                XMembership.$serializer.INSTANCE, // membership
                h1_2.a, // email
                CoroutineLauncher.nullable(h1_2.a), // name
                CoroutineLauncher.nullable(h1_2.a), // photoUrl
                serializers[5], // defaultView
                h1_2.a, // inboxRecipientId
                serializers[7], // inboxViewAs
                serializers[8], // upcomingViewAs
                TimeSetListener.INSTANCE, // isInboxShowLoggedItems
                serializers[10], // todaySortBy
                TimeSetListener.INSTANCE}; // isTodayShowLoggedItems
        }

        @Override
        public CurrentUser deserialize(Decoder decoder) {
            KotlinIntrinsics.checkNotNullParameter(decoder, "decoder");
            final SerialDescriptor serialDescriptor = getDescriptor();
            final xh.a_2 b = decoder.a(serialDescriptor);
            final KSerializer[] serializerArr = CurrentUser.$childSerializers;
            b.o();
            // Locals start at null or false and keep that value for any element never read. The
            // constructor's mask check then decides whether the gap is allowed.
            boolean isInboxShowLoggedItems = false;
            String id = null;
            boolean isTodayShowLoggedItems = false;
            int seenFields = 0;
            boolean reading = true;
            String inboxRecipientId = null;
            Object todaySortBy = null;
            String email = null;
            Object upcomingViewAs = null;
            Object inboxViewAs = null;
            Object defaultView = null;
            Object photoUrl = null;
            Object name = null;
            Object membership = null;
            // Reads until n returns -1, and each index sets bit 1 << index in seenFields. For
            // example, index 6 (inboxRecipientId) sets 64, and reading all twelve gives 4095. Any
            // index outside -1 to 11 throws UnknownFieldException.
            while (reading) {
                int index = b.n(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        id = b.i(serialDescriptor, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        membership = b.D(serialDescriptor, 1, XMembership.$serializer.INSTANCE, membership);
                        seenFields |= 2;
                        break;
                    case 2:
                        email = b.i(serialDescriptor, 2);
                        seenFields |= 4;
                        break;
                    case 3:
                        seenFields |= 8;
                        name = b.r(serialDescriptor, 3, h1_2.a, name);
                        break;
                    case 4:
                        seenFields |= 16;
                        photoUrl = b.r(serialDescriptor, 4, h1_2.a, photoUrl);
                        break;
                    case 5:
                        seenFields |= 32;
                        defaultView = b.D(serialDescriptor, 5, serializerArr[5], defaultView);
                        break;
                    case 6:
                        inboxRecipientId = b.i(serialDescriptor, 6);
                        seenFields |= 64;
                        break;
                    case 7:
                        seenFields |= 128;
                        inboxViewAs = b.D(serialDescriptor, 7, serializerArr[7], inboxViewAs);
                        break;
                    case 8:
                        seenFields |= 256;
                        upcomingViewAs = b.D(serialDescriptor, 8, serializerArr[8], upcomingViewAs);
                        break;
                    case 9:
                        seenFields |= 512;
                        isInboxShowLoggedItems = b.f(serialDescriptor, 9);
                        break;
                    case 10:
                        seenFields |= 1024;
                        todaySortBy = b.D(serialDescriptor, 10, serializerArr[10], todaySortBy);
                        break;
                    case 11:
                        seenFields |= 2048;
                        isTodayShowLoggedItems = b.f(serialDescriptor, 11);
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            // Missing elements are detected only in the constructor below, after the read loop has
            // ended.
            b.b(serialDescriptor);
            // Each local was filled only by its matching serializer or left null, which the casts
            // rely on.
            return new CurrentUser(seenFields, id, (XMembership) membership, email,
                (String) name, (String) photoUrl, (ViewType) defaultView, inboxRecipientId,
                (ViewAsType) inboxViewAs, (ViewAsType) upcomingViewAs, isInboxShowLoggedItems, (SortByType) todaySortBy, isTodayShowLoggedItems);
        }

        /**
         * Writes elements in index order 0 to 11. Only membership is conditional; every other
         * field, including a null name or photoUrl, is always written.
         */
        public void serialize(Encoder encoder, CurrentUser currentUser) {
            KotlinIntrinsics.checkNotNullParameter(encoder, "encoder");
            KotlinIntrinsics.checkNotNullParameter(currentUser, "value");
            final SerialDescriptor serialDescriptor = getDescriptor();
            final xh.b_2 b = encoder.a(serialDescriptor);
            // The object returned by encoder.a must be a PluginEncoder, or a ClassCastException is
            // thrown before anything is written.
            final PluginEncoder pluginEncoder = (PluginEncoder) b;

            pluginEncoder.encodeStringElement(serialDescriptor, 0, currentUser.id);

            // shouldEncodeDefaults forces membership out even when it equals the default. Example:
            // with that flag false and membership equal to XMembership(0L, null, null, null, null,
            // 31, null), element 1 is skipped. Decoding then rebuilds the same default, because
            // bit 1 stays clear.
            boolean shouldEncode = pluginEncoder.shouldEncodeDefaults(serialDescriptor);
            XMembership xMembership = currentUser.membership;

            // membership is optional and only written when it differs from its default
            boolean encodeMembership = (shouldEncode || !KotlinIntrinsics.areEqual(xMembership, new XMembership(0L, null, null, null, null, 31, null)));

            if (encodeMembership) {
                pluginEncoder.encodeSerializableElement(serialDescriptor, 1, XMembership.$serializer.INSTANCE, xMembership);
            }

            pluginEncoder.encodeStringElement(serialDescriptor, 2, currentUser.email);
            pluginEncoder.encodeNullableSerializableElement(serialDescriptor, 3, h1_2.a, currentUser.name);
            pluginEncoder.encodeNullableSerializableElement(serialDescriptor, 4, h1_2.a, currentUser.photoUrl);
            final KSerializer[] serializerArr = CurrentUser.$childSerializers;
            pluginEncoder.encodeSerializableElement(serialDescriptor, 5, serializerArr[5], currentUser.defaultView);
            pluginEncoder.encodeStringElement(serialDescriptor, 6, currentUser.inboxRecipientId);
            pluginEncoder.encodeSerializableElement(serialDescriptor, 7, serializerArr[7], currentUser.inboxViewAs);
            pluginEncoder.encodeSerializableElement(serialDescriptor, 8, serializerArr[8], currentUser.upcomingViewAs);
            pluginEncoder.encodeBooleanElement(serialDescriptor, 9, currentUser.isInboxShowLoggedItems);
            pluginEncoder.encodeSerializableElement(serialDescriptor, 10, serializerArr[10], currentUser.todaySortBy);
            pluginEncoder.encodeBooleanElement(serialDescriptor, 11, currentUser.isTodayShowLoggedItems);
            b.b(serialDescriptor);
        }

        /**
         * Entry point for the untyped interface; it casts value to CurrentUser, so any other type
         * throws ClassCastException.
         */
        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (CurrentUser) value);
        }

    }
    public static final class Companion {
        /**
         * Returns the shared $serializer singleton for callers that go through
         * CurrentUser.Companion.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }

    }

}
