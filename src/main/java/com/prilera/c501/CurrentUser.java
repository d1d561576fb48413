/*
 * Holds an account's id, email, optional name and photo URL, a membership value and several view,
 * sort and show-logged-items preferences as an immutable value, with field-by-field equality,
 * hashing and text output. The nested $serializer writes the twelve fields in a fixed index order,
 * 0 to 11, and reads them back either in one sequential pass or element by element. While reading,
 * it records each index it has read as a bit in an int mask. That mask goes to the first
 * constructor, which accepts it only if every bit except membership's is set, and otherwise fills
 * in a default membership. The Companion hands out the single serializer instance.
 */
package com.prilera.c501;

import a7.s1_2;

import ae.m4_2;

import b8.e;

import bi.j_2;

import com.prilera.model.XMembership;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;

import di.b_2;

import ei.h_2;
import ei.i1_2;
import ei.w0_2;
import ei.x_2;

import i1.t_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import mg.o_2;

@j_2
public final class CurrentUser {
  public static final Companion Companion = new Companion(null);

  public final ViewAsType inboxViewAs;

  public final String inboxRecipientId;

  public final boolean isInboxShowLoggedItems;

  public final boolean isTodayShowLoggedItems;

  /**
   * May be null: neither constructor passes it to e.l, hashCode adds 0 for null, and its
   * serializer slot differs from the required strings.
   */
  public final String name;

  /**
   * May be null, handled the same way as name.
   */
  public final String photoUrl;

  public final SortByType todaySortBy;

  public final ViewAsType upcomingViewAs;

  public final String id;

  /**
   * Serial element 1 is the only element that may be absent when decoding, in which case the mask
   * constructor builds a default XMembership.
   */
  public final XMembership membership;

  public final String email;

  public final ViewType defaultView;

  /**
   * Used by deserialize. Bit i of seen0 is set exactly when element i was read, so all twelve
   * elements give 4095 and all but membership give 4093.
   */
  public CurrentUser(int seen0, String id, XMembership membership, String email, String name, String photoUrl, ViewType defaultView, String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs, boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {
    // every field except membership (bit 1) is required
    if (4093 != (seen0 & 4093)) {
      // A mask missing a required bit ends up here. For example, a payload lacking email (bit
      // value 4) and membership gives seen0 = 4089, and 4089 & 4093 = 4089, which is not 4093, so
      // no field is assigned.
      s1_2.P(seen0, 4093, CurrentUser.$serializer.INSTANCE.getDescriptor());
      throw null;
    } else {
      this.id = id;
      // With bit 1 clear, the membership argument is whatever deserialize left, which is null, so
      // a default is built in its place.
      if ((seen0 & 2) == 0) {
        this.membership = new XMembership(0L, null, null, null, null, 31, null);
      } else {
        this.membership = membership;
      }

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
   * Constructor for direct use without a mask. Every value is stored as given, and name and
   * photoUrl are not passed to e.l.
   */
  public CurrentUser(String id, XMembership membership, String email, String name, String photoUrl, ViewType defaultView, String inboxRecipientId, ViewAsType inboxViewAs, ViewAsType upcomingViewAs, boolean isInboxShowLoggedItems, SortByType todaySortBy, boolean isTodayShowLoggedItems) {
    e.l(id, "id");
    e.l(email, "email");
    e.l(defaultView, "defaultView");
    e.l(inboxRecipientId, "inboxRecipientId");
    e.l(inboxViewAs, "inboxViewAs");
    e.l(upcomingViewAs, "upcomingViewAs");
    e.l(todaySortBy, "todaySortBy");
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
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof CurrentUser)) {
      return false;
    } else {
      CurrentUser user = (CurrentUser)other;
      if (!e.f(this.id, user.id)) {
        return false;
      } else if (!e.f(this.membership, user.membership)) {
        return false;
      } else if (!e.f(this.email, user.email)) {
        return false;
      } else if (!e.f(this.name, user.name)) {
        return false;
      } else if (!e.f(this.photoUrl, user.photoUrl)) {
        return false;
      } else if (this.defaultView != user.defaultView) {
        return false;
      } else if (!e.f(this.inboxRecipientId, user.inboxRecipientId)) {
        return false;
      } else if (this.inboxViewAs != user.inboxViewAs) {
        return false;
      } else if (this.upcomingViewAs != user.upcomingViewAs) {
        return false;
      } else if (this.isInboxShowLoggedItems != user.isInboxShowLoggedItems) {
        return false;
      } else if (this.todaySortBy != user.todaySortBy) {
        return false;
      } else {
        return this.isTodayShowLoggedItems == user.isTodayShowLoggedItems;
      }
    }
  }

  @Override
  public int hashCode() {
    // Folds the same twelve fields as equals, in the same order, multiplying by 31 between steps,
    // so equal values hash alike. Overflow simply wraps. The last field is added without a final
    // multiply.
    int result = this.id.hashCode() * 31;
    result = (this.membership.hashCode() + result) * 31;
    result = m4_2.a(this.email, result, 31);
    // Null name or photoUrl contributes 0 here, and each boolean below contributes 1 or 0.
    result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
    result = (result + (this.photoUrl != null ? this.photoUrl.hashCode() : 0)) * 31;
    result = (this.defaultView.hashCode() + result) * 31;
    result = m4_2.a(this.inboxRecipientId, result, 31);
    result = (this.inboxViewAs.hashCode() + result) * 31;
    result = (this.upcomingViewAs.hashCode() + result) * 31;
    result = (result + (this.isInboxShowLoggedItems ? 1 : 0)) * 31;
    result = (this.todaySortBy.hashCode() + result) * 31;
    return result + (this.isTodayShowLoggedItems ? 1 : 0);
  }

  @Override
  public String toString() {
    // Copies every field into a local, then appends labels and values in serial order, giving text
    // of the form CurrentUser(id=..., membership=..., ...).
    String id = this.id;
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
    StringBuilder builder = new StringBuilder();
    builder.append("CurrentUser(id=");
    builder.append(id);
    builder.append(", membership=");
    builder.append(membership);
    builder.append(", email=");
    // The email value and the labels around name are passed to t_2.b rather than appended one by
    // one, so the label text lives in this call.
    t_2.b(builder, email, ", name=", name, ", photoUrl=");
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
   * The index of each element here is shared by the descriptor, childSerializers, deserialize and
   * serialize. Reordering any one of them without the others breaks round-tripping.
   */
  public static final class $serializer implements x_2<CurrentUser> {
    public static final CurrentUser.$serializer INSTANCE = new CurrentUser.$serializer();

    public static final SerialDescriptor descriptor;

    static {
      // Declares twelve elements under the class's qualified name. The registration order fixes
      // each element's index.
      w0_2 generatedDescriptor = new w0_2("com.prilera.c501.CurrentUser", INSTANCE, 12);
      generatedDescriptor.m("id", false);
      // This is the only element registered with true, matching the one bit the constructor's 4093
      // check leaves out.
      generatedDescriptor.m("membership", true);
      generatedDescriptor.m("email", false);
      generatedDescriptor.m("name", false);
      generatedDescriptor.m("photoUrl", false);
      generatedDescriptor.m("defaultView", false);
      generatedDescriptor.m("inboxRecipientId", false);
      generatedDescriptor.m("inboxViewAs", false);
      generatedDescriptor.m("upcomingViewAs", false);
      generatedDescriptor.m("isInboxShowLoggedItems", false);
      generatedDescriptor.m("todaySortBy", false);
      generatedDescriptor.m("isTodayShowLoggedItems", false);
      descriptor = generatedDescriptor;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      // Returns one serializer per element index. Slots 3 and 4 wrap the string serializer through
      // s1_2.x, matching the L reads and k writes used for name and photoUrl. Slots 7 and 8 are
      // built identically because both fields are ViewAsType.
      KSerializer[] serializers = new KSerializer[12];
      i1_2 stringSerializer = i1_2.a;
      serializers[0] = stringSerializer;
      serializers[1] = XMembership.$serializer.INSTANCE;
      serializers[2] = stringSerializer;
      serializers[3] = s1_2.x(stringSerializer);
      serializers[4] = s1_2.x(stringSerializer);
      serializers[5] = new ei.t_2<>("com.prilera.model.type.ViewType", ViewType.values());
      serializers[6] = stringSerializer;
      serializers[7] = new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values());
      serializers[8] = new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values());
      h_2 booleanSerializer = h_2.a;
      serializers[9] = booleanSerializer;
      serializers[10] = new ei.t_2<>("com.prilera.model.type.SortByType", SortByType.values());
      serializers[11] = booleanSerializer;
      return serializers;
    }

    @Override
    public CurrentUser deserialize(Decoder decoder) {
      int index = 0;
      e.l(decoder, "decoder");
      SerialDescriptor descriptor = this.getDescriptor();
      di.a_2 input = decoder.b_5(descriptor);
      // When input.z() is true, every element is read once in index order and seen is set to 4095,
      // all twelve bits, skipping the loop entirely.
      boolean sequential = input.z();
      String id = null;
      // The locals are held as Object and cast only in the final constructor call. Elements the
      // input never supplies stay null or false.
      Object membership = null;
      Object email = null;
      Object name = null;
      Object photoUrl = null;
      Object defaultView = null;
      Object inboxRecipientId = null;
      Object inboxViewAs = null;
      Object upcomingViewAs = null;
      Object todaySortBy = null;
      boolean isInboxShowLoggedItems = false;
      boolean isTodayShowLoggedItems = false;
      int seen;
      if (sequential) {
        id = input.o(descriptor, 0);
        membership = input.M(descriptor, 1, XMembership.$serializer.INSTANCE, null);
        email = input.o(descriptor, 2);
        i1_2 stringSerializer = i1_2.a;
        name = input.L(descriptor, 3, stringSerializer, null);
        photoUrl = input.L(descriptor, 4, stringSerializer, null);
        defaultView = input.M(descriptor, 5, new ei.t_2<>("com.prilera.model.type.ViewType", ViewType.values()), null);
        inboxRecipientId = input.o(descriptor, 6);
        inboxViewAs = input.M(descriptor, 7, new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), null);
        upcomingViewAs = input.M(descriptor, 8, new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), null);
        isInboxShowLoggedItems = input.j(descriptor, 9);
        todaySortBy = input.M(descriptor, 10, new ei.t_2<>("com.prilera.model.type.SortByType", SortByType.values()), null);
        isTodayShowLoggedItems = input.j(descriptor, 11);
        seen = 4095;
      } else {
        boolean reading = true;

        seen = 0;
        // The loop asks for the next index until -1. Each case sets bit 1 << index; for example,
        // index 10 sets 1024. An index read twice just overwrites the value and sets the same bit
        // again.
        while (reading) {
          index = input.x(descriptor);
          switch (index) {
            case -1:
              reading = false;
              break;
            case 0:
              id = input.o(descriptor, 0);
              seen |= 1;
              break;
            case 1:
              // The value read so far is passed as the last argument to this and the other M and L
              // calls in the loop.
              membership = input.M(descriptor, 1, XMembership.$serializer.INSTANCE, membership);
              seen |= 2;
              break;
            case 2:
              email = input.o(descriptor, 2);
              seen |= 4;
              break;
            case 3:
              name = input.L(descriptor, 3, i1_2.a, name);
              seen |= 8;
              break;
            case 4:
              photoUrl = input.L(descriptor, 4, i1_2.a, photoUrl);
              seen |= 16;
              break;
            case 5:
              defaultView = input.M(descriptor, 5, new ei.t_2<>("com.prilera.model.type.ViewType", ViewType.values()), defaultView);
              seen |= 32;
              break;
            case 6:
              inboxRecipientId = input.o(descriptor, 6);
              seen |= 64;
              break;
            case 7:
              inboxViewAs = input.M(descriptor, 7, new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), inboxViewAs);
              seen |= 128;
              break;
            case 8:
              upcomingViewAs = input.M(descriptor, 8, new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), upcomingViewAs);
              seen |= 256;
              break;
            case 9:
              isInboxShowLoggedItems = input.j(descriptor, 9);
              seen |= 512;
              break;
            case 10:
              todaySortBy = input.M(descriptor, 10, new ei.t_2<>("com.prilera.model.type.SortByType", SortByType.values()), todaySortBy);
              seen |= 1024;
              break;
            case 11:
              isTodayShowLoggedItems = input.j(descriptor, 11);
              seen |= 2048;
              break;
            default:
              // Any index other than -1 or 0 to 11 aborts decoding with UnknownFieldException
              // carrying that index.
              throw new UnknownFieldException(index);
          }
        }
      }

      // Runs on both the sequential and looping paths before the constructor's mask check.
      input.c(descriptor);
      // The seen mask, not the null locals, decides whether this succeeds. A missing required
      // element fails the check even though its slot is null.
      return new CurrentUser(seen, id, (XMembership)membership, (String)email, (String)name, (String)photoUrl, (ViewType)defaultView, (String)inboxRecipientId, (ViewAsType)inboxViewAs, (ViewAsType)upcomingViewAs, isInboxShowLoggedItems, (SortByType)todaySortBy, isTodayShowLoggedItems);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, CurrentUser value) {
      e.l(encoder, "encoder");
      e.l(value, "value");
      SerialDescriptor descriptor = this.getDescriptor();
      b_2 output = encoder.b(descriptor);
      e.l(output, "output");
      e.l(descriptor, "serialDesc");
      output.l0(descriptor, 0, value.id);
      // membership is only written when forced or when it differs from its default
      boolean writeMembership = false;
      if (!output.F(descriptor, 1)) {
        // This is built with the same arguments as the default in the mask constructor, so an
        // omitted membership decodes to a value constructed the same way.
        XMembership defaultMembership = new XMembership(0L, null, null, null, null, 31, null);
        if (!e.f(value.membership, defaultMembership)) {
          writeMembership = true;
        }
      } else {
        writeMembership = true;
      }
      if (writeMembership) {
        output.D(descriptor, 1, XMembership.$serializer.INSTANCE, value.membership);
      }
      output.l0(descriptor, 2, value.email);
      i1_2 stringSerializer = i1_2.a;
      output.k(descriptor, 3, stringSerializer, value.name);
      output.k(descriptor, 4, stringSerializer, value.photoUrl);
      output.D(descriptor, 5, new ei.t_2<>("com.prilera.model.type.ViewType", ViewType.values()), value.defaultView);
      output.l0(descriptor, 6, value.inboxRecipientId);
      output.D(descriptor, 7, new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), value.inboxViewAs);
      output.D(descriptor, 8, new ei.t_2<>("com.prilera.model.type.ViewAsType", ViewAsType.values()), value.upcomingViewAs);
      output.h0(descriptor, 9, value.isInboxShowLoggedItems);
      output.D(descriptor, 10, new ei.t_2<>("com.prilera.model.type.SortByType", SortByType.values()), value.todaySortBy);
      output.h0(descriptor, 11, value.isTodayShowLoggedItems);
      output.c(descriptor);
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      // CurrentUser has no type parameters. The result is the shared o_2.t value, after a call to
      // x_2.a_2.a with this serializer.
      x_2.a_2.a(this);
      return o_2.t;
    }
  }

  /**
   * Gives access to the serializer without naming the nested class.
   */
  public static final class Companion {
    public Companion() {
    }

    /**
     * The marker argument is ignored. The static Companion field is created through this
     * constructor with null.
     */
    public Companion(jh.e marker) {
    }

    /**
     * Always returns the same singleton, so every caller shares one descriptor.
     */
    public final KSerializer<CurrentUser> serializer() {
      return CurrentUser.$serializer.INSTANCE;
    }
  }
}
