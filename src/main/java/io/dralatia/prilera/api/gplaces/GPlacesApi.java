/*
 * Keeps one shared client for the nearby-places search, built in a static initializer, and returns
 * a new NearbyPlacesTask for each lookup around a location. EMPTY_PLACES_RESULT is the shared
 * value that failed lookups deliver.
 */
package io.dralatia.prilera.api.gplaces;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

import h.a.a.a_2;
import h.w;

import io.dralatia.prilera.model.XLocation;

public final class GPlacesApi {

    /**
     * Search radius sent with every nearby request.
     */
    public static final int RADIUS = 800;

    private static final String GOOGLE_APIS_BASE_URL = "https://maps.googleapis.com";

    static final GPlaces EMPTY_PLACES_RESULT = new GPlaces();

    static final GPlacesService placesService;

    static {
        w.Builder builder = new w.Builder();
        builder.a(GOOGLE_APIS_BASE_URL);
        builder.a(a_2.a());
        placesService = builder.a().a(GPlacesService.class);
    }

    private GPlacesApi() {
    }

    public static PendingResult<GPlaces> getNearbyPlaces(Context ctx, XLocation location) {
        return new NearbyPlacesTask(ctx, location);
    }
}
