/*
 * Shared helpers for view-tree matching, drawable loading, reflection, logging and small set
 * tasks. The main routine, findMatchingViews, walks a view hierarchy against a list of path
 * segments, recursing only through visible children and building a dotted key for each match. The
 * four reflection helpers share one guard: while CrashGuard reports AppUtils as tracked, they
 * return null without trying. Drawable loading keeps a process-wide flag that switches off the
 * themed path after a NoClassDefFoundError.
 */
package view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import collection.CollectionPage
import app.crash2.CrashGuard
import heading.HeadingRepository
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import motion.MatchedView
import path.ViewDescriptors
import path.ViewPathSegment
import v9.g0

object AppUtils {
    /**
     * Marked volatile so that a switch-off made on one thread is seen by the others. This code
     * only ever sets it to false.
     */
    @Volatile
    var useDrawableCompat = true

    /**
     * The backing data is refreshed before its count is checked, so a page with no items is
     * replaced by the shared EMPTY instance.
     */
    fun resolveOrEmpty(page: CollectionPage): CollectionPage {
        page.backing.refresh()
        return if (page.backing.count > 0) page else CollectionPage.EMPTY
    }

    /**
     * Each call matches path[index] against root. pi is root's position among its parent's visible
     * children, and mapKey is the key built so far. For example, mapKey "r" with pi 2 gives the
     * key "r.2". Results from all recursive calls are flattened into one list.
     */
    fun findMatchingViews(
        root: View?,
        path: List<ViewPathSegment>,
        index: Int,
        pi: Int,
        mapKey: String,
    ): ArrayList<MatchedView> {
        val key = "${mapKey}.${pi}"
        val found = arrayListOf<MatchedView>()
        if (root == null) return found
        // Past the end of the path every view below matches, so root and all of its visible
        // descendants are added, each with its own key.
        if (index >= path.size) {
            found.add(MatchedView(root, key))
            if (root is ViewGroup) {
                val arrayList = root.visibleChildren
                for (i in arrayList.indices) {
                    found.addAll(findMatchingViews(arrayList[i], path, index + 1, i, key))
                }
            }
            return found
        }

        val segment = path[index]
        // 下面是先提前把重要信息提取出来，后续使用的都是这些
        val selector = segment.selector
        val position = segment.index
        val flag = segment.flags

        // ".." moves up to the parent. Each visible sibling, root included if it is visible, is
        // tried against the next segment; with no parent group the result is empty.
        if (selector == "..") {
            if (root.parent is ViewGroup) {
                val children = (root.parent as ViewGroup).visibleChildren
                for (i in children.indices) {
                    found.addAll(findMatchingViews(children[i], path, index + 1, i, key))
                }
                return found
            } else
                return found
        }

        // "." matches root alone and stops there, ignoring the rest of the path and root's
        // children.
        if (selector == ".") {
            found.add(MatchedView(root, key))
            return found
        }

        // A segment index of -1 accepts any position. Otherwise root must sit at exactly that
        // index among the visible children.
        if (position != -1 && pi != position) {
            return found
        }

        // A selector containing "android." can also match when its last dotted part equals the
        // simple class name. A null canonical name never matches exactly.
        if (root.javaClass.canonicalName != selector) {
            val w = Pattern.compile(".*android\\..*")
            // For android classes, fall back to comparing the last part of the selector with the simple name
            if (w.matcher(selector).matches()) {
                val simpleName = selector.split(".")
                if (simpleName.isEmpty() || root.javaClass.simpleName != simpleName[simpleName.size - 1])
                    return found
            } else
                return found
        }

        // Flag bits: 1 id, 2 text, 8 content description, 16 hint, 4 tag
        if (flag and 1 > 0 && segment.resId != root.id) return found
        // Each attribute check accepts either the raw value or its digested form, so a segment may
        // store either one.
        if (flag and 2 > 0) {
            val text = segment.text
            val actual = ViewDescriptors.textOf(root)
            if (text != actual && text != HeadingRepository.digest(HeadingRepository.prepare(actual))) return found
        }
        if (flag and 8 > 0) {
            val description = segment.description
            // A missing content description is compared as an empty string, and a missing tag is
            // treated the same way below.
            val actual = root.contentDescription?.toString() ?: ""
            if (description != actual && description != HeadingRepository.digest(HeadingRepository.prepare(actual))) return found
        }
        if (flag and 16 > 0) {
            val hint = segment.hint
            val actual = ViewDescriptors.hintOf(root)
            if (hint != actual && hint != HeadingRepository.digest(HeadingRepository.prepare(actual))) return found
        }
        if (flag and 4 > 0) {
            val tag = segment.tag
            val actual = root.tag?.toString() ?: ""
            if (tag != actual && tag != HeadingRepository.digest(HeadingRepository.prepare(actual))) return found
        }

        // When the last segment matches, root and every visible descendant are included, just as
        // in the past-the-end case.
        if (index == path.size - 1) {
            found.add(MatchedView(root, key))
            if (root is ViewGroup) {
                val arrayList = root.visibleChildren
                for (i in arrayList.indices) {
                    found.addAll(findMatchingViews(arrayList[i], path, index + 1, i, key))
                }
            }
            return found
        }

        // For an intermediate segment the search descends so the children try the next segment. A
        // root that is not a ViewGroup ends this branch with nothing.
        if (root is ViewGroup) {
            val arrayList = root.visibleChildren
            for (i in arrayList.indices) {
                found.addAll(findMatchingViews(arrayList[i], path, index + 1, i, key))
            }
        }
        return found
    }

    /**
     * Only View.VISIBLE counts as visible. INVISIBLE and GONE children are skipped and do not take
     * up positions.
     */
    val ViewGroup.visibleChildren: ArrayList<View>
        get() {
            val children = arrayListOf<View>()
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == View.VISIBLE) children += child
            }
            return children
        }

    fun SerialDescriptor.getSerialClassDescriptor(): KClass<*>? {
        return when (this) {
            is t9.b_2 -> this.b
            is g0 -> this.a.getSerialClassDescriptor()
            else -> null
        }
    }

    /**
     * The themed loader is tried first. A missing class disables it for good. An
     * IllegalStateException is rethrown when this context and host share a package name, and
     * otherwise I.c_2 loads the drawable. A missing resource falls through to plain loading.
     */
    fun Context.getDrawableCompat(host: Context, id: Int, theme: Resources.Theme?): Drawable? {
        try {
            if (useDrawableCompat) {
                return getDrawableWithTheme(host, id, theme)
            }
        } catch (e: NoClassDefFoundError) {
            // From here on, every call goes straight to host.resources.
            useDrawableCompat = false
        } catch (e: IllegalStateException) {
            return if (packageName != host.packageName) {
                I.c_2.getDrawable(host, id)
            } else {
                throw e
            }
        } catch (e: Resources.NotFoundException) {
            // Fall through and load the drawable from the host's resources
        }

        // Load the drawable directly, using the host's theme when none is given
        val t = theme ?: host.theme
        return host.resources.getDrawable(id, t)
    }

    fun getDrawableWithTheme(context: Context, id: Int, theme: Resources.Theme?): Drawable? {
        var tempContext = context
        // With no theme the given context is used unchanged.
        if (theme != null) {
            tempContext = m.c_2(context)
            tempContext.b = theme
            tempContext.a(theme.resources.configuration)
        }
        return m1.z_2.i(tempContext, id)
    }

    /**
     * An unknown class gives null without being tracked. Any other throwable is passed to
     * CrashGuard.track.
     */
    fun findClass(clazz: String): Class<*>? {
        val owner = AppUtils::class.java
        if (CrashGuard.isTracked(owner)) return null
        try {
            return Class.forName(clazz)
        } catch (e: ClassNotFoundException) {
        } catch (t: Throwable) {
            CrashGuard.track(t, owner)
        }
        return null
    }

    /**
     * clazz.cast throws ClassCastException for a receiver of the wrong type, which reaches the
     * Throwable branch. Access errors and exceptions thrown by the invoked method give null
     * without being tracked.
     */
    fun invokeMethodSafely(clazz: Class<*>, id: Any?, method: Method, vararg args: Any?): Any? {
        val owner = AppUtils::class.java
        if (CrashGuard.isTracked(owner)) return null
        try {
            return method.invoke(clazz.cast(id), *args)
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        } catch (t: Throwable) {
            CrashGuard.track(t, owner)
        }
        return null
    }

    /**
     * Only methods declared on clazz itself are found, of any visibility; inherited methods give
     * null.
     */
    fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        val owner = AppUtils::class.java
        if (CrashGuard.isTracked(owner)) return null
        try {
            return clazz.getDeclaredMethod(methodName, *args)
        } catch (e: NoSuchMethodException) {
        } catch (t: Throwable) {
            CrashGuard.track(t, owner)
        }
        return null
    }

    /**
     * Only public methods are found, inherited ones included; a missing one gives null without
     * being tracked.
     */
    fun findPublicMethod(clazz: Class<*>, methodName: String, vararg param: Class<*>): Method? {
        val owner = AppUtils::class.java
        if (CrashGuard.isTracked(owner)) return null
        try {
            return clazz.getMethod(methodName, *param)
        } catch (e: NoSuchMethodException) {
        } catch (t: Throwable) {
            CrashGuard.track(t, owner)
        }
        return null
    }

    fun m0.b_2.getValueOrDefault(key: m0.d_2<*>, default: Serializable): Any {
        // A byte array value is returned as a separate copy. A missing or null value yields
        // default instead.
        val copy = if (a[key] is ByteArray) {
            val array: ByteArray = a[key] as ByteArray
            array.copyOf(array.size)
        } else a[key]

        return copy ?: default
    }

    fun logVerbose(message: String) {
        // Both loggers use the same fixed tag and write only when that tag is loggable at the
        // given level.
        if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
            Log.v("InstallReferrerClient", message)
        }
    }

    fun logWarning(message: String) {
        if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
            Log.w("InstallReferrerClient", message)
        }
    }

    fun newHashSetOf(vararg elements: Any): HashSet<Any> {
        return hashSetOf(*elements)
    }

    fun <T> Set<T>.plusElement(element: T): Set<T> {
        // This builds a new set and leaves the receiver unchanged.
        return this + element
    }
    fun Context.getThemeAttrResourceId(attrResId: Int): Int {
        // The attribute is resolved through the Animation_Activity style rather than the current
        // theme. The result is -1 when the attribute is not a resource reference.
        val styledAttributes = obtainStyledAttributes(
            android.R.style.Animation_Activity,
            intArrayOf(attrResId)
        )
        val attrId = styledAttributes.getResourceId(0, -1)
        // The TypedArray must not be used after it is recycled, so the id is read first.
        styledAttributes.recycle()
        return attrId
    }
}
