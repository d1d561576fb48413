package util

import preconditions.ArgumentChecks
import textcompat.TextViewApi
import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import app.core.CollapsedStateKeys
import app.util.events.EventBus
import app.support.text.TextLayoutParams
import appcheck.AppCheckRequest
import appcheck.AppCheckToken
import appcheckinterop.AppCheckProvider
import callbacks.WrappedCallback
import authresult.AuthTokenResult
import authinterop.AuthProvider
import storage.StorageConstants
import vector.VectorIconDrawable
import convert.DateTimeConverter
import app.util.isPast
import timber.log.Timber
import app.work.WorkScheduler
import drawables.DrawableManager
import navutil.MigrationExecutor
import navigation.NavigationController
import app.agenda.items.Period
import strings.PathFormat
import com.google.android.gms.common.internal.Objects
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.prilera.model.XDateTime
import com.prilera.model.XTask
import com.prilera.model.type.RepeatType
import com.prilera.model.type.StatusType
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.content.Context
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.abs

/**
 * Library code that stood in util/AppUtils.kt: Firebase Storage's URI parsing and token helpers,
 * WorkManager's enqueue, Navigation's findNavController and TextViewCompat's font-metric helpers.
 * No caller uses it; the program calls the libraries themselves. Kept here, out of the build, as
 * the first commit wrote it.
 */
fun String?.toStorageUri(): Uri? {
    // Null or empty input gives null, not an exception.
    if (this == null || TextUtils.isEmpty(this)) {
        return null
    }
    val defaultEndpoint = StorageConstants.DEFAULT_URI
    var location = ""

    if (this.lowercase(Locale.getDefault()).startsWith("gs://")) {
        val storageUriPathForm = PathFormat.trimSlashes(this.substring(5))
        if (!TextUtils.isEmpty(storageUriPathForm)) {
            val encodedLocation = Uri.encode(storageUriPathForm)
            Preconditions.checkNotNull(encodedLocation)
            location = encodedLocation.replace("%2F", "/")
        }
        return Uri.parse("gs://$location")
    } else {
        val uri = Uri.parse(this)
        val scheme = uri.scheme
        // Any other input must be an http or https URL, with the scheme compared in lowercase.
        // Otherwise the function logs a warning and throws IllegalArgumentException.
        if (scheme == null || (!Objects.equal(scheme.lowercase(Locale.getDefault()), "http") &&
                    !Objects.equal(scheme.lowercase(Locale.getDefault()), "https"))) {
            Log.w(
                "StorageUtil",
                "FirebaseStorage is unable to support the scheme:$scheme"
            )
            throw IllegalArgumentException("Uri scheme")
        }
        val authority = uri.authority

        // bucketIndex is where the default endpoint's authority appears in this URL's lowercased
        // host. 0 means the host is the endpoint itself; a larger index means a bucket name comes
        // before it. A URL with no host fails here on the !! with NullPointerException.
        val bucketIndex = authority!!.lowercase(Locale.getDefault())
            .indexOf(defaultEndpoint.authority!!)
        val encodedPath = uri.encodedPath
        Preconditions.checkNotNull(encodedPath)
        // Escaped slashes are decoded first, so the "/b/" and "/o/" markers below can be found
        // even when they were sent as %2F.
        var path = encodedPath!!.replace("%2F", "/")

        val bucket: String
        // This branch handles the endpoint-host form. The bucket lies between "/b/" and the next
        // slash, and the object is everything after "/o/". For "/b/mybucket/o/img/a.png", the
        // bucket runs from 3 to 11 and gives "mybucket", and location is substring(14), which is
        // "img/a.png".
        if (bucketIndex == 0 && path.startsWith("/")) {
            val bucketStartIndex = path.indexOf("/b/", 0)
            val bucketEndIndex = path.indexOf("/", bucketStartIndex + 3)
            val objectIndex = path.indexOf("/o/", 0)

            if (bucketStartIndex == -1 || bucketEndIndex == -1) {
                Log.w(
                    "StorageUtil",
                    "Firebase Storage URLs must point to an object in your Storage Bucket. " +
                            "Please obtain a URL using the Firebase Console or getDownloadUrl()."
                )
                throw IllegalArgumentException(
                    "Firebase Storage URLs must point to an object in your Storage Bucket. " +
                            "Please obtain a URL using the Firebase Console or getDownloadUrl()."
                )
            }
            bucket = path.substring(bucketStartIndex + 3, bucketEndIndex)
            // Without "/o/", location stays empty, so the resulting URI names only the bucket.
            if (objectIndex != -1) {
                location = path.substring(objectIndex + 3)
            }
            path = location
        } else {
            // This branch handles the bucket-prefix host form, where the endpoint must start at
            // index 2 or later. Otherwise the function warns and throws.
            if (bucketIndex <= 1) {
                Log.w(
                    "StorageUtil",
                    "Firebase Storage URLs must point to an object in your Storage Bucket. " +
                            "Please obtain a URL using the Firebase Console or getDownloadUrl()."
                )
                throw IllegalArgumentException(
                    "Firebase Storage URLs must point to an object in your Storage Bucket. " +
                            "Please obtain a URL using the Firebase Console or getDownloadUrl()."
                )
            }
            // The character just before the endpoint, the separator, is dropped. A host of
            // "mybucket." followed by the endpoint has bucketIndex 9 and gives "mybucket". The
            // URL's whole path is kept as the object path.
            bucket = authority.substring(0, bucketIndex - 1)
        }

        // checkNotEmpty throws if the bucket came out empty.
        Preconditions.checkNotEmpty(bucket, "No bucket specified")
        val newUri = Uri.Builder()
            .scheme("gs")
            .authority(bucket)
            .encodedPath(path)
            .build()
        return newUri
    }
}


/**
 * Subclasses supply the abstract font, typeface and UTF-8 members. The enqueue methods also
 * require the subclass to be a WorkScheduler.
 */
abstract class AppUtils {


    abstract fun setFontSizeStep(sizeStep: Int)
    abstract fun setTypefaceStyle(tf: Typeface?, style: Boolean)

    fun enqueue(request: WorkRequest) {
        val requests = listOf(request)
        // This cast throws ClassCastException unless the concrete class is a WorkScheduler.
        val scheduler = this as WorkScheduler
        if (requests.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        n1.m_2(scheduler, null, 2, requests).o()
    }

    /**
     * Unlike enqueue, this passes the caller's unique work name and existingWorkPolicy along with
     * the one-request list. existingWorkPolicy is checked before the cast.
     */
    fun enqueueUnique(uniqueWorkName: String?,
                             existingWorkPolicy: Int, request: WorkRequest) {
        com.google.android.gms.internal.measurement.a_2.s(existingWorkPolicy, "existingWorkPolicy")
        val requests = listOf(request)
        val scheduler = this as WorkScheduler
        n1.m_2(scheduler, uniqueWorkName, existingWorkPolicy, requests).o()
    }
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeUtf8(bytes: ByteArray?, index: Int, size: Int): String?

    abstract fun encodeUtf8Into(
        input: String?, bytes: ByteArray?, index: Int, limit: Int): Int

    companion object {

        /**
         * Walks up from the fragment itself through each parent fragment. At each level it first
         * checks whether that fragment is a NavHostFragment, then the fragment its
         * parentFragmentManager yields. The nearest host wins.
         */
        fun findNavController(fragment: Fragment): NavigationController {
            var current: Fragment? = fragment
            while (current != null) {
                if (current is NavHostFragment) {
                    return current.j()
                }
                val primaryNavigationFragment =
                    current.parentFragmentManager.z
                if (primaryNavigationFragment is NavHostFragment) {
                    return primaryNavigationFragment.j()
                }
                current = current.parentFragment
            }

            // Try looking for one associated with the view instead, if applicable
            val parentView = fragment.view
            // The view lookup runs before the dialog lookup, so a DialogFragment that has a view
            // never reaches the dialog branch. With neither a view nor a dialog window, the method
            // throws IllegalStateException.
            if (parentView != null) {
                return MigrationExecutor.findController(parentView)
            }

            // Try looking for one associated with the Dialog, if applicable
            val dialogWindow = (fragment as? DialogFragment)?.dialog?.window
            if (dialogWindow != null) {
                return MigrationExecutor.findController(dialogWindow.decorView)
            }

            throw IllegalStateException(
                "Fragment $fragment does not have a NavController set"
            )
        }

        //region AppUtils
        fun setFontLineHeight(view: TextView, lineHeight: Int) {
            // A negative lineHeight is rejected before any change is made.
            ArgumentChecks.checkNonNegative(lineHeight);
            val fontMetricsInt = view.paint.getFontMetricsInt(null)
            if (lineHeight != fontMetricsInt) {
                // getFontMetricsInt(null) returns the font's recommended line spacing, and the
                // difference is added as extra spacing. A lineHeight of 60 against 48 adds 12; a
                // smaller lineHeight gives negative spacing, which tightens the lines. When the
                // two are equal, nothing changes.
                view.setLineSpacing((lineHeight - fontMetricsInt).toFloat(), 1f)
            }
        }
        fun tint(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)

        }

         fun unwrapCallback(
            callback: ActionMode.Callback?
        ): ActionMode.Callback? {
            // Returns the callback held inside a WrappedCallback. Any other callback, or null,
            // comes back unchanged, so unwrapCallback(wrapCallback(c, v)) is c.
            return if (callback is WrappedCallback) {
                callback.wrapped
            } else callback
        }

         fun wrapCallback(
            callback: ActionMode.Callback?, textView: TextView?
        ): ActionMode.Callback? {
            // Wraps only on API 27 and below. A callback that is already wrapped is never wrapped
            // twice, and null passes through as null.
            return if (Build.VERSION.SDK_INT <= 27 && callback !is WrappedCallback && callback != null) {
                WrappedCallback(callback, textView)
            } else callback
        }

        // Maps a zero-based index to its one-based value; 1 when no value matches
 fun toOneBasedValue(zeroBasedIndex: Int): Int {
            // Returns zeroBasedIndex + 1 for inputs 0 to 5, so 3 gives 4. Any other input, such as
            // 6 or -1, falls through to 1.
            for (index in intArrayOf(1,2,3,4,5,6)) {
                if (index == 0) {
                    throw NullPointerException()
                } else {
                    val zeroBasedKey = index - 1
                    if (zeroBasedKey == zeroBasedIndex) {
                        return index
                    }
                }
            }


            return 1
        }

 fun loadDrawable(
     context: Context,
     id: Int
 ): Drawable? {
     // The drawable comes from the DrawableManager singleton and may be null.
     return DrawableManager.getInstance()
         .getDrawable(context, id)
 }

        fun setFontPaddingTop(view: TextView, paddingPx: Int) {
            ArgumentChecks.checkNonNegative(paddingPx);
            // From API 28 on, the first-baseline height is set directly. Before that, the baseline
            // is placed by hand, as follows.
            if (Build.VERSION.SDK_INT >= 28) {
                TextViewApi.setFirstBaselineToTopHeight(view, paddingPx);
            } else {
                val paint = view.paint
                val metrics = paint.getFontMetricsInt()
                // top and ascent are negative offsets above the baseline, and include-font-padding
                // picks top. With paddingPx 40 and ascent -28, the top padding becomes 12. When
                // paddingPx is no more than the offset's size, padding is left alone, so it never
                // goes negative.
                val paddingDeltaPx = if (view.getIncludeFontPadding()) metrics.top else metrics.ascent

                if (paddingPx > abs(paddingDeltaPx)) {
                    view.setPadding(view.getPaddingLeft(), paddingPx + paddingDeltaPx,
                        view.getPaddingRight(), view.getPaddingBottom())
                }
            }
        }

 fun setFontPaddingBottom(view: TextView, paddingPx: Int) {
            ArgumentChecks.checkNonNegative(paddingPx);
            val paint = view.paint
            val metrics = paint.getFontMetricsInt()
            // bottom and descent are positive offsets below the baseline. With paddingPx 20 and
            // descent 7, the bottom padding becomes 13, which leaves the last baseline 20 px above
            // the bottom.
            val paddingDeltaPx = if (view.getIncludeFontPadding()) metrics.bottom else metrics.descent

            if (paddingPx > abs(paddingDeltaPx)) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(), paddingPx - paddingDeltaPx)
            }
        }

        /**
         * From API 28 on, the parameters are read from the view. Before that, they are built from
         * a copy of the view's paint, its break strategy, its hyphenation frequency and a
         * direction heuristic.
         */
        fun createTextParams(v: AppCompatTextView): TextLayoutParams {
            if (Build.VERSION.SDK_INT >= 28) {
                return TextLayoutParams(TextViewApi.getTextMetricsParams(v));
            } else {
                var b = TextPaint(v.paint);
                var textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                val breakStrategy = v.getBreakStrategy();
                val hyphenationFrequency = v.getHyphenationFrequency();
                // A password transformation forces left-to-right direction, whatever the view's
                // text direction is set to.
                val needsRtl: Boolean = v.getTransformationMethod() is PasswordTransformationMethod;
                if (needsRtl) {
                    textDir = TextDirectionHeuristics.LTR;
                } else if (Build.VERSION.SDK_INT >= 28 && (v.getInputType() and 0x0000000F) == 3) {
                    // In P, EditText specifies the directionality heuristic based on the input type.
                    val digitString: String? = TextViewApi.digitStrings(DecimalFormatSymbols.getInstance(v.getTextLocale()))[0];
                    val firstCp = digitString!!.codePointAt(0)
                    val digitDirection = Character.getDirectionality(firstCp)
                    textDir = when (digitDirection) {
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT -> TextDirectionHeuristics.RTL;
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC-> TextDirectionHeuristics.RTL;
                        else -> TextDirectionHeuristics.LTR;
                    }

                } else {
                    // The layout direction matters only for the inherit value and for any
                    // direction value not listed. In those cases the first strong character
                    // decides, with the default set by the layout direction.
                    val defaultIsRtl: Boolean = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    when (v.getTextDirection()) {
                        TextView.TEXT_DIRECTION_ANY_RTL -> textDir = TextDirectionHeuristics.ANYRTL_LTR;
                        TextView.TEXT_DIRECTION_LTR -> textDir = TextDirectionHeuristics.LTR;
                        TextView.TEXT_DIRECTION_RTL -> textDir = TextDirectionHeuristics.RTL;
                        TextView.TEXT_DIRECTION_LOCALE -> textDir = TextDirectionHeuristics.LOCALE;
                        TextView.TEXT_DIRECTION_FIRST_STRONG_LTR -> textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        TextView.TEXT_DIRECTION_FIRST_STRONG_RTL -> textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        TextView.TEXT_DIRECTION_INHERIT -> if (defaultIsRtl) {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        } else {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        }
                        else -> if (defaultIsRtl) {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        } else {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        }
                    }
                }
                return TextLayoutParams(b, textDir, breakStrategy, hyphenationFrequency);
            }

        }

fun toBitmapDrawable(context: Context, drawable: Drawable?, width: Int, height: Int): BitmapDrawable {

            // A BitmapDrawable reuses its own bitmap, and a null bitmap fails on the !!. The two
            // vector kinds are drawn onto a new ARGB_8888 canvas of width×height, and any other
            // drawable throws IllegalArgumentException.
            val bitmapFinal= when (drawable) {
                is BitmapDrawable -> drawable.bitmap!!
                is VectorIconDrawable -> {
                    val bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap2)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bitmap2
                }
                is VectorDrawable -> {
                    val bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap2)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bitmap2
                }
                else -> {
                    throw IllegalArgumentException("Unsupported drawable type")
                }
            }

            // The bitmap is always scaled to width×height with filtering, so an existing bitmap of
            // another size is resized. A vector bitmap is already that size, so scaling does not
            // change its dimensions.
            return BitmapDrawable(
                context.resources,
                Bitmap.createScaledBitmap(bitmapFinal, width, height, true)
            )
        }

         fun getAuthToken(authProvider: AuthProvider?): String? {
        try {
            var token: String? = null

            if (authProvider != null) {
                // The provider is cast to FirebaseAuth, and a ClassCastException is not caught
                // here. The wait is capped at 30000 ms.
                val auth = authProvider as FirebaseAuth
                token = (Tasks.await(auth.e(auth.f, false), 30000L, TimeUnit.MILLISECONDS) as AuthTokenResult).token
            }

            // A null provider or an empty token is logged and gives null, so callers only ever get
            // a non-empty token or null.
            if (TextUtils.isEmpty(token)) {
                Log.w(
                    "StorageUtil",
                    "no auth token for request"
                )
                return null
            }
            // Interruption, task failure and timeout are each logged and end in the null return
            // below. The thread's interrupt status is not restored.
            return token
        } catch (ie: InterruptedException) {
            Log.e(
                "StorageUtil",
                "error getting token " + ie
            )
        } catch (ee: ExecutionException) {
            Log.e(
                "StorageUtil",
                "error getting token " + ee
            )
        } catch (te: TimeoutException) {
            Log.e(
                "StorageUtil",
                "error getting token " + te
            )
        }
        return null
    }

         fun getAppCheckToken(appCheckProvider: AppCheckProvider?): String? {
        // A null provider gives null at once, without blocking.
        if (appCheckProvider == null) {
            return null
        }
        try {
            val task = Tasks.await(
                (appCheckProvider as AppCheckRequest).getToken(),
                30000L,
                TimeUnit.MILLISECONDS
            ) as AppCheckToken
            // A token error is only logged, and the token is still returned, so a non-null result
            // does not mean there was no error.
            if (task.error != null) {
                Log.w(
                    "StorageUtil",
                    "Error getting App Check token; using placeholder token instead. Error: " + task.error
                )
            }
            return task.token
        } catch (ie: InterruptedException) {
            Log.e(
                "StorageUtil",
                "Unexpected error getting App Check token: $ie"
            )
        } catch (ee: ExecutionException) {
            Log.e(
                "StorageUtil",
                "Unexpected error getting App Check token: $ee"
            )
        } catch (te: TimeoutException) {
            Log.e(
                "StorageUtil",
                "Unexpected error getting App Check token: $te"
            )
        }
        return null
    }
        //endregion
    }
}
