/*
 * Abstract serializable base for update models, each of which reports an id through getId. The
 * companion's serializer() hands out a serializer that XUpdateSerializerFactory supplies through a
 * Lazy held in a static field, so every call shares one instance.
 */
package com.prilera.model;

import androidx.annotation.Keep;

import common.AppSettings;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
@Keep
public abstract class XUpdate {

    public static final Companion Companion = new Companion();
    private static final Lazy cachedSerializer = AppSettings.lazy(2, XUpdateSerializerFactory.INSTANCE);

    protected XUpdate() {
    }

    /**
     * seen1 is unused because this base declares no serialized properties.
     */
    public XUpdate(int seen1, SerializationConstructorMarker serializationConstructorMarker) {
    }

    public XUpdate(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Writes nothing, since this class has no properties of its own.
     */
    public static final void write$Self(XUpdate self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }

    public abstract String getId();

    public static final class Companion {

        public final KSerializer serializer() {
            return (KSerializer) XUpdate.cachedSerializer.getValue();
        }
    }

}
