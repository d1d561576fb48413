package messaging;

/**
 * getNumber returns this fixed number rather than the ordinal, so the encoded form depends on it.
 */
public enum EventType implements com.google.firebase.encoders.proto.ProtoEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2),
;

    public final int value;

    EventType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return value;
    }
}
