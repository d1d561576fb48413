/*
 * Describes an error body from the server: status code, error text, optional message and a
 * LocalDateTime timestamp. The nested $serializer implements kotlinx.serialization's
 * GeneratedSerializer by hand. Decoding collects the fields into locals and records which ones it
 * saw in a bitmask. It then hands that mask to the seen0 constructor, which throws for any field
 * that never arrived. Encoding always writes all four fields in descriptor order.
 */
package com.prilera.api.endpoint;

import j$.time.LocalDateTime;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import serializer.LocalDateTimeSerializer;

@Serializable
public final class EndpointError {
  /**
   * Gives static access to serializer(), which returns the shared $serializer instance.
   */
  public static final Companion Companion = new Companion(null);
  public final int status;
  public final String error;
  /**
   * The only field whose serializer is wrapped as nullable, so null is a valid decoded value here.
   */
  public final String message;
  public final LocalDateTime timestamp;

  public EndpointError(int status, String error, String message, LocalDateTime timestamp) {
    this.status = status;
    this.error = error;
    this.message = message;
    this.timestamp = timestamp;
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }

    public Companion() {
    }

    public final KSerializer<EndpointError> serializer() {
      return $serializer.INSTANCE;
    }
  }

  // Used by the serializer; each bit of seen0 marks a field that was present in the input.
  public EndpointError(int seen0, int status2, String error2, String message2, LocalDateTime timestamp2) {
    // The bits follow descriptor indices: status 1, error 2, message 4, timestamp 8. A mask of 7,
    // for example, means the timestamp was absent, so only the last check throws.
    if ((seen0 & 1) == 0) {
      throw new MissingFieldException("status");
    }
    this.status = status2;
    if ((seen0 & 2) == 0) {
      throw new MissingFieldException("error");
    }
    this.error = error2;
    if ((seen0 & 4) == 0) {
      throw new MissingFieldException("message");
    }
    this.message = message2;
    if ((seen0 & 8) == 0) {
      throw new MissingFieldException("timestamp");
    }
    this.timestamp = timestamp2;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof EndpointError)) {
      return false;
    }
    EndpointError endpointError = (EndpointError) other;
    if (this.status != endpointError.status) {
      return false;
    }
    if (!Intrinsics.areEqual(this.error, endpointError.error)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.message, endpointError.message)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.timestamp, endpointError.timestamp)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    // The fields are combined as ((status*31 + error)*31 + message)*31 + timestamp, with a null
    // message counted as 0; error and timestamp are hashed directly.
    int result = ((this.status * 31) + this.error.hashCode()) * 31;
    String str = this.message;
    return ((result + (str == null ? 0 : str.hashCode())) * 31) + this.timestamp.hashCode();
  }

  public String toString() {
    return "EndpointError(status=" + this.status + ", error=" + this.error + ", message=" + this.message + ", timestamp=" + this.timestamp + ')';
  }

  /**
   * The serializer is a singleton, and the descriptor is built once in the static block so that
   * every call shares it.
   */
  public static final class $serializer implements GeneratedSerializer<EndpointError> {
    public static final $serializer INSTANCE = new $serializer();
    public static final SerialDescriptor descriptor;

    static {
      // Four elements, each added with optional=false, so no field has a default and a missing one
      // is an error.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.prilera.api.endpoint.EndpointError", INSTANCE, 4);
      serialDescriptor.addElement("status", false);
      serialDescriptor.addElement("error", false);
      serialDescriptor.addElement("message", false);
      serialDescriptor.addElement("timestamp", false);
      descriptor = serialDescriptor;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      // The array order must match the element indices 0 to 3, because the framework pairs
      // serializers with descriptor elements by position.
      return new KSerializer[]{
          IntSerializer.INSTANCE,
          StringSerializer.INSTANCE,
          BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
          LocalDateTimeSerializer.INSTANCE
      };
    }

    @Override
    public EndpointError deserialize(Decoder decoder) {
      SerialDescriptor descriptor = getDescriptor();
      CompositeDecoder input = decoder.beginStructure(descriptor);
      Object message;
      Object timestamp;
      int status;
      int seen;
      String error;
      // In the sequential mode the decoder promises every element in index order, so all four are
      // read directly and the mask is set to 15 (1|2|4|8) without a loop.
      if (input.decodeSequentially()) {
        status = input.decodeIntElement(descriptor, 0);
        error = input.decodeStringElement(descriptor, 1);
        message = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
        timestamp = input.decodeSerializableElement(descriptor, 3, LocalDateTimeSerializer.INSTANCE, null);
        seen = 15;
      } else {
        error = null;
        message = null;
        timestamp = null;
        status = 0;
        seen = 0;
        boolean reading = true;
        // Otherwise elements can arrive in any order or not at all, so the loop reads indices
        // until the decoder reports that the structure is done.
        while (reading) {
          int index = input.decodeElementIndex(descriptor);
          switch (index) {
            // CompositeDecoder.DECODE_DONE is -1, which marks the end of the object.
            case -1:
              reading = false;
              break;
            case 0:
              status = input.decodeIntElement(descriptor, 0);
              seen |= 1;
              break;
            case 1:
              error = input.decodeStringElement(descriptor, 1);
              seen |= 2;
              break;
            case 2:
              // The value seen so far is passed back as the previous value, so a repeated key is
              // decoded with the earlier one available.
              message = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, message);
              seen |= 4;
              break;
            case 3:
              timestamp = input.decodeSerializableElement(descriptor, 3, LocalDateTimeSerializer.INSTANCE, timestamp);
              seen |= 8;
              break;
            // Any index outside 0 to 3 is rejected rather than skipped.
            default:
              throw new UnknownFieldException(index);
          }
        }
      }
      input.endStructure(descriptor);
      // Required-field checks happen in the constructor, so a missing field only surfaces after
      // endStructure has run.
      return new EndpointError(seen, status, error, (String) message, (LocalDateTime) timestamp);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, EndpointError value) {
      SerialDescriptor descriptor = getDescriptor();
      CompositeEncoder output = encoder.beginStructure(descriptor);
      // Fields are written in index order, and the message is written even when it is null.
      output.encodeIntElement(descriptor, 0, value.status);
      output.encodeStringElement(descriptor, 1, value.error);
      output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.message);
      output.encodeSerializableElement(descriptor, 3, LocalDateTimeSerializer.INSTANCE, value.timestamp);
      output.endStructure(descriptor);
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      // EndpointError has no type parameters, so there are no argument serializers to supply.
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
  }
}
