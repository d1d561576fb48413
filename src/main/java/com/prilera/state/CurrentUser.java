/*
 * Holds a user's identity, membership and view settings as an immutable value and converts it to
 * and from kotlinx.serialization formats. The nested $serializer describes twelve elements in a
 * fixed index order. The descriptor, childSerializers, serialize and both decode paths all depend
 * on that same order. During decoding, each element that arrives sets one bit in a mask. That mask
 * goes to the mask-taking constructor, which rejects input missing any required element and
 * supplies a default membership when it is absent. The Companion hands out the single serializer
 * instance, while equals, hashCode and toString compare, hash and print all twelve fields.
 */
package com.prilera.state;

import builtins.BuiltinSerializersKt;

import hashing.HashCodes;

import com.prilera.model.XMembership;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;

import encoding.CompositeDecoder;
import encoding.CompositeEncoder;

import internal.BooleanSerializer;
import internal.StringSerializer;
import internal.EnumSerializer;
import internal.PluginGeneratedSerialDescriptor;
import internal.PluginHelperInterfacesKt;
import internal.GeneratedSerializer;

import text.StringBuilders;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import jvm.Intrinsics;

import exceptions.PluginExceptionsKt;

import markers.DefaultConstructorMarker;

@Serializable
public final class CurrentUser {
    public static final Companion Companion = new Companion(null);
    /**
     * Serialized under the element name "id" rather than userId and printed as id= by toString; it
     * is required when decoding.
     */
    public final String userId;
    /**
     * The only element marked optional in the descriptor: a default XMembership replaces it when
     * it is absent from the input, and it may be left out of the output when it equals that
     * default.
     */
    public final XMembership membership;
    public final String email;
    /**
     * name and photoUrl are the only nullable elements; hashCode counts them as 0 when null, and
     * both serializers wrap them in nullable string serializers.
     */
    public final String name;
    public final String photoUrl;
    /**
     * Enum fields are written and read through EnumSerializer built from the enum's values()
     * array, and equals compares them by identity.
     */
    public final ViewType defaultView;
    public final String inboxRecipientId;
    public final ViewAsType inboxViewAs;
    public final ViewAsType upcomingViewAs;
    public final boolean isInboxShowLoggedItems;
    public final SortByType todaySortBy;
    public final boolean isTodayShowLoggedItems;

    /**
     * Used by deserialize: in seen1, bit i set means element i was read, so bit positions must
     * follow the order of the descriptor's addElement calls.
     */
    public CurrentUser(int seen1, String userId, XMembership membership, String email, String name, String photoUrl, ViewType defaultView, String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs, boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {
        // 0xFFD: every element except the optional membership must have been read
        if ((seen1 & 0xFFD) != 0xFFD) {
            // 4093 is 0xFFD, the required mask, passed along with seen1 so the exception can
            // identify the missing elements; for example, seen1 0xFF9 lacks bit 2, which is email.
            PluginExceptionsKt.throwMissingFieldException(seen1, 4093, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.userId = userId;
        // Bit 1 (value 2) marks membership; without it the field gets a new XMembership built with
        // the same arguments that serialize compares against, so an omitted membership decodes to
        // an equal value.
        this.membership = (seen1 & 2) == 0 ? new XMembership(0L, null, null, null, null, 31, null) : membership;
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

    /**
     * Constructor for direct use; the parameter id is stored as userId, and only name, photoUrl
     * and membership are left without a null check.
     */
    public CurrentUser(String id, XMembership membership, String email, String name, String photoUrl, ViewType defaultView, String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs, boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(defaultView, "defaultView");
        Intrinsics.checkNotNullParameter(inboxRecipientId, "inboxRecipientId");
        Intrinsics.checkNotNullParameter(inboxViewAs, "inboxViewAs");
        Intrinsics.checkNotNullParameter(upcomingViewAs, "upcomingViewAs");
        Intrinsics.checkNotNullParameter(todaySortBy, "todaySortBy");
        this.userId = id;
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
    public boolean equals(Object other) {
        // Same reference is equal at once; then the type check makes null and any object of
        // another class unequal.
        if (this == other) return true;
        if (!(other instanceof CurrentUser)) return false;
        CurrentUser currentUser = (CurrentUser) other;
        // Strings and membership go through the null-safe Intrinsics.areEqual, enums use ==
        // because each constant is a single instance, and the first differing field ends the
        // comparison.
        if (!Intrinsics.areEqual(this.userId, currentUser.userId)) return false;
        if (!Intrinsics.areEqual(this.membership, currentUser.membership)) return false;
        if (!Intrinsics.areEqual(this.email, currentUser.email)) return false;
        if (!Intrinsics.areEqual(this.name, currentUser.name)) return false;
        if (!Intrinsics.areEqual(this.photoUrl, currentUser.photoUrl)) return false;
        if (this.defaultView != currentUser.defaultView) return false;
        if (!Intrinsics.areEqual(this.inboxRecipientId, currentUser.inboxRecipientId)) return false;
        if (this.inboxViewAs != currentUser.inboxViewAs) return false;
        if (this.upcomingViewAs != currentUser.upcomingViewAs) return false;
        if (this.isInboxShowLoggedItems != currentUser.isInboxShowLoggedItems) return false;
        if (this.todaySortBy != currentUser.todaySortBy) return false;
        return this.isTodayShowLoggedItems == currentUser.isTodayShowLoggedItems;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order: each step adds a field's hash and multiplies by
        // 31, the last boolean is added without a final multiply, and objects equal under equals
        // therefore get equal hashes.
        int result = this.userId.hashCode() * 31;
        result = (this.membership.hashCode() + result) * 31;
        result = HashCodes.combine(this.email, result, 31);
        // name and photoUrl contribute 0 when null instead of being dereferenced.
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.photoUrl != null ? this.photoUrl.hashCode() : 0)) * 31;
        result = (this.defaultView.hashCode() + result) * 31;
        result = HashCodes.combine(this.inboxRecipientId, result, 31);
        result = (this.inboxViewAs.hashCode() + result) * 31;
        result = (this.upcomingViewAs.hashCode() + result) * 31;
        // Booleans contribute 1 for true and 0 for false; for example, a running value r becomes
        // (r + 1) * 31 when isInboxShowLoggedItems is true.
        result = (result + (this.isInboxShowLoggedItems ? 1 : 0)) * 31;
        result = (this.todaySortBy.hashCode() + result) * 31;
        return result + (this.isTodayShowLoggedItems ? 1 : 0);
    }

    @Override
    public String toString() {
        // Fields are copied to locals and then printed as CurrentUser(...) with every field
        // labelled, using id as the label for userId to match its serial name.
        String id = this.userId;
        XMembership membership = this.membership;
        String email = this.email;
        String name = this.name;
        String photoUrl = this.photoUrl;
        ViewType defaultView = this.defaultView;
        String inboxRecipientId = this.inboxRecipientId;
        ViewAsType inboxViewAs = this.inboxViewAs;
        ViewAsType upcomingViewAs = this.upcomingViewAs;
        boolean isInboxShowLoggedItems = this.isInboxShowLoggedItems;
        SortByType todaySortBy = this.todaySortBy;
        boolean isTodayShowLoggedItems = this.isTodayShowLoggedItems;
        StringBuilder sb = new StringBuilder();
        sb.append("CurrentUser(id=");
        sb.append(id);
        sb.append(", membership=");
        sb.append(membership);
        sb.append(", email=");
        StringBuilders.appendAll(sb, email, ", name=", name, ", photoUrl=");
        sb.append(photoUrl);
        sb.append(", defaultView=");
        sb.append(defaultView);
        sb.append(", inboxRecipientId=");
        sb.append(inboxRecipientId);
        sb.append(", inboxViewAs=");
        sb.append(inboxViewAs);
        sb.append(", upcomingViewAs=");
        sb.append(upcomingViewAs);
        sb.append(", isInboxShowLoggedItems=");
        sb.append(isInboxShowLoggedItems);
        sb.append(", todaySortBy=");
        sb.append(todaySortBy);
        sb.append(", isTodayShowLoggedItems=");
        sb.append(isTodayShowLoggedItems);
        sb.append(")");
        return sb.toString();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the shared $serializer instance, so callers can encode or decode CurrentUser
         * without constructing a serializer.
         */
        public final KSerializer<CurrentUser> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<CurrentUser> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The descriptor is created with this serializer and an element count of 12; each
            // addElement call fixes an element's index by its position, starting at 0 for id.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.prilera.state.CurrentUser", serializer, 12);
            generatedDescriptor.addElement("id", false);
            // The true flag marks membership as optional, and no other element has it, which
            // matches the 0xFFD required mask checked in the constructor.
            generatedDescriptor.addElement("membership", true);
            generatedDescriptor.addElement("email", false);
            generatedDescriptor.addElement("name", false);
            generatedDescriptor.addElement("photoUrl", false);
            generatedDescriptor.addElement("defaultView", false);
            generatedDescriptor.addElement("inboxRecipientId", false);
            generatedDescriptor.addElement("inboxViewAs", false);
            generatedDescriptor.addElement("upcomingViewAs", false);
            generatedDescriptor.addElement("isInboxShowLoggedItems", false);
            generatedDescriptor.addElement("todaySortBy", false);
            generatedDescriptor.addElement("isTodayShowLoggedItems", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Entries are listed in element-index order; name and photoUrl are wrapped with
            // getNullable so nulls can pass, and both ViewAsType elements use the same enum type.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, XMembership.$serializer.INSTANCE, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), stringSerializer, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), BooleanSerializer.INSTANCE, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), BooleanSerializer.INSTANCE};
        }

        @Override
        public CurrentUser deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            // beginStructure is paired with the endStructure call below; each local starts as null
            // or false and holds a decoded value only when its bit in seenMask is set.
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            int seenMask = 0;
            String id = null;
            XMembership membership = null;
            String email = null;
            String name = null;
            String photoUrl = null;
            ViewType defaultView = null;
            String inboxRecipientId = null;
            ViewAsType inboxViewAs = null;
            ViewAsType upcomingViewAs = null;
            SortByType todaySortBy = null;
            boolean isInboxShowLoggedItems = false;
            boolean isTodayShowLoggedItems = false;
            // When the decoder reports sequential decoding, all elements are read in index order
            // without asking for indices, so all twelve bits are marked present at once.
            if (composite.decodeSequentially()) {
                id = composite.decodeStringElement(serialDescriptor, 0);
                // null is passed as the previous value because each element is read exactly once
                // on this path.
                membership = composite.decodeSerializableElement(serialDescriptor, 1, XMembership.$serializer.INSTANCE, null);
                email = composite.decodeStringElement(serialDescriptor, 2);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                name = composite.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                photoUrl = composite.decodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, null);
                defaultView = composite.decodeSerializableElement(serialDescriptor, 5, new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), null);
                inboxRecipientId = composite.decodeStringElement(serialDescriptor, 6);
                inboxViewAs = composite.decodeSerializableElement(serialDescriptor, 7, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), null);
                upcomingViewAs = composite.decodeSerializableElement(serialDescriptor, 8, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), null);
                isInboxShowLoggedItems = composite.decodeBooleanElement(serialDescriptor, 9);
                todaySortBy = composite.decodeSerializableElement(serialDescriptor, 10, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), null);
                isTodayShowLoggedItems = composite.decodeBooleanElement(serialDescriptor, 11);
                // 4095 is 0xFFF, all twelve bits including the optional membership bit, so the
                // constructor keeps the membership just decoded.
                seenMask = 4095;
            } else {
                while (reading) {
                    // On this path the decoder yields element indices in the order the input holds
                    // them and may skip some.
                    int index = composite.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        // -1 means no elements remain, which ends the loop.
                        case -1:
                            reading = false;
                            continue;
                        case 0:
                            id = composite.decodeStringElement(serialDescriptor, 0);
                            // Each case sets bit 1 << index; for example, case 5 sets 0x20 for
                            // defaultView and case 11 sets 0x800.
                            seenMask |= 0x01;
                            continue;
                        case 1:
                            // The current value is passed as the previous one, so the decoder
                            // receives it if the element appears again.
                            membership = composite.decodeSerializableElement(serialDescriptor, 1, XMembership.$serializer.INSTANCE, membership);
                            seenMask |= 0x02;
                            continue;
                        case 2:
                            email = composite.decodeStringElement(serialDescriptor, 2);
                            seenMask |= 0x04;
                            continue;
                        case 3:
                            name = composite.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, name);
                            seenMask |= 0x08;
                            continue;
                        case 4:
                            photoUrl = composite.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, photoUrl);
                            seenMask |= 0x10;
                            continue;
                        case 5:
                            defaultView = composite.decodeSerializableElement(serialDescriptor, 5, new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), defaultView);
                            seenMask |= 0x20;
                            continue;
                        case 6:
                            inboxRecipientId = composite.decodeStringElement(serialDescriptor, 6);
                            seenMask |= 0x40;
                            continue;
                        case 7:
                            inboxViewAs = composite.decodeSerializableElement(serialDescriptor, 7, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), inboxViewAs);
                            seenMask |= 0x80;
                            continue;
                        case 8:
                            upcomingViewAs = composite.decodeSerializableElement(serialDescriptor, 8, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), upcomingViewAs);
                            seenMask |= 0x100;
                            continue;
                        case 9:
                            isInboxShowLoggedItems = composite.decodeBooleanElement(serialDescriptor, 9);
                            seenMask |= 0x200;
                            continue;
                        case 10:
                            todaySortBy = composite.decodeSerializableElement(serialDescriptor, 10, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), todaySortBy);
                            seenMask |= 0x400;
                            continue;
                        case 11:
                            isTodayShowLoggedItems = composite.decodeBooleanElement(serialDescriptor, 11);
                            seenMask |= 0x800;
                            continue;
                        default:
                            // Any index outside 0..11 causes an exception instead of being
                            // skipped.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before construction, and the required-element check then
            // runs in the constructor from seenMask. Input without membership ends at 0xFFD and
            // decodes with the default membership, while input without email ends at 0xFF9 and
            // fails.
            composite.endStructure(serialDescriptor);
            CurrentUser user = new CurrentUser(seenMask, id, membership, email, name, photoUrl, defaultView, inboxRecipientId, inboxViewAs, upcomingViewAs, isInboxShowLoggedItems, todaySortBy, isTodayShowLoggedItems);
            return user;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, CurrentUser value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // Elements are written in index order 0 to 11, matching childSerializers and the
            // sequential decode path.
            composite.encodeStringElement(serialDescriptor, 0, value.userId);
            // membership is optional and only written when it differs from the default
            if (composite.shouldEncodeElementDefault(serialDescriptor, 1) || !Intrinsics.areEqual(value.membership, new XMembership(0L, null, null, null, null, 31, null))) {
                composite.encodeSerializableElement(serialDescriptor, 1, XMembership.$serializer.INSTANCE, value.membership);
            }
            composite.encodeStringElement(serialDescriptor, 2, value.email);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // name and photoUrl use nullable encoding, so a null value here is accepted instead of
            // failing.
            composite.encodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, value.name);
            composite.encodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, value.photoUrl);
            composite.encodeSerializableElement(serialDescriptor, 5, new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), value.defaultView);
            composite.encodeStringElement(serialDescriptor, 6, value.inboxRecipientId);
            composite.encodeSerializableElement(serialDescriptor, 7, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), value.inboxViewAs);
            composite.encodeSerializableElement(serialDescriptor, 8, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), value.upcomingViewAs);
            composite.encodeBooleanElement(serialDescriptor, 9, value.isInboxShowLoggedItems);
            composite.encodeSerializableElement(serialDescriptor, 10, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), value.todaySortBy);
            composite.encodeBooleanElement(serialDescriptor, 11, value.isTodayShowLoggedItems);
            composite.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // CurrentUser has no type parameters, so the shared empty serializer array is
            // returned.
            GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
