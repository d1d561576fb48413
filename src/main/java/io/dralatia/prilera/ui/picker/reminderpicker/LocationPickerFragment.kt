/*
 * Lets the user choose one place on a map, either from an autocomplete search box biased to the
 * visible map area or from a lookup of the device's current place, and reports the choice through
 * events. onCreate restores selectedPlace from saved state or arguments and creates the Places
 * client. onCreateView wires the listeners and requests the map. onMapReady then positions the
 * camera and, when nothing is selected, triggers the current-place lookup. Every path that picks a
 * place stores it in selectedPlace and calls updateSelectedPlace, which redraws the marker and the
 * labels; the confirm button posts a PlaceSelectedEvent carrying the "event-id" argument.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.databinding.LocationPickerFragmentBinding
import io.dralatia.prilera.databinding.LocationPickerItemBinding
import io.dralatia.prilera.model.XPlace
import io.dralatia.prilera.util.DefaultLatLng
import io.dralatia.prilera.util.PermissionUtils
import io.dralatia.prilera.util.debounce
import io.dralatia.prilera.util.textChanges
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import timber.log.Timber

class LocationPickerFragment : Fragment(), EventsAware, OnMapReadyCallback {

  lateinit var events: c
  private lateinit var binding: LocationPickerFragmentBinding
  private lateinit var placesClient: PlacesClient
  private lateinit var adapter: PlaceAdapter

  /**
   * Created once per fragment instance and shared by every autocomplete request that searchPlaces
   * sends.
   */
  private val sessionToken = AutocompleteSessionToken.newInstance()
  private var map: GoogleMap? = null
  /**
   * Visible map rectangle, refreshed each time the camera goes idle; it stays null until the map
   * has gone idle at least once.
   */
  private var bounds: LatLngBounds? = null
  /**
   * The single current choice, saved under "selected" in onSaveInstanceState and read back in
   * onCreate.
   */
  private var selectedPlace: XPlace? = null

  /**
   * Called for each debounced text change. When bounds is still null, no request is built. Results
   * go to SearchSuccessListener or SearchFailureListener, which both receive this fragment and the
   * query.
   */
  private fun searchPlaces(query: String) {
    binding.loading.progress.show()
    bounds?.let {
      val request = FindAutocompletePredictionsRequest.builder()
        .setLocationBias(RectangularBounds.newInstance(it))
        .setSessionToken(sessionToken)
        .setQuery(query)
        .build()
      placesClient.findAutocompletePredictions(request)
        .addOnSuccessListener(SearchSuccessListener(this, query))
        .addOnFailureListener(SearchFailureListener(this, query))
    }
  }


  @SuppressLint("MissingPermission")
  override fun onMapReady(googleMap: GoogleMap) {
    map = googleMap
    // The location layer needs fine location, the permission requested by the current-place button.
    map!!.isMyLocationEnabled =
      ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    map!!.uiSettings.isMyLocationButtonEnabled = false
    map!!.uiSettings.isZoomControlsEnabled = true
    map!!.uiSettings.isCompassEnabled = true
    map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(defaultLocation.G(), defaultLocation.H()), 16f))
    // Keeping bounds in step with the camera means later searches are biased to wherever the user
    // has panned or zoomed.
    map!!.setOnCameraIdleListener {
      this.bounds = map!!.projection.visibleRegion.latLngBounds
    }
    // The default camera from the previous lines is overridden whenever a place is already
    // selected, for example one restored after recreation.
    // Without one, the current-place lookup runs once the map exists, so its result can move the camera.
    selectedPlace?.let {
      map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 16f))
      updateSelectedPlace()
    } ?: binding.currentPlaceButton.performClick()
  }

  /**
   * map.clear removes every overlay, so at most one marker is ever shown. Before onMapReady, map
   * is null and only the labels change. With no selection, the map is still cleared but the labels
   * keep their old text.
   */
  private fun updateSelectedPlace() {
    map?.clear()
    selectedPlace?.let {
      map?.addMarker(
        MarkerOptions()
          .title(it.name)
          .position(LatLng(it.latitude, it.longitude))
          .snippet(it.address)
      )
      // newLatLng recentres without changing the current zoom.
      map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))

      binding.selectedPlaceName.text = it.name
      binding.selectedPlaceAddress.text = it.address
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On first creation the "selected" argument is used, and null if it is absent; after
    // recreation the saved state wins, so a choice made on this screen survives.
    selectedPlace =
      if (savedInstanceState == null)
        requireArguments().getParcelable("selected")
      else
        savedInstanceState.getParcelable("selected")
    // Initialization has to come before createClient.
    Places.initialize(requireContext(), getString(R.string.google_api_key))
    this.placesClient = Places.createClient(requireContext())
  }

  @SuppressLint("MissingPermission")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
      inflater,
      R.layout.location_picker_fragment, container, false
    )

    binding.searchText.onItemClickListener =
      OnItemClickListener { parent, _, position, _ ->
        val selected = parent.getItemAtPosition(position)
        // Only XPlace items are handled. The item's id is used to fetch the place with
        // placeFields, and the selection changes only when that fetch succeeds.
        if (selected is XPlace) {
          val request = FetchPlaceRequest.builder(selected.id, placeFields)
            .build()
          placesClient.fetchPlace(request)
            .addOnSuccessListener { response ->
              binding.searchText.setText(null)
              selectedPlace =
                response.place.let {
                  // id, name and coordinates are asserted non-null, so a place missing any of them
                  // throws; address may be null.
                  XPlace(
                    it.id!!,
                    it.name!!,
                    it.address,
                    it.latLng!!.latitude,
                    it.latLng!!.longitude
                  )
                }
              updateSelectedPlace()
            }
            .addOnFailureListener {
              Timber.d(it, "Error fetching place -> ${selected.id}")
              Toast
                .makeText(requireContext(), it.message, Toast.LENGTH_LONG)
                .show()
            }
        }
      }

    val mapFragment =
      childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    // onMapReady is called later with the map; until then map stays null.
    mapFragment.getMapAsync(this)

    adapter = PlaceAdapter(requireContext(), R.layout.location_picker_item, arrayListOf())
    binding.searchText.setAdapter(adapter)

    // Runs on the main thread within the fragment's lifecycleScope, so collection stops with the
    // lifecycle. Each debounced query is handed to searchPlaces in order.
    lifecycleScope.launch(Dispatchers.Main) {
      binding.searchText.textChanges().debounce(this).consumeEach {
          searchPlaces(it)
      }
    }
    binding.moveToPlaceButton.setOnClickListener {
      selectedPlace?.let {
        // Recentres at zoom 16, the same level used everywhere else, and redraws the marker.
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 16f))
        updateSelectedPlace()
      }
    }
    binding.confirmButton.setOnClickListener {
      selectedPlace?.let {
        // Does nothing without a selection; otherwise the event is posted before the navigation
        // call.
        events.h(PlaceSelectedEvent(requireArguments().getInt("event-id"), it))
        NavHostFragment.findNavController(this).g()
      }
    }
    binding.currentPlaceButton.setOnClickListener {
      val perms = ArrayList<String>()
      perms.add(Manifest.permission.ACCESS_FINE_LOCATION)
      // onRequestPermissionsResult reads only the first grant, the fine location one. If
      // permission is not yet held, the lookup runs again from
      // onRequestPermissionsResult once it is granted.
      if (PermissionUtils.checkOrRequest(this, 2002, *perms.toTypedArray())) {
        binding.loading.progress.show()
        // Requests the same placeFields as fetchPlace, because the result is turned into an XPlace
        // the same way.
        val placeResponse = placesClient.findCurrentPlace(FindCurrentPlaceRequest.builder(placeFields).build())
        placeResponse.addOnCompleteListener { task ->
          binding.loading.progress.hide()
          if (task.isSuccessful) {
            val response = task.result
            // A null or empty likelihood list ends quietly, with the spinner already hidden and
            // the selection unchanged.
            if (response?.placeLikelihoods.isNullOrEmpty()) {
              return@addOnCompleteListener
            }

            // The first likelihood that has coordinates is taken
            val placeLikelihood =
              response!!.placeLikelihoods
                .firstOrNull { it.place.latLng != null }
                ?: return@addOnCompleteListener

            selectedPlace =
              placeLikelihood.place.let {
                XPlace(
                  it.id!!,
                  it.name!!,
                  it.address,
                  it.latLng!!.latitude,
                  it.latLng!!.longitude
                )
              }
            // If the map is not ready yet, the new selection is only stored, and onMapReady later
            // moves the camera to it.
            map?.let {
              it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(selectedPlace!!.latitude, selectedPlace!!.longitude), 16f))
              updateSelectedPlace()
            }
          } else {
            val exception = task.exception
            if (exception is ApiException) {
              Timber.d(exception, "Place not found")
            }
            // Every failure shows a toast; only an ApiException is also logged.
            Toast.makeText(context, task.exception?.message, Toast.LENGTH_LONG).show()
          }
        }
      }
    }
    // The spinner starts hidden and appears only while a search or lookup is running.
    binding.loading.progress.hide()
    return binding.content
  }

  @SuppressLint("MissingPermission")
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    // Only the first result is read: the request lists fine location alone.
    if (requestCode == 2002) {
      if (grantResults.isNotEmpty()) {
        val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
        // The location layer follows the answer, so a denial also turns it off.
        map?.isMyLocationEnabled = granted
        if (granted) {
          binding.currentPlaceButton.performClick()
        } else {
          // After a denial, a rationale is shown instead of retrying the lookup.
          PermissionUtils.showRationale(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
          )
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stores null when nothing is chosen, and onCreate then restores null.
    outState.putParcelable("selected", selectedPlace)
    super.onSaveInstanceState(outState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Dropdown adapter for the search box. allPlaces is a copy of the initial list and is shown
   * again whenever a filter pass finds nothing.
   */
  inner class PlaceAdapter(context: Context, resourceId: Int, places: List<XPlace>) : ArrayAdapter<XPlace>(context, resourceId, places) {
    private val inflater = LayoutInflater.from(context)
    private val allPlaces: ArrayList<XPlace> = ArrayList(places)
    private val placeFilter = object : Filter() {
      // Matches are case-insensitive substrings of the name, lowercased in the default locale; for
      // example "park" matches "Central Park". It filters over the constructor's places list. A
      // null constraint leaves count at 0.
      override fun performFiltering(constraint: CharSequence?): FilterResults {
        val result = FilterResults()
        constraint?.let { c ->
          val search = c.toString().lowercase(Locale.getDefault())
          val list = ArrayList<XPlace>()
          places.forEach {
            val name = it.name.lowercase(Locale.getDefault())
            if (name.contains(search)) {
              list.add(it)
            }
          }
          result.values = list
          result.count = list.size
        }
        return result
      }

      // The chosen item's name is the text placed in the search box.
      override fun convertResultToString(resultValue: Any?): CharSequence {
        return (resultValue as XPlace).name
      }

      override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        clear()
        if (results != null && results.count > 0) {
          // results.values is the list built in performFiltering, so the cast holds.
          addAll(results.values as List<XPlace>)
        } else {
          addAll(allPlaces)
        }
        notifyDataSetChanged()
      }
    }

    override fun getFilter() = placeFilter

    /**
     * A recycled row reuses its existing binding; a new row inflates a fresh one. In both cases
     * the name and address are rebound.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val binding =
        if (convertView != null)
          DataBindingUtil.getBinding<LocationPickerItemBinding>(convertView)!!
        else
          DataBindingUtil.inflate<LocationPickerItemBinding>(inflater, R.layout.location_picker_item, null, false)

      val place = getItem(position)!!
      binding.name.text = place.name
      binding.address.text = place.address
      return binding.root
    }
  }

  companion object {
    private val defaultLocation = DefaultLatLng.location
    /**
     * The four fields requested by fetchPlace and findCurrentPlace, covering everything the XPlace
     * construction reads.
     */
    private val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)
  }
}
