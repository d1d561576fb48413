/*
 * Orders objects in many unrelated ways, and the variant fixed at construction picks which one
 * each compare call uses. The orderings cover names, view elevation and top edge, Long values,
 * Integer map keys, type ranks of groups, lists, headings and tasks, and int fields of various
 * records. Each branch casts both arguments to the type it expects, so other types throw
 * ClassCastException, and the type-rank branches throw IllegalArgumentException for unknown types.
 * Variants 0 to 17 have their own branches, and any other value, including negatives, falls to the
 * last branch.
 */
package app.home;

import android.view.View;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.RecyclerView;

import app.agenda.items.NamedItem;

import com.prilera.model.XGroup;
import com.prilera.model.XHeading;
import com.prilera.model.XList;
import com.prilera.model.XTask;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public final class ItemComparator implements Comparator<Object> {
    /**
     * Shared instance for variant 6, which orders Long values ascending. Unboxing a null element
     * throws NullPointerException.
     */
    public static final ItemComparator DEFAULT = new ItemComparator(6);
    // Selects which of the merged comparisons this instance performs.
    public final int variant;

    public ItemComparator(int variant) {
        this.variant = variant;
    }

    @Override
    public final int compare(Object first, Object second) {
        int variant = this.variant;
        // Starts at -1 so that branches placing the first object earlier can just return it. The
        // type-rank branches also reuse it as the second object's rank.
        int result = -1;
        switch (variant) {
            case 0:
                return kotlin.comparisons.ComparisonsKt.compareValues(((NamedItem) first).getName(), ((NamedItem) second).getName());
            case 1:
                {
                    View firstView = (View) first;
                    View secondView = (View) second;
                    float firstZ = ViewCompat.getZ(firstView);
                    float secondZ = ViewCompat.getZ(secondView);
                    // Higher values come first.
                    if (!(firstZ > secondZ)) {
                        // If either elevation is NaN, both tests fail and the views compare as
                        // equal (0).
                        if (firstZ < secondZ) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                    }
                    return result;
                }
            case 2:
                return android.support.v4.media.session.a_2.b(((I9.h_2) first).a, ((I9.h_2) second).a);
            case 3:
                {
                    O0.m_2 firstItem = (O0.m_2) first;
                    O0.m_2 secondItem = (O0.m_2) second;
                    return firstItem.a - secondItem.a;
                }
            case 4:
                {
                    O0.t_2 firstTask = (O0.t_2) first;
                    O0.t_2 secondTask = (O0.t_2) second;
                    RecyclerView recyclerView = firstTask.d;
                    // Tasks without a RecyclerView go last, then flagged tasks first,
                    // then by the second value descending and the third ascending.
                    if ((recyclerView == null ? 1 : 0) != (secondTask.d == null ? 1 : 0)) {
                        if (recyclerView != null) {
                            return result;
                        }
                    } else {
                        boolean flag = firstTask.a;
                        if (flag == secondTask.a) {
                            // Subtracts in reverse to order descending. For example, b of 5 and 3
                            // gives 3 - 5 = -2, so the first task, with the larger b, sorts first.
                            result = secondTask.b - firstTask.b;
                            if (result != 0) {
                                return result;
                            }
                            result = firstTask.c - secondTask.c;
                            if (result != 0) {
                                return result;
                            }
                            return 0;
                        }
                        // Flags differ here, so the flagged task gets -1 and the unflagged one
                        // falls through to 1.
                        if (flag) {
                            return result;
                        }
                    }
                    return 1;
                }
            case 5:
                {
                    P3.b_2 firstPair = (P3.b_2) first;
                    P3.b_2 secondPair = (P3.b_2) second;
                    com.google.android.gms.common.internal.H_2.g(firstPair);
                    com.google.android.gms.common.internal.H_2.g(secondPair);
                    int firstMajor = firstPair.a;
                    int secondMajor = secondPair.a;
                    // Orders by a, then by b, both ascending. For example, (2,5) against (2,7) has
                    // equal majors, and 5 < 7 returns -1.
                    if (firstMajor != secondMajor) {
                        if (firstMajor < secondMajor) {
                            return result;
                        }
                    } else {
                        int firstMinor = firstPair.b;
                        int secondMinor = secondPair.b;
                        if (firstMinor == secondMinor) {
                            return 0;
                        }
                        if (firstMinor < secondMinor) {
                            return result;
                        }
                    }
                    return 1;
                }
            case 6:
                {
                    Long secondValue = (Long) second;
                    return Long.compare((Long) first, secondValue);
                }
            case 7:
                // Both map-entry variants cast keys to Integer, so a null key or a non-Integer key
                // fails on the cast.
                return android.support.v4.media.session.a_2.b((Integer) ((Map.Entry) first).getKey(),
                        (Integer) ((Map.Entry) second).getKey());
            case 8:
                return android.support.v4.media.session.a_2.b((Integer) ((Map.Entry) first).getKey(),
                        (Integer) ((Map.Entry) second).getKey());
            case 9:
                return android.support.v4.media.session.a_2.b(((X0.j) first).a, ((X0.j) second).a);
            case 10:
                return android.support.v4.media.session.a_2.b(((X0.l_2) first).a, ((X0.l_2) second).a);
            case 11:
                {
                    // Groups before lists.
                    int firstRank;
                    if (first instanceof XGroup) {
                        firstRank = -1;
                    } else {
                        if (!(first instanceof XList)) {
                            throw new IllegalArgumentException(com.google.android.gms.internal.measurement.a_2.l(first,
                                    "Invalid type -> "));
                        }
                        firstRank = 1;
                    }
                    Integer firstRankValue = firstRank;
                    // The second rank reuses result, which is still -1 here, so an XGroup second
                    // object needs no assignment. For example, an XList first and an XGroup second
                    // give ranks 1 and -1.
                    if (!(second instanceof XGroup)) {
                        if (!(second instanceof XList)) {
                            throw new IllegalArgumentException(com.google.android.gms.internal.measurement.a_2.l(second,
                                    "Invalid type -> "));
                        }
                        result = 1;
                    }
                    return android.support.v4.media.session.a_2.b(firstRankValue, result);
                }
            case 12:
                {
                    // Lists first, then headings, then tasks.
                    int firstRank;
                    if (first instanceof XList) {
                        firstRank = -1;
                    } else if (first instanceof XHeading) {
                        firstRank = 0;
                    } else {
                        if (!(first instanceof XTask)) {
                            throw new IllegalArgumentException(com.google.android.gms.internal.measurement.a_2.l(first,
                                    "Invalid type -> "));
                        }
                        firstRank = 1;
                    }
                    Integer firstRankValue = firstRank;
                    // As above, a second XList keeps result at -1. A heading gets 0 and a task
                    // gets 1, which matches the first object's scale.
                    if (!(second instanceof XList)) {
                        if (second instanceof XHeading) {
                            result = 0;
                        } else {
                            if (!(second instanceof XTask)) {
                                throw new IllegalArgumentException(com.google.android.gms.internal.measurement.a_2.l(second,
                                        "Invalid type -> "));
                            }
                            result = 1;
                        }
                    }
                    return android.support.v4.media.session.a_2.b(firstRankValue, result);
                }
            case 13:
                {
                    j1.c_2 firstEntry = (j1.c_2) first;
                    j1.c_2 secondEntry = (j1.c_2) second;
                    return firstEntry.b - secondEntry.b;
                }
            case 14:
                // Natural ordering, so both objects must be mutually Comparable.
                return ((Comparable) first).compareTo((Comparable) second);
            case 15:
                {
                    int[] firstArray = (int[]) first;
                    int[] secondArray = (int[]) second;
                    // Only index 0 is compared, so an empty array throws
                    // ArrayIndexOutOfBoundsException.
                    return firstArray[0] - secondArray[0];
                }
            case 16:
                {
                    View firstView = (View) first;
                    View secondView = (View) second;
                    // Orders views by their top edge, with smaller top coordinates first.
                    return firstView.getTop() - secondView.getTop();
                }
            case 17:
                {
                    t6.e_2 firstEntry = (t6.e_2) first;
                    t6.e_2 secondEntry = (t6.e_2) second;
                    return firstEntry.d - secondEntry.d;
                }
            default:
                {
                    // Reached by every variant above 17 and by negatives, so those all cast to
                    // this type.
                    y.f_2 firstEntry = (y.f_2) first;
                    y.f_2 secondEntry = (y.f_2) second;
                    return firstEntry.b - secondEntry.b;
                }
        }
    }
}
