package com.prilera.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import app.result.ApiResult

/**
 * The serializer uses this class's name as its serial name but is typed over ApiResult, not over
 * EndpointResult.
 */
sealed class EndpointResult<out T> {
    companion object {
        // Sealed serializer over ApiResult with no registered subclasses; the type argument serializer is not used.
        @OptIn(InternalSerializationApi::class)
        fun <T> serializer(typeSerial0: KSerializer<T>): KSerializer<ApiResult<*>> =
            SealedClassSerializer(
                "com.prilera.api.EndpointResult",
                ApiResult::class,
                emptyArray(),
                emptyArray(),
            )
    }
}
