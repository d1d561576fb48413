/*
 * Collects standalone static helpers in one object: building a JSON format from defaults, finding
 * serializers from Java reflection types, choosing how a window fits system insets by API level,
 * hashing user data into a shared cache, running a coroutine block in place, and turning a sign-in
 * credential into a request. Most helpers share no state; the four public nullable fields are not
 * assigned anywhere in this object. serializerByJavaType recurses through array, parameterized and
 * wildcard types and hands plain classes to reflectiveOrContextual. setInternalUserData edits the
 * map held by HashedUserDataStore and then queues its JSON form on the SDK executor.
 */
package app.dao

import android.os.Build
import android.view.View
import android.view.Window
import app.agenda.items.EntityConverters
import com.google.android.gms.internal.firebase_auth_api.zzajb
import com.prilera.model.XAlarm
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XPendingAttachment
import com.prilera.model.XTag
import com.prilera.model.XWidget
import com.prilera.model.type.AlarmType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.WidgetType
import coroutinescope.ScopedCoroutine
import crashshield.CrashShield
import credential.AuthCredentialBase
import credential.FacebookCredential
import credential.GithubCredential
import credential.GoogleCredential
import credential.PlayGamesCredential
import credential.ProviderCredential
import credential.TwitterCredential
import emptymodule.EmptyModules
import insets.WindowDecorApi
import jobstate.CompletedFailure
import jobstate.JobStates
import jsonformat.DiscriminatorMode
import jsonformat.JsonFormat
import jsonformat.JsonFormatBuilder
import jsonformat.JsonFormatConfig
import jsonformat.JsonFormatImpl
import navigation.NavigationArgument
import platform.ApiLevel
import platformreflect.ReflectThrowable
import polymorphism.InterfacePolymorphicSerializer
import sdk.SdkCore
import serializerlookup.SerializerResolver
import serializers.BuiltinSerializers
import serializers.CollectionSerializer
import serializers.KeyValueSerializer
import serializers.ObjectArraySerializer
import serializers.SerializerLookup
import serializers.TripleValuesSerializer
import serialmodule.SerialModule
import shared.SharedHolder
import shared.SharedRegistry
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import userdata.CacheWriteTask
import userdata.HashedUserDataStore
import utility.SdkUtility
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.GenericArrayType
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.serialization.KSerializer

/**
 * Members that stood in the companion object of EntityAdapter: library code (JSON format
 * building, serializer lookup, window insets, user-data hashing, coroutine start, credential
 * requests) that no caller uses. Kept here, out of the build, as the first commit wrote it.
 */
object EntityAdapterCompanion {
        /**
         * Public mutable slot that starts null; the helpers in this object neither read nor write
         * it, and the same holds for the three fields below.
         */
        @JvmField
        var primaryHolder: SharedHolder? = null

        @JvmField
        var secondaryHolder: SharedHolder? = null

        @JvmField
        var registry: SharedRegistry? = null

        @JvmField
        var executor: Executor? = null

        /**
         * Copies the settings of JsonFormat.DEFAULT into a builder and lets builderAction change
         * it. Only encodeDefaults and ignoreUnknownKeys are read back from the builder, so every
         * other setting and the serializer module come from DEFAULT.
         */
        @JvmStatic
        fun buildJsonFormat(builderAction: (JsonFormatBuilder) -> Unit): JsonFormatImpl {
            val from = JsonFormat.DEFAULT
            val builder = JsonFormatBuilder()
            val configuration = from.configuration
            val isLenient = configuration.isLenient
            builder.encodeDefaults = configuration.encodeDefaults
            builder.ignoreUnknownKeys = configuration.ignoreUnknownKeys
            val prettyPrintIndent = configuration.prettyPrintIndent
            val classDiscriminator = configuration.classDiscriminator
            val discriminatorMode = configuration.classDiscriminatorMode
            val explicitNulls = configuration.explicitNulls
            val module = from.module
            // Runs after the default values are captured, so a change the action makes to any
            // other builder setting does not reach the new configuration.
            builderAction(builder)
            if (prettyPrintIndent != "    ") {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            }
            val encodeDefaults = builder.encodeDefaults
            val ignoreUnknownKeys = builder.ignoreUnknownKeys
            // Argument order follows the JsonFormatConfig constructor: the two builder flags
            // first, then the captured defaults.
            val newConfiguration = JsonFormatConfig(
                encodeDefaults,
                ignoreUnknownKeys,
                isLenient,
                prettyPrintIndent,
                classDiscriminator,
                explicitNulls,
                discriminatorMode
            )
            val format = JsonFormatImpl(newConfiguration, module)
            if (module == EmptyModules.EMPTY) {
                return format
            }
            val mode = DiscriminatorMode.NONE
            return format
        }

        /**
         * Attaches exception as suppressed to throwable and skips the case where both are the same
         * object. Below API 19 it goes through the reflected method and does nothing if that
         * method is absent; when sdkVersion is null it takes the direct call.
         */
        @JvmStatic
        fun addSuppressedCompat(throwable: Throwable, exception: Throwable) {
            if (throwable !== exception) {
                val sdkVersion: Int? = ApiLevel.sdkVersion
                if (sdkVersion != null && sdkVersion < 19) {
                    // Below API 19 addSuppressed is only reachable through reflection
                    val method: Method? = ReflectThrowable.addSuppressed
                    if (method != null) {
                        method.invoke(throwable, exception)
                        return
                    }
                } else {
                    (throwable as java.lang.Throwable).addSuppressed(exception)
                }
            }
        }

        /**
         * Checks only the first count slots. For count 2 and an array of x, null, null it throws
         * with "at index 1"; count 0 never throws, and later nulls are not checked.
         */
        @JvmStatic
        fun checkElementsNotNull(count: Int, array: Array<Any?>) {
            for (index in 0 until count) {
                if (array[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        /**
         * Returns, in map order, the keys whose argument is not nullable and has no default value
         * and for which isArgumentMissing returns true. Example: a, non-nullable with no default
         * and reported missing, yields a; b, which has a default, is skipped.
         */
        @JvmStatic
        fun missingRequiredArguments(
            arguments: Map<String, NavigationArgument?>,
            isArgumentMissing: (String) -> Boolean
        ): ArrayList<String> {
            // LinkedHashMap keeps the input order, so the returned list follows the order of the
            // arguments map.
            val required = LinkedHashMap<String, NavigationArgument?>()
            for (entry in arguments.entries) {
                val argument = entry.value
                val isNullable: Boolean? = argument?.isNullable
                if (!isNullable!! && !argument!!.isDefaultValuePresent) {
                    required[entry.key] = entry.value
                }
            }
            val missing = ArrayList<String>()
            for (key in required.keys) {
                if (isArgumentMissing(key)) {
                    missing.add(key)
                }
            }
            return missing
        }

        /**
         * Strips generics down to a Class by recursion. Example: List<? extends Number>[] goes to
         * its component List<? extends Number>, then its raw type, and returns the List class, not
         * an array class. A wildcard resolves through its first upper bound.
         */
        @JvmStatic
        fun rawClass(type: Type): Class<*> {
            if (type is Class<*>) {
                return type
            }
            if (type is ParameterizedType) {
                return rawClass(type.rawType)
            }
            if (type is WildcardType) {
                return rawClass(type.upperBounds.first())
            }
            if (type !is GenericArrayType) {
                throw IllegalArgumentException(
                    "type should be an instance of Class<?>, GenericArrayType, ParametrizedType or WildcardType, but actual argument $type has type ${type::class}"
                )
            }
            return rawClass(type.genericComponentType)
        }

        /**
         * Tries a compiled serializer for the class and type arguments first, then the built-in
         * table keyed by KClass; an interface with neither gets a polymorphic serializer, any
         * other class returns null.
         */
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun reflectiveOrContextual(
            module: SerialModule,
            jClass: Class<*>,
            typeArgumentsSerializers: List<KSerializer<*>>
        ): KSerializer<*>? {
            val serializers = typeArgumentsSerializers.toTypedArray()
            val serializer = SerializerLookup.compiledSerializer(jClass, *serializers)
            if (serializer != null) {
                return serializer
            }
            val kClass = jClass.kotlin
            val builtins = BuiltinSerializers.BY_CLASS
            val builtinSerializer = builtins[kClass] as KSerializer<*>?
            if (builtinSerializer == null) {
                if (jClass.isInterface) {
                    return InterfacePolymorphicSerializer(jClass.kotlin)
                }
                return null
            }
            return builtinSerializer
        }

        /**
         * Builds a serializer for any reflection Type. With failOnMissing true each nested lookup
         * goes through serializerOrThrow; with false the first nested miss returns null for the
         * whole type. Example: List<String> resolves String, finds List assignable and returns
         * CollectionSerializer with flag 0.
         */
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun serializerByJavaType(module: SerialModule, type: Type, failOnMissing: Boolean): KSerializer<*>? {
            if (type is GenericArrayType) {
                var componentType: Type = type.genericComponentType
                // An array of wildcards such as List<?>[] is handled through the wildcard's first
                // upper bound.
                if (componentType is WildcardType) {
                    componentType = componentType.upperBounds.first()
                }
                val serializer: KSerializer<*> = if (failOnMissing) {
                    SerializerResolver.serializerOrThrow(module, componentType)
                } else {
                    serializerByJavaType(module, componentType, false) ?: return null
                }
                // The element KClass comes from the raw type for a parameterized component; any
                // other component kind fails here.
                val kClass: KClass<*> = if (componentType is ParameterizedType) {
                    (componentType.rawType as Class<*>).kotlin
                } else {
                    if (componentType !is Class<*>) {
                        throw IllegalStateException("unsupported type in GenericArray: " + componentType::class)
                    }
                    componentType.kotlin
                }
                @Suppress("UNCHECKED_CAST")
                return ObjectArraySerializer(kClass as KClass<Any>, serializer)
            }
            if (type is Class<*>) {
                // Only object arrays take this path; a primitive array such as int[] goes to
                // reflectiveOrContextual with no type arguments.
                if (type.isArray && !type.componentType.isPrimitive) {
                    val componentType: Class<*> = type.componentType
                    val serializer: KSerializer<*> = if (failOnMissing) {
                        SerializerResolver.serializerOrThrow(module, componentType)
                    } else {
                        serializerByJavaType(module, componentType, false) ?: return null
                    }
                    return ObjectArraySerializer(componentType.kotlin, serializer)
                }
                return reflectiveOrContextual(module, type, emptyList())
            }
            if (type is ParameterizedType) {
                val rawClass = type.rawType as Class<*>
                val actualTypeArguments = type.actualTypeArguments
                val serializers = ArrayList<KSerializer<*>>(actualTypeArguments.size)
                // Type argument serializers are built in order, so index 0 is the first argument,
                // such as the key of a Map or the first value of a Pair.
                if (!failOnMissing) {
                    for (argument in actualTypeArguments) {
                        val serializer = serializerByJavaType(module, argument, false) ?: return null
                        serializers.add(serializer)
                    }
                } else {
                    for (argument in actualTypeArguments) {
                        serializers.add(SerializerResolver.serializerOrThrow(module, argument))
                    }
                }
                // Set is tested before List and Collection because every Set is a Collection and
                // would otherwise get flag 0 instead of 1.
                if (Set::class.java.isAssignableFrom(rawClass)) {
                    return CollectionSerializer(serializers[0], 1)
                }
                // Any List or Collection falls through to the CollectionSerializer with flag 0 at
                // the end; the branches below handle the remaining raw types.
                if (!List::class.java.isAssignableFrom(rawClass) && !Collection::class.java.isAssignableFrom(rawClass)) {
                    if (Map::class.java.isAssignableFrom(rawClass)) {
                        return com.bumptech.glide.d_2.a(serializers[0], serializers[1])
                    }
                    // Map.Entry and Pair share KeyValueSerializer, told apart by the last
                    // argument, 0 for an entry and 1 for a Pair.
                    if (Map.Entry::class.java.isAssignableFrom(rawClass)) {
                        return KeyValueSerializer(serializers[0], serializers[1], 0)
                    }
                    if (Pair::class.java.isAssignableFrom(rawClass)) {
                        return KeyValueSerializer(serializers[0], serializers[1], 1)
                    }
                    if (Triple::class.java.isAssignableFrom(rawClass)) {
                        return TripleValuesSerializer(serializers[0], serializers[1], serializers[2])
                    }
                    // A raw type that is none of the known containers, for example a generic user
                    // class Box<Int>, is resolved from its class and the argument serializers.
                    @Suppress("UNCHECKED_CAST")
                    val argumentSerializers = serializers.map { it as KSerializer<Any?> }
                    return reflectiveOrContextual(module, rawClass, argumentSerializers)
                }
                return CollectionSerializer(serializers[0], 0)
            }
            if (type !is WildcardType) {
                throw IllegalArgumentException(
                    "type should be an instance of Class<?>, GenericArrayType, ParametrizedType or WildcardType, but actual argument $type has type ${type::class}"
                )
            }
            // A bare wildcard uses its first upper bound and always fails on a missing serializer,
            // whatever failOnMissing was.
            return serializerByJavaType(module, type.upperBounds.first(), true)
        }

        /**
         * API 35 and up and API 30 to 34 use the matching WindowDecorApi call; older versions edit
         * the decor view's system UI flags.
         */
        @JvmStatic
        fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 35) {
                WindowDecorApi.setDecorFitsSystemWindows35(window, decorFitsSystemWindows)
                return
            }
            if (sdk >= 30) {
                WindowDecorApi.setDecorFitsSystemWindows30(window, decorFitsSystemWindows)
                return
            }
            // Passing true clears the three flags and leaves the others as they were; false sets
            // them on top of the current flags.
            val decorView: View = window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // 0x700: layout stable, layout hide navigation and layout fullscreen flags
            decorView.systemUiVisibility =
                if (decorFitsSystemWindows) systemUiVisibility and 0x700.inv() else systemUiVisibility or 0x700
        }

        /**
         * Hashes each value and keeps at most five hashed values per key, then writes the map to the cache.
         */
        @JvmStatic
        fun setInternalUserData(userData: HashMap<String, String>) {
            // Reads the shared map before the crash check; entries written below stay in this map
            // across calls, keyed by the caller's key.
            val externalData: ConcurrentHashMap<String, String> = HashedUserDataStore.externalHashedUserData
            val store = HashedUserDataStore.INSTANCE
            // If CrashShield has marked the store class as failing, the call returns before
            // touching any data.
            if (CrashShield.isObjectCrashing(HashedUserDataStore::class.java)) {
                return
            }
            try {
                // The store is initialised and waited for only on first use, so later calls skip
                // it.
                if (!HashedUserDataStore.initialized.get()) {
                    store.initAndWait()
                }
                for ((key, value) in userData) {
                    // Each value is trimmed of leading and trailing whitespace and control
                    // characters, normalised for its key, then hashed with SHA-256.
                    val hashed = SdkUtility.sha256Hash(store.normalizeData(key, value.trim { it <= ' ' }))
                    // A key with no stored entry simply gets the new hash; a known key keeps a
                    // comma separated list of hashes.
                    if (externalData.containsKey(key)) {
                        val previous: String? = externalData[key]
                        val previousValues: Array<String> = previous?.split(Regex(","))?.toTypedArray() ?: arrayOf()
                        val set = linkedSetOf(*previousValues)
                        // A hash already in the stored list leaves the entry unchanged, so
                        // repeating a value adds nothing.
                        if (set.contains(hashed)) {
                            continue
                        }
                        val builder = StringBuilder()
                        // A null stored value gives an empty array and the entry becomes the new
                        // hash alone.
                        if (previousValues.isEmpty()) {
                            builder.append(hashed)
                        } else if (previousValues.size < 5) {
                            builder.append(previous)
                            builder.append(",")
                            builder.append(hashed)
                        } else {
                            // With five or more stored hashes, values 1 to 4 are kept and the new
                            // hash is appended. Example: a,b,c,d,e plus f gives b,c,d,e,f,
                            // dropping the oldest.
                            for (i in 1 until 5) {
                                builder.append(previousValues[i])
                                builder.append(",")
                            }
                            builder.append(hashed)
                            set.remove(previousValues[0])
                        }
                        externalData[key] = builder.toString()
                    } else {
                        externalData[key] = hashed
                    }
                }
                // The whole shared map, not just this call's keys, is serialised and written.
                val json = SdkUtility.mapToJsonString(externalData)
                if (CrashShield.isObjectCrashing(store)) {
                    return
                }
                try {
                    // The cache write runs on the SDK executor, so the call returns before the
                    // write ends; a failure to queue it is passed to CrashShield for the store
                    // object.
                    SdkCore.getExecutor().execute(CacheWriteTask(json, 0))
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(e, store)
                }
            } catch (e: Throwable) {
                // Any failure in hashing or merging is reported for the store class and not thrown
                // to the caller.
                CrashShield.handleThrowable(e, HashedUserDataStore::class.java)
            }
        }

        /**
         * Returns the text printStackTrace would print, including any causes and suppressed
         * exceptions.
         */
        @JvmStatic
        fun stackTraceString(throwable: Throwable): String {
            val writer = StringWriter()
            val printWriter = PrintWriter(writer)
            throwable.printStackTrace(printWriter)
            printWriter.flush()
            return writer.toString()
        }

        /**
         * Runs block on the caller's thread with receiver and coroutine as arguments and returns
         * either its completed value or COROUTINE_SUSPENDED.
         */
        @JvmStatic
        fun startUndispatched(
            coroutine: ScopedCoroutine,
            alwaysRethrow: Boolean,
            receiver: ScopedCoroutine,
            block: Function2<ScopedCoroutine, ScopedCoroutine, Any?>
        ): Any? {
            var result: Any?
            try {
                // The block runs immediately with no dispatch, so code before its first suspension
                // point runs inside this call.
                result = block.invoke(receiver, coroutine)
            } catch (e: DispatchException) {
                // A DispatchException completes the coroutine with a failure holding the value
                // read from it, then throws that same value.
                val cause = e.a
                coroutine.completeWithState(CompletedFailure(false, cause))
                throw cause
            } catch (e: Throwable) {
                // Any other exception becomes a failed result and goes through the same completion
                // path as a normal value.
                result = CompletedFailure(false, e)
            }
            // A block that suspended has not finished, so the coroutine is not completed here and
            // the suspended marker is returned.
            if (result !== COROUTINE_SUSPENDED) {
                // makeCompletingOnce records the result; when children are still running the state
                // is COMPLETING_WAITING_CHILDREN and the call also returns the suspended marker.
                val state = coroutine.makeCompletingOnce(result)
                if (state !== JobStates.COMPLETING_WAITING_CHILDREN) {
                    coroutine.afterCompletionUndispatched()
                    if (state is CompletedFailure) {
                        if (!alwaysRethrow) {
                            val cause = state.cause
                            // A timeout raised by this very coroutine is not rethrown
                            if (cause is TimeoutCancellationException && cause.a === coroutine) {
                                if (result is CompletedFailure) {
                                    throw result.cause
                                }
                                return result
                            }
                        }
                        // Any failure other than a timeout kept by the branch above is rethrown,
                        // and with alwaysRethrow true every failure is.
                        throw state.cause
                    }
                    // A finished coroutine returns its final value unboxed from the job state.
                    return JobStates.unboxState(state)
                }
            }
            return COROUTINE_SUSPENDED
        }

        /**
         * Builds a zzajb for the credential with a fixed provider id for each known kind, passing
         * only that kind's fields and tenantId. Example: a TwitterCredential fills the token and
         * secret slots with "twitter.com".
         */
        @JvmStatic
        fun toAuthRequest(credential: AuthCredentialBase, tenantId: String?): zzajb {
            if (credential is GoogleCredential) {
                return zzajb(credential.idToken, credential.accessToken, "google.com", null, null, null, tenantId, null, null)
            }
            if (credential is FacebookCredential) {
                return zzajb(null, credential.accessToken, "facebook.com", null, null, null, tenantId, null, null)
            }
            if (credential is TwitterCredential) {
                return zzajb(null, credential.token, "twitter.com", null, credential.secret, null, tenantId, null, null)
            }
            if (credential is GithubCredential) {
                return zzajb(null, credential.accessToken, "github.com", null, null, null, tenantId, null, null)
            }
            if (credential is PlayGamesCredential) {
                return zzajb(null, null, "playgames.google.com", null, null, credential.serverAuthCode, tenantId, null, null)
            }
            // Kinds are tested in order, and any credential that matches none of them and is not a
            // ProviderCredential is rejected.
            if (credential !is ProviderCredential) {
                throw IllegalArgumentException("Unsupported credential type.")
            }
            // A ProviderCredential that already holds a request returns it as is, so tenantId is
            // not applied to it.
            val cachedRequest = credential.cachedRequest
            if (cachedRequest != null) {
                return cachedRequest
            }
            return zzajb(
                credential.idToken,
                credential.accessToken,
                credential.providerId,
                null,
                credential.secret,
                null,
                tenantId,
                credential.rawNonce,
                credential.pendingToken
            )
        }
}
