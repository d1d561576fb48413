/*
 * Holds one suggestion with an id, text, a weight and an optional picker id; a non-null picker id
 * makes needsPicker return true.
 */
package io.dralatia.prilera.model;

/**
 * A model class to represent suggestions.
 */
public final class XSuggestion {

    private final long id;
    private final String pickerUid;
    private final String text;
    private final float weight;

    /**
     * Arguments come in a different order from the fields: pickerUid comes last.
     */
    public XSuggestion(long id, String text, float weight, String pickerUid) {
        this.id = id;
        this.text = text;
        this.weight = weight;
        this.pickerUid = pickerUid;
    }

    public long getId() {
        return id;
    }

    public String getPickerUid() {
        return pickerUid;
    }

    public String getText() {
        return text;
    }

    public float getWeight() {
        return weight;
    }

    public boolean needsPicker() {
        return pickerUid != null;
    }
}
