/*
 * Two-way lookup between names and integer codes, built from a list of CodeEntryParcel entries and
 * kept as a HashMap from name to code and a SparseArray from code to name. writeToParcel turns the
 * name map back into entries, so only name-keyed data is written.
 */
package app.parcel;

import creators.ParcelableCreatorFactory;
import parcelwriter.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class CodeMapParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CodeMapParcel> CREATOR = new ParcelableCreatorFactory(3);
    public final HashMap codeByName;
    public final SparseArray nameByCode;
    public final int version;

    /**
     * Later entries overwrite earlier ones in each map independently. For example, (a,1) then
     * (a,2) gives codeByName {a=2} but nameByCode {1=a, 2=a}. An empty list leaves both maps
     * empty.
     */
    public CodeMapParcel(int version, ArrayList arrayList) {
        this.version = version;
        this.codeByName = new HashMap();
        this.nameByCode = new SparseArray();
        int size = arrayList.size();
        int index = 0;
        while (index < size) {
            Object obj = arrayList.get(index);
            index++;
            CodeEntryParcel codeEntryParcel = (CodeEntryParcel) obj;
            String str = codeEntryParcel.name;
            int code = codeEntryParcel.code;
            this.codeByName.put(str, Integer.valueOf(code));
            this.nameByCode.put(code, str);
        }
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.z(20293, parcel);
        SafeParcelWriter.E(parcel, 1, 4);
        parcel.writeInt(this.version);
        // Entries are rebuilt from codeByName alone, in HashMap iteration order, and each gets
        // version 1. Codes present only in nameByCode are not written.
        ArrayList arrayList = new ArrayList();
        Iterator it = this.codeByName.keySet().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            arrayList.add(new CodeEntryParcel(str, ((Integer) this.codeByName.get(str)).intValue()));
        }
        SafeParcelWriter.writeTypedList(parcel, 2, arrayList, false);
        SafeParcelWriter.D(headerStart, parcel);
    }
}
