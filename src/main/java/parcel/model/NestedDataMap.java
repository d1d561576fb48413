/*
 * Builds a two-level map from a list of FieldGroup objects, keyed by group name and then by field
 * key, with MappedField values. It points each stored field back at this map as its owner. When
 * parceled, it turns the map back into a FieldGroup list. data is filled before the owner loop
 * reads it, so those steps must keep their order.
 */
package parcel.model;

import A3.a_2;
import K3.f_2;
import android.os.Parcel;
import android.os.Parcelable;
import creator.ParcelableCreatorFactory;

import com.google.android.gms.common.internal.H_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class NestedDataMap extends a_2 {
    public static final Parcelable.Creator<NestedDataMap> CREATOR = new ParcelableCreatorFactory(6);
    public final int version;
    public final HashMap data;
    public final String tag;

    public NestedDataMap(int version, String tag, ArrayList groups) {
        this.version = version;
        HashMap hashMap = new HashMap();
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            FieldGroup group = (FieldGroup) groups.get(i);
            String name = group.name;
            ArrayList entries = group.entries;
            HashMap fields = new HashMap();
            H_2.g(entries);
            int entryCount = entries.size();
            for (int j = 0; j < entryCount; j++) {
                FieldEntry fieldEntry = (FieldEntry) entries.get(j);
                // A repeated key in one group keeps the last entry, so entries (a→f1, a→f2) leave
                // only a→f2; a repeated group name likewise replaces the earlier group's whole
                // map.
                fields.put(fieldEntry.key, fieldEntry.value);
            }
            hashMap.put(name, fields);
        }
        this.data = hashMap;
        H_2.g(tag);
        this.tag = tag;
        // Link every field back to this map.
        for (String groupName : (Set<String>) this.data.keySet()) {
            Map map = (Map) this.data.get(groupName);
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                ((MappedField) map.get((String) it.next())).owner = this;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        HashMap hashMap = this.data;
        for (String str : (Set<String>) hashMap.keySet()) {
            sb.append(str);
            sb.append(":\n");
            Map map = (Map) hashMap.get(str);
            for (String fieldName : (Set<String>) map.keySet()) {
                sb.append("  ");
                sb.append(fieldName);
                sb.append(": ");
                // No newline follows each field, so group g holding x→1 and y→2 prints as "g:\n
                // x: 1  y: 2"; a null value appends "null".
                sb.append(map.get(fieldName));
            }
        }
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = f_2.z(20293, parcel);
        f_2.E(parcel, 1, 4);
        parcel.writeInt(this.version);
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = this.data;
        for (String str : (Set<String>) hashMap.keySet()) {
            // Groups are rebuilt in HashMap iteration order, which need not match the order the
            // constructor received.
            arrayList.add(new FieldGroup((Map) hashMap.get(str), str));
        }
        f_2.y(parcel, 2, arrayList, false);
        f_2.v(parcel, 3, this.tag, false);
        f_2.D(start, parcel);
    }
}
