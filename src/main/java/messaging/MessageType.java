package messaging;

/**
 * getNumber returns this fixed number rather than the ordinal, so the encoded form depends on it.
 */
public enum MessageType implements com.google.firebase.encoders.proto.ProtoEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3),
;

    public final int value;

    MessageType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return value;
    }
}
