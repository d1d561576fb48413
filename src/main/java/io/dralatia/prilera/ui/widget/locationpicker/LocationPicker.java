/*
 * Implements a location picker built on a Google map with a fixed centre marker, a sliding panel
 * that shows the picked location's name and address, a list of nearby places and a search mode.
 * The camera drives most of the state. When the camera comes to rest, onCameraIdle rebuilds the
 * location from the camera target and takes the name of any listed place within 20 metres. On the
 * first rest, or after a move of 800 metres or more, it schedules a PlacesLoaderTask for 1200 ms
 * later. loadNearbyPlaces requests places with the picker as callback, and onResult draws coloured
 * markers, fills the list and snaps the name again. The location, the two search centres, the
 * pending result and the timer are shared by these callbacks, while set() and marker clicks
 * replace the location from outside the camera path.
 */
package io.dralatia.prilera.ui.widget.locationpicker;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.dralatia.prilera.R;
import io.dralatia.prilera.api.gplaces.GPlace;
import io.dralatia.prilera.api.gplaces.GPlaces;
import io.dralatia.prilera.api.gplaces.GPlacesApi;
import io.dralatia.prilera.base.anim.AnimConstants;
import io.dralatia.prilera.core.animation.anims.Anim;
import io.dralatia.prilera.core.animation.anims.AnimSequence;
import io.dralatia.prilera.databinding.LocationPickerBinding;
import io.dralatia.prilera.model.XLocation;
import io.dralatia.prilera.pickers.base.value.ValuePicker;
import io.dralatia.prilera.search.PlaceSearcher;
import io.dralatia.prilera.ui.widget.fonttextview.FontHelper;
import io.dralatia.prilera.util.ColorUtils;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.GeoUtils;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.PermissionUtils;
import io.dralatia.prilera.util.RecyclerUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Custom placePicker, designed for selecting a location on Google Map
 * and related places.
 */
public final class LocationPicker extends FrameLayout
        implements ValuePicker<XLocation>,
        OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        ResultCallback<GPlaces>,
        Runnable,
        LifecycleOwner {

    /**
     * Tag used when the index read from a clicked marker cannot be parsed in onMarkerClick.
     */
    private static final String LOG_TAG = Logger.tag(LocationPicker.class);

    // Comparator for sorting place by the distance from the selected position
    private static final Comparator<GPlace> distanceComparator =
            (p1, p2) -> Float.compare(p1.getDistance(), p2.getDistance());

    // View
    LocationPickerBinding binding;

    // Handler for firing a delayed task on a UI thread
    Handler handler;
    // A timer for scheduling places loader
    Timer timer;
    // An executor handed to the place click listener
    private ExecutorService executor;

    // A map instance bound to this placePicker.
    private GoogleMap map;

    // A trigger type of the location
    int locationType;

    // Listener for location change
    OnLocationChangedListener locationListener;

    // A pending result of last places load
    private PendingResult<GPlaces> pendingResult;

    // Nearby places of the last places load
    private List<GPlace> places;

    // A camera target at which places were last loaded
    private LatLng lastSearchCenter;

    // A location at which a places load last actually started
    private LatLng loadedSearchCenter;

    // A lifecycle registry of the view itself
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    // A current location
    XLocation location;

    // An adapter working with GPlaces entity
    ResultDataAdapter adapter;

    // A flag indicating whether back was handled by the search panel
    AtomicBoolean backHandled = new AtomicBoolean();

    //region Constructor

    public LocationPicker(Context context) {
        this(context, null, 0);
    }

    public LocationPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and setup must finish before any other method runs, since nearly
     * every method reads binding.
     */
    public LocationPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    //endregion

    //region Public methods

    /**
     * Forward a lifecycle event to the MapView.
     */
    public void onStart() {
        binding.mapView.a();
    }

    /**
     * Cancel the pending places loader when the camera starts moving.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        // A camera move drops a scheduled load. Rolling lastSearchCenter back to
        // loadedSearchCenter makes the next idle measure its 800 m from where a load really
        // started. For example, if a load ran at A and an idle 900 m away at B scheduled one, a
        // move before it fires resets the centre to A. A cancelled Timer cannot schedule again,
        // which is why onCameraIdle always creates a new one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            lastSearchCenter = loadedSearchCenter;
        }
    }

    /**
     * Pass the saved state to the MapView.
     */
    public void onCreate(Bundle savedInstanceState) {
        binding.mapView.b(savedInstanceState);
    }

    /**
     * Once the map is ready, use it for positioning, then make a search around
     * the location.
     */
    @Override
    public void onMapReady(GoogleMap gmap) {
        // Once map is set, set() and moveCameraToLocation stop skipping their camera work, which
        // they do while it is null.
        map = gmap;
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            map.a(true);
        }
        // Registering the picker for camera start, camera idle and marker clicks wires up the load
        // scheduling and snapping flow of this class.
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(this);
        map.c().b(true);
        map.c().a(true);
        map.c().c(true);
        // The centre marker overlay appears only once a map exists. moveCameraToLocation then
        // jumps to any location set earlier and starts a load.
        binding.markerView.setVisibility(VISIBLE);
        moveCameraToLocation();
    }

    /**
     * Show the loaded nearby places on the map and in the list.
     */
    @Override
    public void onResult(GPlaces result) {
        map.a();

        GPlace actual = null;
        // With null or empty results no markers are drawn and the panel state is left alone.
        // actual stays null, so snapToPlace does nothing.
        if (result.getResults() != null && !result.getResults().isEmpty()) {
            List<GPlace> places = result.getResults();
            // Sorting in place puts the nearest place first. The same list object later becomes
            // places and, while search is hidden, the adapter list, so marker index i names the
            // same place as list row i.
            Collections.sort(places, distanceComparator);
            actual = places.get(0);
            // One 56 by 56 pixel bitmap is redrawn for each place: a filled disc of radius 28
            // centred at (28, 28), then a white ring 4 pixels wide with radius 22.4 (28 × 0.8).
            Bitmap b = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            final int length = places.size();
            for (int i = 0; i < length; i++) {
                GPlace place = places.get(i);
                // The colour is stored on the place, so the list row, drawn by createMarkerBitmap
                // in the adapter, matches its marker.
                place.setColor(ColorUtils.pickColor(getContext()));

                // Draw Google marker image.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(place.getColor());
                canvas.drawCircle(28, 28, 28, paint);

                // Draw Google marker border image.
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                canvas.drawCircle(28, 28, 28 * 0.8F, paint);
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(
                        place.getGeometry().getLocation().getLat(),
                        place.getGeometry().getLocation().getLng()));
                options.a(0.5F, 0.5F);
                options.b(true);
                // The marker keeps its place's index for lookups on click
                options.e(String.valueOf(i));
                options.icon(BitmapDescriptorFactory.fromBitmap(b));
                map.addMarker(options);
            }

            b.recycle();
            // Anchoring the sliding panel reveals the list whenever any places arrived.
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }

        // Snap to the marker if near enough
        snapToPlace(actual);

        // Update location info
        binding.tvName.setText(!location.getName().isEmpty() ? location.getName() : getContext().getString(R.string.this_location));
        binding.tvAddress.setText(location.getAddress());

        // Update places
        this.places = result.getResults();
        // The nearby list is stored even while searching, so that showPlaceList can restore it
        // later. Only the visible adapter list is left untouched while the search panel is up.
        if (!isSearchVisible()) {
            adapter.setPlaces(places);
            if (result.getResults() != null && !result.getResults().isEmpty()) {
                binding.emptyView.setVisibility(INVISIBLE);
                binding.placesContainer.setVisibility(VISIBLE);
                binding.nearbyHeader.setVisibility(VISIBLE);
            } else {
                binding.emptyView.setVisibility(VISIBLE);
                binding.placesContainer.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Set current picked location.
     */
    public void set(XLocation value) {
        // A null value detaches and cancels any pending load, so no late onResult touches a
        // cleared picker. The list reset and search close below still run.
        location = value;
        if (location == null && pendingResult != null) {
            pendingResult.setResultCallback(null);
            pendingResult.cancel();
        }
        if (location != null) {
            // Passing false updates the enter and exit selection without calling the listener back
            // with the value just given.
            setLocationType(location.getTriggerType(), false);
            if (map != null) {
                map.a(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(
                                value.getLatitude(),
                                value.getLongitude()),
                        16));
            }
        }
        // The list returns to its top and search closes without animation. moveCameraToLocation
        // then reloads places, or does nothing when the value is null.
        binding.rvPlaces.getLayoutManager().scrollToPosition(0);
        hideSearch(false);
        moveCameraToLocation();
    }

    /**
     * Show the details of the place whose marker was clicked.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's index, parsed back to an int, picks the place from the adapter list. Text
        // that does not parse is logged, and the location stays unchanged.
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        try {
            GPlace place = adapter.getPlace(Integer.parseInt(marker.a()));
            // The picked location takes the place's own coordinates, name and vicinity, together
            // with the current trigger type, so no distance check is needed here.
            location = XLocation.of(
                    locationType,
                    place.getGeometry().getLocation().getLat(),
                    place.getGeometry().getLocation().getLng(),
                    place.getName(),
                    place.getVicinity());
            binding.tvName.setText(!location.getName().isEmpty() ? location.getName() : getContext().getString(R.string.this_location));
            binding.tvAddress.setText(location.getAddress());
        } catch (NumberFormatException e) {
            Logger.log(LOG_TAG, "Error converting marker snippet to index = " + marker.a());
        }
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    /**
     * Forward a lifecycle event to the MapView.
     */
    public void onPause() {
        binding.mapView.b();
    }

    /**
     * Forward a lifecycle event to the MapView.
     */
    public void onStop() {
        binding.mapView.c();
    }

    /**
     * Forward a lifecycle event to the MapView.
     */
    public void onResume() {
        binding.mapView.d();
    }

    /**
     * Handle <code>CameraIdle</code> event and launch places loader
     * if needed.
     */
    @Override
    public void onCameraIdle() {
        // A null camera position ends the call with the location and the timer untouched.
        CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition == null) {
            return;
        }

        // The location is rebuilt from the camera target with an empty name, so the snap below can
        // supply one.
        location = createLocation(locationType, cameraPosition.target.a, cameraPosition.target.b);

        // The first adapter place within 20 m lends its name and vicinity, and the loop stops at
        // that match. While the search panel is open, the adapter may hold search results rather
        // than nearby places.
        if (adapter.places != null) {
            for (GPlace place : adapter.places) {
                if (snapToPlace(place)) {
                    break;
                }
            }
        }

        // Update location info
        binding.tvName.setText(!location.getName().isEmpty() ? location.getName() : getContext().getString(R.string.this_location));
        binding.tvAddress.setText(location.getAddress());

        // Schedule a search when the camera moves for a long enough distance
        if (lastSearchCenter != null) {
            // Location.distanceBetween writes the distance in metres into results[0]. A move under
            // 800 m keeps the current places: for example, 500 m returns here, while 900 m goes on
            // to schedule a load. With no earlier centre, the first idle always schedules one.
            float[] results = new float[1];
            Location.distanceBetween(
                    lastSearchCenter.a, lastSearchCenter.b,
                    cameraPosition.target.a, cameraPosition.target.b,
                    results);

            if (results[0] < 800) {
                return;
            }
        }

        // The centre is recorded when a load is scheduled, not when it runs, and
        // onCameraMoveStarted rolls it back if the load is dropped.
        lastSearchCenter = cameraPosition.target;

        // Cancelling the old timer before replacing it leaves only the latest scheduled task able
        // to fire.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("places-loader");
        timer.schedule(new PlacesLoaderTask(this), 1200);
    }

    /**
     * Return the picked location.
     */
    @Override
    public XLocation get() {
        return location;
    }

    /**
     * Return placePicker lifecycle registry
     */
    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Return title for placePicker
     */
    @Override
    public String getTitle() {
        return getContext().getString(!isSearchVisible() ? R.string.pick_a_place : R.string.search_a_place);
    }

    @Override
    protected void onAttachedToWindow() {
        // The picker's own lifecycle follows window attachment: STARTED here, DESTROYED on detach.
        // searchPlaces passes this lifecycle to observe.
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
        super.onAttachedToWindow();
    }

    /**
     * Hide search results (if open) when back pressed
     */
    @Override
    public boolean onBackPressed() {
        // The first back press while searching closes the search, guarded by backHandled's
        // getAndSet. Once the flag is set, later presses with search still visible fall through to
        // the panel check.
        if (isSearchVisible()) {
            if (!backHandled.getAndSet(true)) {
                hideSearch(true);
                return true;
            }
        }
        // An expanded or anchored panel collapses and consumes the press. A collapsed panel
        // returns false, leaving back to the host.
        if (binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Teardown stops any scheduled load timer and shuts down the executor given to the place
        // click listener.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        if (timer != null) {
            timer.cancel();
        }
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    /**
     * Load information about nearby places from Google Places API
     */
    @Override
    public void run() {
        // Runnable entry point that starts a nearby-places load for the current location.
        loadNearbyPlaces();
    }

    /**
     * Set a listener for LocationPicker filled with location info.
     */
    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        this.locationListener = listener;
    }

    //endregion

    //region Private methods

    /**
     * Create a <code>XLocation</code> instance from coordinates.
     */
    private XLocation createLocation(int triggerType, double lat, double lng) {
        // The name is left empty, so the UI shows the this_location string until a snap or a
        // marker click fills it. The address comes from GeoUtils for the same coordinates.
        return XLocation.of(
                triggerType,
                lat,
                lng,
                "",
                GeoUtils.getAddress(getContext(), lat, lng));
    }

    /**
     * Select a trigger type and, if asked, notify the listener.
     */
    private void setLocationType(int type, boolean callListener) {
        // The selection views change only when the type differs: 1 selects tvEnter, 2 selects
        // tvExit, and any other value clears both. The listener part below runs whether or not the
        // type changed.
        if (locationType != type) {
            locationType = type;
            binding.tvEnter.setSelected(false);
            binding.tvExit.setSelected(false);
            switch (locationType) {
                case 1:
                    binding.tvEnter.setSelected(true);
                    break;
                case 2:
                    binding.tvExit.setSelected(true);
                    break;
            }
        }

        // With callListener true and a location present, the location is rebuilt with the new
        // type, and the listener is told unless the search panel is visible. In setup this runs
        // before any location exists, so only the selection changes.
        if (callListener) {
            if (location != null) {
                location = XLocation.of(
                        type,
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getName(),
                        location.getAddress()
                );
                if (locationListener != null && !isSearchVisible()) {
                    locationListener.onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Handle click on confirm button.
     */
    public static void onConfirmClick(LocationPicker v, View view) {
        // Reports the current location only when both a listener and a location exist.
        if (v.locationListener != null && v.location != null) {
            v.locationListener.onLocationChanged(v.location);
        }
    }

    /**
     * Search places matching the query near the current location.
     */
    void searchPlaces(String query) {
        // The search bounds hold just the current point, or are null when there is no location.
        PlaceSearcher
                .getInstance()
                .search(query, location != null ? LatLngBounds
                        .builder()
                        .include(new LatLng(location.getLatitude(), location.getLongitude()))
                        .build() : null)
                .observe(this, places -> {
                    // When results arrive, the progress indicator gives way to the search icon.
                    // Hiding the nearby header marks the list as search results, and an empty
                    // result shows the empty view instead.
                    binding.searchProgress.setVisibility(INVISIBLE);
                    binding.searchIcon.setVisibility(VISIBLE);
                    GPlaces gPlaces = new GPlaces();
                    gPlaces.setResults(places);
                    adapter.setPlaces(gPlaces.getResults());
                    if (gPlaces.getResults() != null && !gPlaces.getResults().isEmpty()) {
                        binding.emptyView.setVisibility(INVISIBLE);
                        binding.placesContainer.setVisibility(VISIBLE);
                        binding.nearbyHeader.setVisibility(GONE);
                    } else {
                        binding.emptyView.setVisibility(VISIBLE);
                        binding.placesContainer.setVisibility(INVISIBLE);
                    }
                });
    }

    /**
     * Activate a search mode for LocationPicker to allow the user to enter
     * a search query, and fetch a list of places based on it.
     */
    private void showSearch(boolean animate) {
        // Detaching the pending nearby load keeps a late onResult from redrawing markers and
        // overwriting the location text during search.
        if (pendingResult != null) {
            pendingResult.setResultCallback(null);
            pendingResult.cancel();
        }
        // While searching, the panel is fully expanded and locked against drags, and hideSearch
        // undoes both.
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        binding.slidingLayout.setTouchEnabled(false);
        binding.searchPanel.setVisibility(VISIBLE);
        binding.searchInput.setText(null);
        binding.searchIcon.setVisibility(VISIBLE);
        binding.searchProgress.setVisibility(INVISIBLE);
        binding.emptyView.setVisibility(INVISIBLE);
        binding.placesContainer.setVisibility(INVISIBLE);

        // When animated, the search panel starts one container width to the right. Over 200 ms the
        // location panel slides out to the left while the search panel slides to 0, with
        // ShowSearchListener set on the sequence. Without animation, resetSearchPanel sets the end
        // state at once.
        if (animate) {
            binding.searchPanel.setTranslationX(binding.panelContainer.getWidth());

            final AnimSequence sequence = AnimSequence.create();
            sequence.setListener(new ShowSearchListener(this));
            sequence.setDuration(200);
            sequence.setInterpolator(AnimConstants.SLIDE_INTERPOLATOR);

            Anim anim = Anim.create(binding.locationPanel);
            anim.setTranslationX2(0, -binding.panelContainer.getWidth());
            sequence.add(anim);

            anim = Anim.create(binding.searchPanel);
            anim.setTranslationX2(binding.panelContainer.getWidth(), 0);
            sequence.add(anim);

            sequence.start();

        } else {
            resetSearchPanel();
        }
    }

    /**
     * Reset search panel into a clear state.
     */
    final void resetSearchPanel() {
        // End state of showing search: the search panel is in place, the location panel is hidden
        // and the query input has focus.
        binding.searchPanel.setTranslationX(0);
        binding.locationPanel.setVisibility(INVISIBLE);
        binding.searchInput.requestFocus();
    }

    /**
     * Hide search panel and show a place list at the moment.
     */
    private void hideSearch(boolean animate) {
        // Closing search hides the keyboard, collapses and unlocks the panel, and shows the
        // location panel again. The animated path starts that panel one container width to the
        // left and slides the search panel out to the right over 200 ms.
        Defaults.hideKeyboard(binding.searchInput);
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        binding.slidingLayout.setTouchEnabled(true);
        binding.locationPanel.setVisibility(VISIBLE);
        if (animate) {
            binding.locationPanel.setTranslationX(-binding.panelContainer.getWidth());
            final AnimSequence sequence = AnimSequence.create();
            sequence.setListener(new HideSearchListener(this));
            sequence.setDuration(200);
            sequence.setInterpolator(AnimConstants.SLIDE_INTERPOLATOR);

            Anim anim = Anim.create(binding.locationPanel);
            anim.setTranslationX2(-binding.panelContainer.getWidth(), 0);
            sequence.add(anim);

            anim = Anim.create(binding.searchPanel);
            anim.setTranslationX2(0, binding.panelContainer.getWidth());
            sequence.add(anim);

            sequence.start();

        } else {
            showPlaceList();
        }
    }

    /**
     * Show a list of nearby places.
     */
    final void showPlaceList() {
        // End state of hiding search. Making the search panel invisible is what isSearchVisible
        // reads as leaving search mode, and the adapter gets back the stored nearby places, or the
        // empty view shows when there are none.
        binding.locationPanel.setTranslationX(0);
        binding.searchPanel.setVisibility(INVISIBLE);
        adapter.setPlaces(places);
        if (places != null && !places.isEmpty()) {
            binding.emptyView.setVisibility(INVISIBLE);
            binding.placesContainer.setVisibility(VISIBLE);
            binding.nearbyHeader.setVisibility(VISIBLE);
        } else {
            binding.emptyView.setVisibility(VISIBLE);
            binding.placesContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Check search visibility status.
     */
    private boolean isSearchVisible() {
        // Search mode has no flag of its own; it is the search panel's visibility. Any change to
        // that visibility switches the behaviour of onResult, setLocationType, onBackPressed and
        // getTitle.
        return binding.searchPanel.getVisibility() == VISIBLE;
    }

    /**
     * Move a camera to a new location.
     */
    private void moveCameraToLocation() {
        // Does nothing until both a location and the map exist.
        if (location != null && map != null) {
            // The zoom is the current camera value raised to at least 16, so 12 becomes 16 and 18
            // stays 18.
            float zoom = map.getCameraPosition().b < 16.0F ? 16.0F : map.getCameraPosition().b;
            map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom));

            // Load places for the new location
            loadNearbyPlaces();
        }
    }

    /**
     * Update named location from Google places.
     */
    private void loadNearbyPlaces() {
        // The labels show an updating message until onResult or a camera idle fills them again.
        binding.tvName.setText(R.string.updating_location);
        binding.tvAddress.setText(null);
        if (location != null) {
            // Only one load is in flight at a time, because the previous result is detached and
            // cancelled first.
            if (pendingResult != null) {
                pendingResult.setResultCallback(null);
                pendingResult.cancel();
            }
            // loadedSearchCenter marks where this load began. onCameraMoveStarted restores
            // lastSearchCenter to it when a scheduled load is dropped.
            loadedSearchCenter = new LatLng(location.getLatitude(), location.getLongitude());
            pendingResult = GPlacesApi.getNearbyPlaces(getContext(), location);
            pendingResult.setResultCallback(this);
        }
    }

    /**
     * Set up fields, views and the <code>MapView</code>.
     */
    private void setup(Context context) {
        // This timer carries no task yet, but onCameraMoveStarted may cancel it before the first
        // idle replaces it.
        handler = new Handler();
        timer = new Timer("places-loader");

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this view, and binding is set first because every later step
        // reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.location_picker, this, true);

        ViewCompat.a(binding.panelContainer, Defaults.dpToPx(1.0F));

        // Tapping the location panel confirms the current location through onConfirmClick.
        binding.locationPanel.setOnClickListener(view -> onConfirmClick(this, view));

        binding.tvName.setSelected(true);
        executor = Executors.newSingleThreadExecutor();

        binding.rvPlaces.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        binding.rvPlaces.setLayoutManager(layoutManager);

        // The adapter starts with an empty list, so item counts work before any load.
        adapter = new ResultDataAdapter(Collections.emptyList());
        binding.rvPlaces.setAdapter(adapter);

        // List item taps go to PlaceClickListener along with the single-thread executor, which
        // onDetachedFromWindow shuts down.
        binding.rvPlaces.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(context, new PlaceClickListener(this, executor)));

        binding.searchInput.setTypeface(FontHelper.getTypeface(context, 303));
        binding.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // The search buttons run the animated show and hide paths. tvEnter and tvExit switch the
        // trigger type to 1 or 2 and notify the listener.
        binding.btnSearch.setOnClickListener(v -> showSearch(true));
        binding.btnCloseSearch.setOnClickListener(v -> hideSearch(true));
        binding.getRoot().addOnLayoutChangeListener(new RootLayoutListener(this));
        binding.tvEnter.setOnClickListener(v -> setLocationType(1, true));
        binding.tvExit.setOnClickListener(v -> setLocationType(2, true));
        binding.mapView.a((Bundle) null);
        // The map arrives later in onMapReady, and until then camera work is skipped because map
        // is null.
        binding.mapView.getMapAsync(this);
        // locationType starts at 0, so this always selects tvEnter. No location exists yet, so no
        // listener is called.
        setLocationType(1, true);
        onResume();
    }

    /**
     * Check whether current position sufficiently fixates to one
     * of the nearby places, and if so, adjust location info to
     * it.
     */
    private boolean snapToPlace(GPlace place) {
        // A null place, geometry or geometry location means no snap.
        if (place != null
                && place.getGeometry() != null
                && place.getGeometry().getLocation() != null) {

            float[] results = new float[1];
            Location.distanceBetween(
                    location.getLatitude(), location.getLongitude(),
                    place.getGeometry().getLocation().getLat(),
                    place.getGeometry().getLocation().getLng(),
                    results);

            // Within 20 m the location keeps its own coordinates but takes the place's name and
            // vicinity as its name and address. For example, 15 m snaps and returns true, while 25
            // m returns false and leaves the location unchanged.
            final float distance = results[0];
            if (distance < 20) {
                location = XLocation.of(
                        locationType,
                        location.getLatitude(),
                        location.getLongitude(),
                        place.getName(),
                        place.getVicinity()
                );
                return true;
            }
        }

        return false;
    }

    /**
     * Create a coloured marker bitmap.
     */
    private static Bitmap createMarkerBitmap(int diameter, int color) {
        // Draws the same badge as onResult for any diameter. For 56, integer division gives a
        // centre and radius of 28, and the ring radius is 22.4 (56 / 2.5), matching the 28 × 0.8
        // used for the markers.
        final Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawCircle(diameter / 2, diameter / 2, (diameter / 2.5F), paint);
        return bitmap;
    }

    //endregion

    //region Types

    /**
     * Adapter class working with the list of places
     */
    static class ResultDataAdapter extends RecyclerView.Adapter<ResultDataAdapter.ViewHolder> {

        /**
         * Holds either the nearby list shared with the picker or a search result list. A null list
         * counts as zero items.
         */
        private List<GPlace> places;

        ResultDataAdapter(List<GPlace> places) {
            this.places = places;
        }

        GPlace getPlace(int position) {
            return places.get(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final GPlace place = places.get(position);
            // A colour of 0 hides the icon, and only onResult assigns colours in this file. Every
            // bind draws a fresh bitmap, and the distance view is always hidden.
            if (place.getColor() != 0) {
                holder.icon.setImageBitmap(createMarkerBitmap(56, place.getColor()));
                holder.icon.setVisibility(VISIBLE);
            } else {
                holder.icon.setVisibility(GONE);
            }
            holder.name.setText(place.getName());
            holder.details.setText(place.getVicinity());
            holder.distance.setVisibility(GONE);
        }

        public void setPlaces(List<GPlace> places) {
            this.places = places;
            // Replacing the list redraws every row.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return places != null ? places.size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_picker_place_item, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * View holder of placePicker item
         */
        static class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView name;
            private TextView details;
            private TextView distance;

            ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.ivIcon);
                name = itemView.findViewById(R.id.tvName);
                details = itemView.findViewById(R.id.tvDetails);
                distance = itemView.findViewById(R.id.tvDistance);
            }
        }
    }

    /**
     * Listener notified when the picked location changes.
     */
    public interface OnLocationChangedListener {
        /**
         * Receives the location on confirm and, outside search, on trigger-type changes.
         */
        void onLocationChanged(XLocation place);
    }

    //endregion
}
