/*
 * Holds an error reply made of a status code, error text, message and timestamp, and carries a
 * kotlinx.serialization serializer for it. The serializer's descriptor lists the four fields at
 * indices 0 to 3, and deserialize and serialize read and write them at those same indices. While
 * decoding, each field read sets one bit in a seen mask. The mask-taking constructor refuses to
 * build the object unless all four bits are set. The companion's serializer method hands out the
 * single serializer instance.
 */
package com.prilera.api;

import ee.p3_2;

import h7.x_2;

import j$.time.LocalDateTime;

import ji.a0_2;
import ji.d1_2;
import ji.r0_2;
import ji.v_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import m3.b_2;

import me.f_2;

import oh.d_2;

@kotlinx.serialization.a_2
public final class ServiceError {

    public static final Companion Companion = new Companion(null);

    public final int status;
    public final String error;
    public final String message;
    public final LocalDateTime timestamp;

    /**
     * Used by deserialize: bit 1 marks status, 2 error, 4 message and 8 timestamp. The checks run
     * in that order, so with seen = 3 (status and error only) it throws MissingFieldException
     * naming message, even if timestamp is also absent.
     */
    public ServiceError(int seen, int status, String error, String message, LocalDateTime timestamp) {
        if (1 != (seen & 1)) throw new MissingFieldException("status");
        this.status = status;
        if (2 != (seen & 2)) throw new MissingFieldException("error");
        this.error = error;
        if (4 != (seen & 4)) throw new MissingFieldException("message");
        this.message = message;
        if (8 != (seen & 8)) throw new MissingFieldException("timestamp");
        this.timestamp = timestamp;
    }

    /**
     * Direct constructor with no presence check; each field is stored exactly as passed.
     */
    public ServiceError(int status, String error, String message, LocalDateTime timestamp) {
        this.status = status;
        this.error = error;
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ServiceError)) return false;
        ServiceError that = (ServiceError) other;
        if (status != that.status) return false;
        if (!b_2.f(error, that.error)) return false;
        if (!b_2.f(message, that.message)) return false;
        if (!b_2.f(timestamp, that.timestamp)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Status and message are each mixed in with a factor of 31. A null message adds 0 before
        // its multiply, so two errors differing only by null versus empty message can still share
        // a hash.
        int result = status * 31;
        result = p3_2.c(error, result, 31);
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        return timestamp.hashCode() + result;
    }

    @Override
    public String toString() {
        return "ServiceError(status=" + status + ", error=" + error + ", message=" + message + ", timestamp=" + timestamp + ")";
    }

    public static final class $serializer implements v_2<ServiceError> {

        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            INSTANCE = new $serializer();

            // Registers the four element names. Their order fixes indices 0 to 3, which
            // childSerializers, deserialize and serialize all rely on, so reordering one place
            // breaks the others.
            r0_2 _descriptor = new r0_2("com.prilera.api.ServiceError", INSTANCE, 4);
            _descriptor.h("status", false);
            _descriptor.h("error", false);
            _descriptor.h("message", false);
            _descriptor.h("timestamp", false);
            descriptor = _descriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return d0.a_2.t;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element, listed in descriptor index order.
            return new KSerializer<?>[]{
                        a0_2.b,
                        d1_2.b,
                        x_2.K(d1_2.b),
                        f_2.a,
                    };
        }

        @Override
        public ServiceError deserialize(Decoder decoder) {
            b_2.v(decoder, "decoder");

            int seen, status;
            String error, message;
            LocalDateTime timestamp;

            ii.a_2 input = decoder.b(descriptor);

            // When this check holds, the four elements are read straight in index order and all
            // four bits are marked seen without per-field tracking.
            if (input.s()) {
                status = input.x(descriptor, 0);
                error = input.m(descriptor, 1);
                message = (String) input.i(descriptor, 2, d1_2.b, null);
                timestamp = (LocalDateTime) input.e(descriptor, 3, f_2.a, null);
                seen = 0b1111;
            } else {
                status = 0;
                seen = 0;
                error = null;
                message = null;
                timestamp = null;

                // Otherwise the loop asks for the next element index until it gets -1. Each known
                // index stores its value and sets its bit, so a field arriving twice keeps the
                // last value. Any other index throws UnknownFieldException.
                boolean loop = true;
                while (loop) {
                    int index = input.r(descriptor);
                    switch (index) {
                        case -1:
                            loop = false;
                            break;

                        case 0:
                            status = input.x(descriptor, 0);
                            seen |= 1;
                            break;

                        case 1:
                            error = input.m(descriptor, 1);
                            seen |= 1 << 1;
                            break;

                        case 2:
                            message = (String) input.i(descriptor, 2, d1_2.b, message);
                            seen |= 1 << 2;
                            break;

                        case 3:
                            timestamp = (LocalDateTime) input.e(descriptor, 3, f_2.a, timestamp);
                            seen |= 1 << 3;
                            break;

                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.c(descriptor);
            // Missing fields surface here, through the presence checks in the mask-taking
            // constructor rather than inside the loop.
            return new ServiceError(seen, status, error, message, timestamp);
        }

        @Override
        public void serialize(Encoder encoder, ServiceError value) {
            b_2.v(encoder, "encoder");
            b_2.v(value, "value");

            // Each field is written at its descriptor index, matching the order deserialize
            // expects.
            ii.b_2 output = encoder.b(descriptor);
            output.l0(descriptor, 0, value.status);
            output.G0(descriptor, 1, value.error);
            output.I0(descriptor, 2, d1_2.b, value.message);
            output.J(descriptor, 3, f_2.a, value.timestamp);
            output.c(descriptor);
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(d_2 marker) {
        }

        public final KSerializer<ServiceError> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
