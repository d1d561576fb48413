/*
 * Sends forecast requests for a latitude and longitude to a remote forecast service and passes the
 * outcome to a caller's callback. A static initializer builds the service client once, when the
 * class loads. init must run before any request, because it loads the API key from string
 * resources and each request carries that key.
 */
package io.dralatia.prilera.api.forecastio;

import android.content.Context;

import h.a.a.a_2;
import h.d_2;
import h.w;

import io.dralatia.prilera.R;

public final class ForecastApi {

    /**
     * String constants that callers can compare a forecast's icon value against.
     */
    public static final String ICON_CLEAR_DAY = "clear-day";
    public static final String ICON_CLEAR_NIGHT = "clear-night";
    public static final String ICON_RAIN = "rain";
    public static final String ICON_SNOW = "snow";
    public static final String ICON_SLEET = "sleet";
    public static final String ICON_WIND = "wind";
    public static final String ICON_FOG = "fog";
    public static final String ICON_CLOUDY = "cloudy";
    public static final String ICON_PARTLY_CLOUDY_DAY = "partly-cloudy-day";
    public static final String ICON_PARTLY_CLOUDY_NIGHT = "partly-cloudy-night";
    public static final String ICON_THUNDERSTORM = "thunderstorm";
    public static final String ICON_TORNADO = "tornado";
    public static final String ICON_HAIL = "hail";
    private static final String FORECAST_API_BASE_URL = "https://api.darksky.net/forecast/";
    private static final ForecastService forecastService;
    /**
     * Null until init runs, and read again on every getForecast call.
     */
    private static String apiKey;

    static {
        w.Builder builder = new w.Builder();
        builder.a(FORECAST_API_BASE_URL);
        builder.a(a_2.a());
        forecastService = builder.a().a(ForecastService.class);
    }

    /**
     * Wraps the coordinates in a Request and hands the callback to the call built from the stored
     * key and that request.
     */
    public static void getForecast(double lat, double lng, d_2<Forecast> callback) {
        Request request = new Request();
        request.setLat(lat);
        request.setLng(lng);

        forecastService.getForecast(apiKey, request).a(callback);
    }

    public static void init(Context context) {
        apiKey = context.getString(R.string.forecast_key);
    }
}
