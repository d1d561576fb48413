package com.prilera.core.component.main

/**
 * The outcome of a read that can fail: its [Success.data], or the [Error.exception] it failed with.
 */
sealed class DataState<out T> {
    data class Success<out T>(val data: T) : DataState<T>()

    data class Error(val exception: Exception) : DataState<Nothing>()
}
