/*
 * Obtains a guest auth token through two chained HTTP calls, made with an endpoint interface that
 * is created from the inherited retrofit instance. requestGuestAuth first posts the consumer
 * credentials, Basic-encoded, with the client_credentials grant to get an app bearer token. The
 * success callback of that call then posts the bearer token to the guest activation endpoint. The
 * final callback builds the result from the app token's type and access token plus the returned
 * guest token. A failure at either step is logged when error logging is enabled and then passed to
 * the caller's callback.
 */
package com.twitter.sdk.android.core.internal.oauth;

import android.util.Log;

import api.ApiClient;

import bytes.ByteString;

import com.twitter.sdk.android.core.TwitterException;

import http.Field;
import http.FormUrlEncoded;
import http.Header;
import http.Headers;
import http.POST;

import java.util.Objects;

import result.Result;

import retrofit.Call;

import twitter.Callback;
import twitter.ConsumerCredentials;
import twitter.Twitter;
import twitter.TwitterAuthConfig;

import util.UrlUtils;

/**
 * OAuth2Service is a service to provide OAuth2 specific APIs.
 */
public class OAuth2Service extends OAuthService {
    public OAuth2Api api;

    public OAuth2Service(TwitterAuthConfig authConfig, ApiClient apiClient) {
        super(authConfig, apiClient);
        // The superclass constructor has already run at this point, so the inherited retrofit
        // instance it set up is available.
        api = retrofit.create(OAuth2Api.class);
    }

    /**
     * Requests an app auth token and then activates a guest token with it.
     * @param callback callback to provide guest auth token
     */
    public void requestGuestAuth(final Callback<GuestAuthToken> callback) {
        final String BEARER_FORMAT = "Bearer %s";

        // Runs when the app token arrives; the guest activation call can only be made here,
        // because it needs that token's access value.
        final Callback<OAuth2Token> appAuthCallback = new Callback<OAuth2Token>() {
            @Override
            public void success(Result<OAuth2Token> result) {
                final OAuth2Token appToken = result.data;

                final Callback<GuestToken> guestTokenCallback = new Callback<GuestToken>() {
                    @Override
                    public void success(Result<GuestToken> result) {
                        // The activated guest token must be present; it is passed on with the app token
                        Objects.requireNonNull(result.data);
                        // Combines the type and access token from the outer app token with the
                        // newly activated guest token.
                        GuestAuthToken guestToken = new GuestAuthToken(
                                appToken.tokenType, appToken.accessToken, result.data.guestToken);

                        callback.success(new Result<GuestAuthToken>(guestToken, null, 9, null));
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        if (Twitter.getLogger().isLoggable(Log.ERROR)) {
                            Log.e("Twitter", "Your app may not allow guest auth. "
                                            + "Please talk to us regarding upgrading your consumer key.",
                                    exception);
                        }

                        callback.failure(exception);
                    }
                };

                // Sends the app access token as a bearer header; for example, an access token abc
                // becomes "Bearer abc".
                api.getGuestToken(String.format(BEARER_FORMAT, appToken.accessToken))
                        .enqueue(guestTokenCallback);
            }

            @Override
            public void failure(TwitterException exception) {
                if (Twitter.getLogger().isLoggable(Log.ERROR)) {
                    Log.e("Twitter", "Failed to get app auth token", exception);
                }

                if (callback != null) {
                    callback.failure(exception);
                }
            }
        };

        // Basic auth header from the percent-encoded consumer key and secret
        ConsumerCredentials credentials = authConfig.consumerCredentials;
        // The key and the secret are each percent-encoded before they are joined with a colon, so
        // a reserved character inside either part cannot blur the separator; the UTF-8 bytes of
        // the result are then Base64-encoded.
        ByteString encodedCredentials = ByteString.encodeUtf8(UrlUtils.percentEncode(credentials.consumerKey)
                + ":" + UrlUtils.percentEncode(credentials.consumerSecret));
        this.api.getAppAuthToken("Basic " + encodedCredentials.base64(),
                "client_credentials").enqueue(appAuthCallback);
    }

    /**
     * Endpoint declarations: the token request is a form post that carries grant_type, while guest
     * activation is a bare post with only the authorization header.
     */
    public interface OAuth2Api {
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
        @POST("/oauth2/token")
        public Call<OAuth2Token> getAppAuthToken(@Header("Authorization") String authorization,
                                                 @Field("grant_type") String grantType);

        @POST("/1.1/guest/activate.json")
        public Call<GuestToken> getGuestToken(@Header("Authorization") String authorization);
    }
}
