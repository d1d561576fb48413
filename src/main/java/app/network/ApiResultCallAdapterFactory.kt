/*
 * Endpoints declared as Call<ApiResult<T>> are matched by the factory, which has Retrofit hand
 * over the raw ResponseBody and wraps each call in ResultCall. ResultCall decodes the body itself,
 * with the converters the factory looked up, so every outcome, including a failed transfer or a
 * decoding error, reaches the caller as a successful Response. Cancellation, cloning and request
 * details pass straight through to the wrapped call.
 */
package app.network

import app.result.ApiResult
import app.result.ErrorResult
import app.result.ExceptionResult
import app.result.SuccessResult
import com.prilera.api.EndpointError
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.time.LocalDateTime

/**
 * Lets the endpoints answer an ApiResult<T>. Every call ends as a successful response carrying
 * SuccessResult (the body decoded as T; Unit for the calls that answer with no body), ErrorResult
 * (the server's error body) or ExceptionResult (no answer, or one that can't be read).
 */
class ApiResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories for any return type that is
        // not a parameterized Call.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        // For Call<ApiResult<User>>, resultType is ApiResult<User> and bodyType is User.
        val bodyType = getParameterUpperBound(0, resultType)
        // A Unit body type gets no converter, which tells toResult to skip decoding and only close
        // the body.
        val bodyConverter = if (bodyType == Unit::class.java) null else retrofit.responseBodyConverter<Any>(bodyType, annotations)
        val errorConverter = retrofit.responseBodyConverter<EndpointError>(EndpointError::class.java, arrayOf())
        return object : CallAdapter<ResponseBody, Call<ApiResult<Any?>>> {
            // Asking for the raw body moves decoding into toResult, so a converter failure becomes
            // an ExceptionResult instead of a failed call.
            override fun responseType(): Type = ResponseBody::class.java
            override fun adapt(call: Call<ResponseBody>): Call<ApiResult<Any?>> = ResultCall(call, bodyType, bodyConverter, errorConverter)
        }
    }
}

private class ResultCall(
    private val delegate: Call<ResponseBody>,
    private val bodyType: Type,
    private val bodyConverter: Converter<ResponseBody, Any>?,
    private val errorConverter: Converter<ResponseBody, EndpointError>,
) : Call<ApiResult<Any?>> {

    override fun enqueue(callback: Callback<ApiResult<Any?>>) {
        delegate.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                callback.onResponse(this@ResultCall, Response.success(toResult(response)))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Transport failures are also reported through onResponse, so callers of enqueue
                // never receive onFailure from this wrapper.
                callback.onResponse(this@ResultCall, Response.success(ExceptionResult(t)))
            }
        })
    }

    override fun execute(): Response<ApiResult<Any?>> =
        try {
            Response.success(toResult(delegate.execute()))
        } catch (e: Exception) {
            Response.success(ExceptionResult(e))
        }

    private fun toResult(response: Response<ResponseBody>): ApiResult<Any?> =
        try {
            if (response.isSuccessful) {
                val body = response.body()
                when {
                    bodyConverter == null -> SuccessResult(Unit).also { body?.close() }
                    // use closes the body even when the converter throws.
                    body != null -> SuccessResult(body.use { bodyConverter.convert(it) })
                    else -> ErrorResult(EndpointError(response.code(), "Bad Request", "Received empty response from the service. Expected: $bodyType", LocalDateTime.now()))
                }
            } else {
                // An error without a readable body keeps its status code and the raw text.
                val errorBody = response.errorBody()
                // The error body can be read only once, so its text is kept and rewrapped with the
                // same content type for the converter.
                val text = errorBody?.string().orEmpty()
                ErrorResult(
                    try {
                        // A null decode fails the !! and lands in the fallback. For example, a 500
                        // answer with the text "oops" that does not decode gives
                        // EndpointError(500, "Bad Request", "oops", now).
                        errorConverter.convert(text.toResponseBody(errorBody?.contentType()))!!
                    } catch (e: Exception) {
                        EndpointError(response.code(), "Bad Request", text, LocalDateTime.now())
                    }
                )
            }
        } catch (e: Exception) {
            // Any exception raised while reading a successful body, such as a malformed payload,
            // ends as an ExceptionResult.
            ExceptionResult(e)
        }

    /**
     * The copy wraps a fresh clone of the delegate and keeps the same converters, so it can run
     * again.
     */
    override fun clone(): Call<ApiResult<Any?>> = ResultCall(delegate.clone(), bodyType, bodyConverter, errorConverter)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
