/*
 * Declares the nearby-search path and the three named values each request carries: key, location
 * and radius.
 */
package io.dralatia.prilera.api.gplaces;

import h.b.f_2;
import h.b.t;

public interface GPlacesService {

    @f_2("/maps/api/place/nearbysearch/json")
    h.b_2<GPlaces> nearby(
            @t("key") String serverKey,
            @t("location") GLocation location,
            @t("radius") int radius);
}
