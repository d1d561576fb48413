/*
 * Holds the current user's profile and view settings as an immutable value that
 * kotlinx.serialization can read and write. The nested $serializer writes the twelve fields in
 * descriptor order. It reads them back either in one sequential pass or by element index,
 * recording in a bitmask which elements arrived. It then hands that mask to the mask-taking
 * constructor, which rejects input lacking any required element and fills in a default membership
 * when that element is absent. The public constructor applies the same membership default to a
 * null argument, and equals, hashCode and toString each cover all twelve fields.
 */
package com.prilera.c500;

import com.prilera.model.XMembership;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import serialization.SerialUtils;

import serializers.Serializers;

import util.HashUtils;
import util.StringUtils;

@Serializable
public final class CurrentUser {
    /**
     * Built through the marker constructor with null, and its serializer() returns the same
     * $serializer.INSTANCE that the descriptor and the mask-taking constructor use.
     */
    public static final Companion Companion = new Companion(null);
    public final String id;
    /**
     * Never null once either constructor finishes, because an absent or null value becomes the
     * default XMembership built by the same constructor call that serialize compares against.
     */
    public final XMembership membership;
    public final String email;
    /**
     * name and photoUrl are the only fields that may hold null: the public constructor does not
     * check them and the serializer handles them as nullable elements.
     */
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
     * Used by deserialize, where bit (1 << i) of seen0 is set when element i was read. For
     * example, if email (bit 4) is missing, seen0 is 4095 - 4 = 4091, and 4091 & 4093 = 4089,
     * which differs from 4093, so construction fails. No null checks are made here; the
     * required-bit test stands in for them.
     */
    public CurrentUser(int seen0, String id, XMembership membership, String email, String name, String photoUrl, ViewType defaultView, String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs, boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {
        // every element except the optional membership (bit 1) must have been read
        if ((4093 & seen0) != 4093) {
            // The helper reports which required elements are missing using the descriptor's
            // element names; if it ever returned, throw null would raise a NullPointerException,
            // so the final fields are never left half assigned.
            SerialUtils.throwMissingFieldException(seen0, 4093, $serializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.id = id;
            // Bit 2 is membership's bit, so a clear bit means the element was absent from the
            // input and the default instance is used instead of the null local from deserialize.
            this.membership = (seen0 & 2) == 0 ? new XMembership(0L, null, null, null, null, 31, null) : membership;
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
    }

    /**
     * Constructor for direct use in code. Each non-nullable reference parameter is checked and
     * fails at once on null; name, photoUrl and membership are not checked.
     */
    public CurrentUser(String id, XMembership membership, String email, String name, String photoUrl, ViewType defaultView, String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs, boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(defaultView, "defaultView");
        Intrinsics.checkNotNullParameter(inboxRecipientId, "inboxRecipientId");
        Intrinsics.checkNotNullParameter(inboxViewAs, "inboxViewAs");
        Intrinsics.checkNotNullParameter(upcomingViewAs, "upcomingViewAs");
        Intrinsics.checkNotNullParameter(todaySortBy, "todaySortBy");
        this.id = id;
        // A null membership is swapped for the default instance so later code such as hashCode can
        // call membership methods without a null check.
        this.membership = membership == null ? new XMembership(0L, null, null, null, null, 31, null) : membership;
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
    public int hashCode() {
        // Each step adds one field's hash to the running total and multiplies by 31, starting from
        // id * 31 + membership, so the field order matters. Changing it changes every hash value.
        int result = (this.membership.hashCode() + this.id.hashCode() * 31) * 31;
        // email and inboxRecipientId are folded in through HashUtils.combine with the running
        // result and the multiplier 31 rather than inline.
        result = HashUtils.combine(this.email, result, 31);
        // Nullable fields contribute 0 when null, so a null name and an empty-hash name add the
        // same amount.
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.photoUrl == null ? 0 : this.photoUrl.hashCode())) * 31;
        result = (this.defaultView.hashCode() + result) * 31;
        result = HashUtils.combine(this.inboxRecipientId, result, 31);
        result = (this.inboxViewAs.hashCode() + result) * 31;
        result = (this.upcomingViewAs.hashCode() + result) * 31;
        // Booleans contribute 1 for true and 0 for false.
        result = (result + (this.isInboxShowLoggedItems ? 1 : 0)) * 31;
        result = (this.todaySortBy.hashCode() + result) * 31;
        // The last field is added without a final multiply by 31.
        return result + (this.isTodayShowLoggedItems ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        // Identity check first, so comparing an instance with itself skips the per-field checks.
        if (this == other) {
            return true;
        }
        else if (!(other instanceof CurrentUser)) {
            return false;
        }

        // Fields are compared in declaration order and the first difference returns false.
        // Intrinsics.areEqual treats two nulls as equal, which covers the nullable name and
        // photoUrl.
        if(!Intrinsics.areEqual(this.id, ((CurrentUser)other).id)) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.membership, ((CurrentUser)other).membership)) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.email, ((CurrentUser)other).email)) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.name, ((CurrentUser)other).name)) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.photoUrl, ((CurrentUser)other).photoUrl)) {
            return false;
        }
        else if(this.defaultView != ((CurrentUser)other).defaultView) {
            return false;
        }
        else if(!Intrinsics.areEqual(this.inboxRecipientId, ((CurrentUser)other).inboxRecipientId)) {
            return false;
        }
        else if(this.inboxViewAs != ((CurrentUser)other).inboxViewAs) {
            return false;
        }
        else if(this.upcomingViewAs != ((CurrentUser)other).upcomingViewAs) {
            return false;
        }
        else if(this.isInboxShowLoggedItems != ((CurrentUser)other).isInboxShowLoggedItems) {
            return false;
        }
        else if(this.todaySortBy != ((CurrentUser)other).todaySortBy) {
            return false;
        }
        return this.isTodayShowLoggedItems == ((CurrentUser)other).isTodayShowLoggedItems;
    }

    @Override
    public String toString() {
        // Builds text of the form CurrentUser(id=..., membership=..., ...) with all twelve fields.
        // Null name or photoUrl values are written as the text null.
        String id = this.id;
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
        StringBuilder builder = new StringBuilder();
        builder.append("CurrentUser(id=");
        builder.append(id);
        builder.append(", membership=");
        builder.append(this.membership);
        builder.append(", email=");
        StringUtils.appendAll(builder, email, ", name=", name, ", photoUrl=");
        builder.append(photoUrl);
        builder.append(", defaultView=");
        builder.append(defaultView);
        builder.append(", inboxRecipientId=");
        builder.append(inboxRecipientId);
        builder.append(", inboxViewAs=");
        builder.append(inboxViewAs);
        builder.append(", upcomingViewAs=");
        builder.append(upcomingViewAs);
        builder.append(", isInboxShowLoggedItems=");
        builder.append(isInboxShowLoggedItems);
        builder.append(", todaySortBy=");
        builder.append(todaySortBy);
        builder.append(", isTodayShowLoggedItems=");
        builder.append(isTodayShowLoggedItems);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Singleton serializer whose descriptor is built once in the static block and shared by every
     * call.
     */
    public static final class $serializer implements GeneratedSerializer<CurrentUser> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Registers twelve elements whose indices 0 to 11 match the bit positions in the seen
            // mask. The second argument marks an element optional, and only membership is
            // optional, which is why the constructor's required mask 4093 omits bit 2.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.prilera.c500.CurrentUser", $serializer.INSTANCE, 12);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("membership", true);
            pluginGeneratedSerialDescriptor.addElement("email", false);
            pluginGeneratedSerialDescriptor.addElement("name", false);
            pluginGeneratedSerialDescriptor.addElement("photoUrl", false);
            pluginGeneratedSerialDescriptor.addElement("defaultView", false);
            pluginGeneratedSerialDescriptor.addElement("inboxRecipientId", false);
            pluginGeneratedSerialDescriptor.addElement("inboxViewAs", false);
            pluginGeneratedSerialDescriptor.addElement("upcomingViewAs", false);
            pluginGeneratedSerialDescriptor.addElement("isInboxShowLoggedItems", false);
            pluginGeneratedSerialDescriptor.addElement("todaySortBy", false);
            pluginGeneratedSerialDescriptor.addElement("isTodayShowLoggedItems", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers listed in element-index order. Entries 3 and 4 are wrapped as nullable
            // to match name and photoUrl, and entries 7 and 8 both use the ViewAsType enum
            // serializer.
            return new KSerializer[]{StringSerializer.INSTANCE, XMembership.$serializer.INSTANCE, StringSerializer.INSTANCE, SerialUtils.nullable(StringSerializer.INSTANCE), SerialUtils.nullable(StringSerializer.INSTANCE), new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), StringSerializer.INSTANCE, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), BooleanSerializer.INSTANCE, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), BooleanSerializer.INSTANCE};
        }

        @Override
        public CurrentUser deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Locals start as null or false and stay that way for any element the input omits. The
            // seen mask, not these values, tells the constructor what was read.
            String id = null;
            XMembership membership = null;
            String email = null;
            String name = null;
            String photoUrl = null;
            ViewType defaultView = null;
            String inboxRecipientId = null;
            ViewAsType inboxViewAs = null;
            ViewAsType upcomingViewAs = null;
            boolean isInboxShowLoggedItems = false;
            SortByType todaySortBy = null;
            boolean isTodayShowLoggedItems = false;
            int seen;
            // In sequential mode the decoder supplies every element in index order, so all twelve
            // bits are set: seen = 4095.
            if (input.decodeSequentially()) {
                id = input.decodeStringElement(descriptor, 0);
                membership = input.decodeSerializableElement(descriptor, 1, XMembership.$serializer.INSTANCE, null);
                email = input.decodeStringElement(descriptor, 2);
                name = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, null);
                photoUrl = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, null);
                defaultView = input.decodeSerializableElement(descriptor, 5, new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), null);
                inboxRecipientId = input.decodeStringElement(descriptor, 6);
                inboxViewAs = input.decodeSerializableElement(descriptor, 7, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), null);
                upcomingViewAs = input.decodeSerializableElement(descriptor, 8, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), null);
                isInboxShowLoggedItems = input.decodeBooleanElement(descriptor, 9);
                todaySortBy = input.decodeSerializableElement(descriptor, 10, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), null);
                isTodayShowLoggedItems = input.decodeBooleanElement(descriptor, 11);
                seen = 4095;
            }
            else {
                boolean reading = true;
                seen = 0;
                while (reading) {
                    // In index mode elements may arrive in any order. Each case sets bit (1 <<
                    // index); for example, case 4 sets 0x10 = 16. An index of -1 signals that the
                    // structure has no more elements.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            continue;
                        case 0:
                            id = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            continue;
                        case 1:
                            // The previous value is passed in so that, if the same element appears
                            // twice, the decoder receives the earlier result rather than null.
                            membership = input.decodeSerializableElement(descriptor, 1, XMembership.$serializer.INSTANCE, membership);
                            seen |= 2;
                            continue;
                        case 2:
                            email = input.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            name = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, name);
                            seen |= 8;
                            continue;
                        case 4:
                            photoUrl = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, photoUrl);
                            seen |= 0x10;
                            continue;
                        case 5:
                            defaultView = input.decodeSerializableElement(descriptor, 5, new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), defaultView);
                            seen |= 0x20;
                            continue;
                        case 6:
                            inboxRecipientId = input.decodeStringElement(descriptor, 6);
                            seen |= 0x40;
                            continue;
                        case 7:
                            inboxViewAs = input.decodeSerializableElement(descriptor, 7, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), inboxViewAs);
                            seen |= 0x80;
                            continue;
                        case 8:
                            upcomingViewAs = input.decodeSerializableElement(descriptor, 8, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), upcomingViewAs);
                            seen |= 0x100;
                            continue;
                        case 9:
                            isInboxShowLoggedItems = input.decodeBooleanElement(descriptor, 9);
                            seen |= 0x200;
                            continue;
                        case 10:
                            todaySortBy = input.decodeSerializableElement(descriptor, 10, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), todaySortBy);
                            seen |= 0x400;
                            continue;
                        case 11:
                            isTodayShowLoggedItems = input.decodeBooleanElement(descriptor, 11);
                            seen |= 0x800;
                            continue;
                        default:
                            // Any index outside 0 to 11 is rejected rather than silently skipped.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before construction, so a missing-field failure is raised
            // only after the input has been fully consumed.
            input.endStructure(descriptor);
            // The constructor checks seen against the required mask and applies the membership
            // default.
            return new CurrentUser(seen, id, membership, email, name, photoUrl, defaultView, inboxRecipientId, inboxViewAs, upcomingViewAs, isInboxShowLoggedItems, todaySortBy, isTodayShowLoggedItems);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        @Override
        public void serialize(Encoder encoder, CurrentUser value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.id);
            // membership is optional and only written when it differs from its default
            if (output.shouldEncodeElementDefault(descriptor, 1) || !Intrinsics.areEqual(value.membership, new XMembership(0L, null, null, null, null, 31, null))) {
                output.encodeSerializableElement(descriptor, 1, XMembership.$serializer.INSTANCE, value.membership);
            }
            output.encodeStringElement(descriptor, 2, value.email);
            // name and photoUrl go through the nullable path so that a null value is written as an
            // explicit null element.
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, value.name);
            output.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, value.photoUrl);
            output.encodeSerializableElement(descriptor, 5, new EnumSerializer<>("com.prilera.model.type.ViewType", ViewType.values()), value.defaultView);
            output.encodeStringElement(descriptor, 6, value.inboxRecipientId);
            output.encodeSerializableElement(descriptor, 7, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), value.inboxViewAs);
            output.encodeSerializableElement(descriptor, 8, new EnumSerializer<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), value.upcomingViewAs);
            output.encodeBooleanElement(descriptor, 9, value.isInboxShowLoggedItems);
            output.encodeSerializableElement(descriptor, 10, new EnumSerializer<>("com.prilera.model.type.SortByType", SortByType.values()), value.todaySortBy);
            output.encodeBooleanElement(descriptor, 11, value.isTodayShowLoggedItems);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The default implementation is called but its result is not used; an empty array is
            // returned instead.
            GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            return Serializers.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public Companion() {}

        /**
         * Constructor taking a marker argument, used only by the static Companion field, which
         * passes null.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            super();
        }

        /**
         * Returns the shared serializer for encoding and decoding CurrentUser values.
         */
        public final KSerializer<CurrentUser> serializer() {
            return $serializer.INSTANCE;
        }
    }

}
