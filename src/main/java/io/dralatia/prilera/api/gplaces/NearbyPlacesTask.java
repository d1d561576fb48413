/*
 * Adapts one nearby-places request to the PendingResult interface. The constructor builds the
 * request with the browser key. setResultCallback runs it on a new thread, sets each place's
 * distance from the search location, and posts the result back through a Handler. The Handler is
 * created in the constructor, so the result arrives on the thread that built the task, and that
 * thread needs a Looper. Blocking await is not supported, so results come only through
 * setResultCallback.
 */
package io.dralatia.prilera.api.gplaces;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XLocation;

import java.util.concurrent.TimeUnit;

final class NearbyPlacesTask extends PendingResult<GPlaces> {

    final Context context;
    final XLocation location;
    boolean isCanceled;
    h.b_2<GPlaces> request;

    Handler handler = new Handler();

    @SuppressWarnings("WeakerAccess")
    NearbyPlacesTask(Context context, XLocation location) {
        this.context = context;
        this.location = location;

        String key = context.getString(R.string.browser_key);
        // The request is only created here; it runs when setResultCallback is called.
        request = GPlacesApi.placesService.nearby(key, new GLocation(location), GPlacesApi.RADIUS);
    }

    @Override
    public GPlaces await() {
        throw new UnsupportedOperationException();
    }

    @Override
    public GPlaces await(long l, TimeUnit timeUnit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancel() {
        // Cancelling runs on a new thread, and isCanceled becomes true only after request.cancel
        // returns, so isCanceled can still read false right after cancel().
        new Thread(() -> {
            request.cancel();
            isCanceled = true;
        }).start();
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public void setResultCallback(ResultCallback<? super GPlaces> l) {
        XLocation location = this.location;

        Runnable r = () -> fetchAndDeliver(this, location, l);

        new Thread(r).start();
    }

    @Override
    public void setResultCallback(ResultCallback<? super GPlaces> l, long l1, TimeUnit timeUnit) {

    }

    // Runs the request on the calling thread and posts the places, with their distances, back to the handler.
    @SuppressWarnings("WeakerAccess")
    static void fetchAndDeliver(NearbyPlacesTask task, XLocation location, ResultCallback<? super GPlaces> l) {
        try {
            final GPlaces results = task.request.execute().a();
            // Places that lack a geometry or a geometry location are skipped and get no distance
            // set.
            for (GPlace place : results) {
                if (place.getGeometry() != null && place.getGeometry().getLocation() != null) {
                    // distanceBetween writes the distance in meters into element 0 of this array.
                    float[] results2 = new float[1];
                    Location.distanceBetween(
                            location.getLatitude(), location.getLongitude(),
                            place.getGeometry().getLocation().getLat(), place.getGeometry().getLocation().getLng(),
                            results2);
                    place.setDistance(results2[0]);
                }
            }
            task.handler.post(() -> deliverResult(l, results));
        } catch (Exception e) {
            task.handler.post(() -> {
                if (l != null) {
                    l.onResult(GPlacesApi.EMPTY_PLACES_RESULT);
                }
            });
        }
    }

    @SuppressWarnings("WeakerAccess")
    static void deliverResult(ResultCallback<? super GPlaces> l, GPlaces result) {
        if (l != null) {
            l.onResult(result);
        }
    }
}
