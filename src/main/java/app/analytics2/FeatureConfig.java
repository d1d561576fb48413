/*
 * Loads a table of string keys to sets from the current app's settings into the static bindings
 * map. The app id comes from q_2.b() and is passed to x_2.k, whose result holds the JSON array
 * read from its p field. Each array element adds one entry built from its "key" string and its
 * "value" array. The whole body is skipped when D2.a_2.b(this) returns true, and any Throwable
 * escaping the outer try goes to D2.a_2.a.
 */
package app.analytics2;

import f2.q_2;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import y2.G_2;
import y2.u_2;
import y2.x_2;

public final class FeatureConfig {
    public static boolean loaded;
    public static final FeatureConfig INSTANCE = new FeatureConfig();
    public static HashMap bindings = new HashMap();

    public final void load() {
        if (!D2.a_2.b(this)) {
            // z stays true for a null or empty array, so nothing is added in either case.
            boolean z = true;
            try {
                String appId = q_2.b();
                u_2 appSettings = x_2.k(appId, false);
                if (appSettings != null) {
                    try {
                        // The map is reset only when appSettings is non-null, so a null settings
                        // result keeps the previous bindings.
                        bindings = new HashMap();
                        JSONArray iapFeatureBindings = appSettings.p;
                        if (iapFeatureBindings != null) {
                            if (iapFeatureBindings.length() != 0) {
                                z = false;
                            }
                            if (!z) {
                                int length = iapFeatureBindings.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject obj = iapFeatureBindings.getJSONObject(i);
                                    boolean hasKey = obj.has("key");
                                    boolean hasValue = obj.has("value");
                                    // Elements missing either field are skipped; a non-array
                                    // "value" makes getJSONArray throw, and the empty catch then
                                    // ends the loop with the entries added so far.
                                    if (hasKey && hasValue) {
                                        String str = obj.getString("key");
                                        JSONArray array = obj.getJSONArray("value");
                                        if (str != null) {
                                            HashSet set = G_2.f(array);
                                            if (set != null) {
                                                // A repeated key overwrites the earlier entry, so
                                                // the last element with that key wins.
                                                bindings.put(str, set);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable th) {
                D2.a_2.a(th, this);
                return;
            }
        }
    }
}
