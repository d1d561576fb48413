/*
 * Computes one value on demand from target, choosing the work by the kind given at construction.
 * Kind 0 reads a value out of a ViewModel tied to a back stack entry, and kind 1 builds and wires
 * a NavController for a NavHostFragment and restores its saved state. Kind 8 lists roots found
 * through a class loader, reading each jar it finds as a zip archive; the remaining kinds make a
 * single call or build a SQLite open helper. Each branch casts target to the type it expects, so a
 * target of another type throws ClassCastException. No result is stored, so each invoke call
 * redoes the work.
 */
package app.factory

import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.core.component.getsubscribed.GetSubscribedActivity
import com.prilera.core.component.settings.BaseSettingsFragment
import com.prilera.core.component.settings.SettingsHostFragment
import com.prilera.core.component.settings.SettingsIntegrationsFragment
import com.prilera.core.component.settings.SettingsMenuFragment
import com.prilera.core.component.settings.SettingsSubscriptionFragment
import com.prilera.core.ui.picker.datepicker.DatePickerFragment
import component.ViewModelFactoryHolder
import component.ViewModelFactoryHost
import component.ViewModelFactoryOwner
import app.ui.binding.ConfettiBinding
import app.ui.binding.FragmentHolder
import host.ContainerHost
import menu.PreferenceItem
import app.appwidget.newtask.NewTaskWidgetConfigFragment
import util.isRtl
import app.widget.WidgetSettingsActivity
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Callable

/**
 * Library code that stood in LazyProviderFactory's kinds 0, 1, 8, 11, 12, 13, 15, 21 and 24
 * (navigation back-stack and deep-link internals, okio, SQLite open-helper internals), where the
 * program now calls the libraries' own API. Out of the build: nothing calls it and it needs
 * library internals that exist nowhere.
 */
class LazyProviderFactoryLibrary(val target: Any?, val kind: Int) : () -> Any? {

    /**
     * Any kind not matched below returns null rather than throwing.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Both state checks run before the ViewModel lookup, so a failed check throws
                // IllegalStateException and no lookup happens.
                val impl = (target as C0.j).p
                if (!impl.b) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if ((impl.l as LifecycleRegistry).currentState == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                // The lookup key is the fixed default-key prefix followed by the model class's
                // qualified name; local and anonymous classes have no qualified name and are
                // refused before any lookup.
                val provider = W1.d_2.i(impl.c as C0.j, (impl.m as Lazy<*>).value as ViewModelProvider.Factory)
                val modelClass = F0.b_2::class
                val qualifiedName = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                ((provider.a as v1.i_2).d(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName") as F0.b_2).b
            }
            1 -> {
                val fragment = target as NavHostFragment
                val context = fragment.context
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navController = C0.z_2(context)
                val impl = navController.b
                val lifecycleObserver = impl.q
                val navigatorProvider = impl.r
                // The lifecycle observer moves only when the owner changes, so a second call with
                // the same fragment does not register it twice, and the previous owner stops
                // feeding it events.
                if (fragment != impl.m) {
                    impl.m?.lifecycle?.removeObserver(lifecycleObserver)
                    impl.m = fragment
                    fragment.lifecycle.addObserver(lifecycleObserver)
                }
                val viewModelStore = fragment.viewModelStore
                // The store is replaced only when it differs from the one impl.n holds; replacing
                // it once impl.f has entries throws, so the store must be set before a graph is
                // set further down.
                if (impl.n != a.a_2.i(viewModelStore)) {
                    if (!impl.f.isEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    impl.n = a.a_2.i(viewModelStore)
                }
                // Both navigators are built on the child fragment manager, so the destinations
                // they show live inside this fragment.
                navigatorProvider.a(E0.d_2(fragment.requireContext(), fragment.childFragmentManager))
                // A fragment id of 0 or -1 is swapped for a fixed fallback id; any other id is
                // passed through unchanged.
                val containerId = fragment.id.let { if (it == 0 || it == -1) 2131362658 else it }
                navigatorProvider.a(E0.j(fragment.requireContext(), fragment.childFragmentManager, containerId))

                // Consuming removes the bundle from the registry, so this restore runs once per
                // recreation; null means nothing was saved and the whole block is skipped.
                val savedInstanceState = fragment.savedStateRegistry
                    .consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
                if (savedInstanceState != null) {
                    // Setting the class loader first lets the bundle unpack the app's own
                    // Parcelable types in the reads that follow.
                    savedInstanceState.classLoader = context.classLoader
                    val backStackStates = impl.l
                    impl.d = if (savedInstanceState.containsKey("android-support-nav:controller:navigatorState")) {
                        savedInstanceState.getBundle("android-support-nav:controller:navigatorState")
                            ?: C1.a_2.p("android-support-nav:controller:navigatorState")
                    } else {
                        null
                    }
                    impl.e = if (savedInstanceState.containsKey("android-support-nav:controller:backStack")) {
                        B4.b_2.X(savedInstanceState, "android-support-nav:controller:backStack").toTypedArray()
                    } else {
                        null
                    }
                    // Cleared before refilling, so restored entries replace any already present
                    // instead of adding to them.
                    backStackStates.clear()
                    // Both keys must be present, and ids pair by position, so backstackIds needs
                    // at least as many entries as backstackDestIds or the read throws
                    // IndexOutOfBoundsException; an empty id is stored as null.
                    if (savedInstanceState.containsKey("android-support-nav:controller:backStackDestIds")
                        && savedInstanceState.containsKey("android-support-nav:controller:backStackIds")) {
                        val backstackDestIds = savedInstanceState.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: C1.a_2.p("android-support-nav:controller:backStackDestIds")
                        val backstackIds = savedInstanceState.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: C1.a_2.p("android-support-nav:controller:backStackIds")
                        for ((index, id) in backstackDestIds.withIndex()) {
                            impl.k_2.put(id, if (backstackIds[index] != "") {
                                backstackIds[index]
                            } else {
                                null
                            })
                        }
                    }
                    // Each listed id has its own bundle list under the key with ":id" appended; an
                    // id whose key is absent is skipped without error.
                    if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates")) {
                        val stateIds = savedInstanceState.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: C1.a_2.p("android-support-nav:controller:backStackStates")
                        for (id in stateIds) {
                            if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates:$id")) {
                                val states = B4.b_2.X(savedInstanceState, "android-support-nav:controller:backStackStates:$id")
                                // Bundles keep their saved order, the first saved one ending up at
                                // the head of the deque.
                                val backStack = ArrayDeque<C0.k>(states.size)
                                for (state in states) {
                                    backStack.addLast(C0.k(state as Bundle))
                                }
                                backStackStates.put(id, backStack)
                            }
                        }
                    }
                    // the key only counts as stored when both defaults give the same answer
                    val deepLinkHandled = savedInstanceState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // Traced: stored true gives true; stored false reads false and then false, so
                    // false; absent reads false and then true, so null, which the next assignment
                    // also turns into false.
                    val restoredDeepLinkHandled: Boolean? =
                        if (!deepLinkHandled && savedInstanceState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                            null
                        } else {
                            deepLinkHandled
                        }
                    navController.e = restoredDeepLinkHandled ?: false
                }
                // Registered only after the restored bundle was consumed, so later saves write
                // under the same key this call read from.
                fragment.savedStateRegistry
                    .registerSavedStateProvider("android-support-nav:fragment:navControllerState", E0.n_2(navController, 0))
                // A restored graph id overwrites fragment.c, so after recreation the saved id wins
                // over the one in arguments.
                val graphIdState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
                if (graphIdState != null) {
                    fragment.c = graphIdState.getInt("android-support-nav:fragment:graphId")
                }
                fragment.savedStateRegistry
                    .registerSavedStateProvider("android-support-nav:fragment:graphId", E0.n_2(fragment, 1))
                val graphId = fragment.c
                val navInflater = navController.h
                // A nonzero c sets that graph with no start arguments; otherwise the arguments'
                // graph id is used with their start destination arguments, e.g. c = 0 and an
                // argument id of 5 inflate graph 5. When both are 0 no graph is set.
                if (graphId != 0) {
                    impl.p((navInflater.value as C0.A_2).b(graphId), null)
                } else {
                    val arguments = fragment.arguments
                    val argumentsGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (argumentsGraphId != 0) {
                        impl.p((navInflater.value as C0.A_2).b(argumentsGraphId), startDestinationArgs)
                    }
                }
                navController
            }
            8 -> {
                val resourceFileSystem = target as I9.f_2
                val classLoader = resourceFileSystem.c
                val systemFileSystem = resourceFileSystem.d
                // Only URLs with the file protocol are kept, each paired with the system file
                // system and a path to that location.
                val fileRoots = Collections.list(classLoader.getResources("")).mapNotNull { url ->
                    if (url.protocol == "file") {
                        Pair(systemFileSystem, L5.b_2.f(File(url.toURI())))
                    } else {
                        null
                    }
                }
                // Only manifest URLs starting with "jar:file:" go on to be read as archives; any
                // other URL is dropped.
                val jarRoots = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                    val urlString = url.toString()
                    if (!urlString.startsWith("jar:file:")) {
                        return@mapNotNull null
                    }
                    val suffixStart = d9.n_2.T(6, urlString, "!")
                    // A result of -1 drops the URL; otherwise substring(4, suffixStart) removes
                    // the leading "jar:" and parses the rest, from "file:" up to suffixStart, as a
                    // file URI.
                    if (suffixStart == -1) {
                        return@mapNotNull null
                    }
                    val zipPath = L5.b_2.f(File(URI.create(urlString.substring(4, suffixStart))))
                    val fileHandle = systemFileSystem.O(zipPath)
                    // Any exception while reading closes the handle, attaches a failed close as
                    // suppressed and rethrows, so one unreadable jar fails the whole kind 8 call
                    // instead of being skipped like a URL without the separator.
                    val zipFileSystem = try {
                        // Scanning starts 22 bytes before the end and steps back one byte at a
                        // time, at most 65536 bytes further or down to offset 0; a 100-byte file
                        // is tried at offsets 78 down to 0, and a file under 22 bytes is rejected
                        // at once.
                        var scanOffset = fileHandle.size() - 22
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileHandle.size())
                        }
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        var commentByteCount = 0
                        // scan backwards for the end of central directory record
                        var record = run {
                            do {
                                val source = H9.b_2.c(fileHandle.f(scanOffset))
                                try {
                                    if (source.f() == 101010256) {
                                        // Two-byte fields are masked with 0xffff so they read as 0
                                        // to 65535 and never as negative numbers.
                                        val diskNumber = source.n().toInt() and 0xffff
                                        val diskWithCentralDir = source.n().toInt() and 0xffff
                                        val entryCount = (source.n().toInt() and 0xffff).toLong()
                                        val totalEntryCount = (source.n().toInt() and 0xffff).toLong()
                                        // An archive whose two entry counts differ, or whose disk
                                        // fields are not both zero, is refused as spanned.
                                        if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        source.skip(4L)
                                        // Masking with 0xffffffffL keeps the four-byte offset
                                        // unsigned, so offsets past 2 GiB stay positive.
                                        val centralDirectoryOffset = source.f().toLong() and 0xffffffffL
                                        commentByteCount = source.n().toInt() and 0xffff
                                        val eocdRecord = I9.d_2(commentByteCount, entryCount, centralDirectoryOffset)
                                        source.I(commentByteCount.toLong())
                                        // Returning from run leaves scanOffset at the offset where
                                        // the match was found, which the following step counts
                                        // back from.
                                        return@run eocdRecord
                                    }
                                } finally {
                                    // The finally closes each per-offset source, both on a match
                                    // and before stepping back one byte.
                                    source.close()
                                }
                                scanOffset -= 1L
                            } while (scanOffset >= stopOffset)
                            throw IOException("not a zip: end of central directory signature not found")
                        }
                        // A locator is looked for 20 bytes before the found record; when present
                        // and valid it replaces the record with wider counts and offsets, keeping
                        // the comment length from the first pass.
                        val zip64LocatorOffset = scanOffset - 20
                        if (zip64LocatorOffset > 0L) {
                            H9.b_2.c(fileHandle.f(zip64LocatorOffset)).use { locator ->
                                if (locator.f() == 117853008) {
                                    val diskWithCentralDir = locator.f()
                                    val zip64EocdOffset = locator.g()
                                    if (locator.f() != 1 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    H9.b_2.c(fileHandle.f(zip64EocdOffset)).use { zip64Source ->
                                        val signature = zip64Source.f()
                                        // A locator that points at anything other than the
                                        // expected signature makes the archive a bad zip rather
                                        // than falling back to the first record.
                                        if (signature != 101075792) {
                                            throw IOException("bad zip: expected " + I9.b_2.c(101075792)
                                                    + " but was " + I9.b_2.c(signature))
                                        }
                                        zip64Source.skip(12L)
                                        val diskNumber = zip64Source.f()
                                        val diskWithCentralDirStart = zip64Source.f()
                                        val entryCount = zip64Source.g()
                                        if (entryCount != zip64Source.g() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64Source.skip(8L)
                                        val centralDirectoryOffset = zip64Source.g()
                                        record = I9.d_2(commentByteCount, entryCount, centralDirectoryOffset)
                                    }
                                }
                            }
                        }
                        val entries = ArrayList<I9.h_2>()
                        // Reading starts at record.b and takes record.a entries one after another
                        // from that single source.
                        H9.b_2.c(fileHandle.f(record.b)).use { source ->
                            val entryCount = record.a
                            for (index in 0L until entryCount) {
                                val entry = I9.b_2.d(source)
                                // One entry whose h is at or past record.b makes the whole archive
                                // fail.
                                if (entry.h >= record.b) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Entries that fail the check on entry.a are left out without
                                // raising an error.
                                if (x5.d_2.q(entry.a)) {
                                    entries.add(entry)
                                }
                            }
                        }
                        H9.M_2(zipPath, systemFileSystem, I9.b_2.b(entries))
                    } catch (e: Throwable) {
                        try {
                            fileHandle.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    // once the zip has been read, a failure to close the handle is ignored
                    try {
                        fileHandle.close()
                    } catch (ignored: Throwable) {
                    }
                    Pair(zipFileSystem, I9.f_2.f)
                }
                // Directory roots come first, then jar roots, each group in the order the class
                // loader returned them.
                fileRoots + jarRoots
            }
            11 -> (target as P0.E_2).b()
            12 -> (target as v1.l_2).d(":memory:")
            13 -> {
                // When h is null nothing is cancelled; the branch returns Unit either way.
                val job = (target as U0.d_2).h
                job?.cancel(null)
                Unit
            }
            15 -> {
                val owner = target as Y0.g_2
                // A new observer object is built from owner on each call, so calling this twice
                // adds two observers.
                owner.lifecycle.addObserver(Y0.b_2(owner, 0))
                Unit
            }
            21 -> {
                val configuration = target as c1.i_2
                val name = configuration.b
                // With a name and d set, the database file is placed under noBackupFilesDir and
                // passed by absolute path; otherwise the name is passed as it is, including null.
                val openHelper: SQLiteOpenHelper = if (name != null && configuration.d) {
                    val file = File(configuration.a_3.noBackupFilesDir, name)
                    c1.h_2(
                        configuration.a_3,
                        file.absolutePath,
                        c1.d_2(0),
                        configuration.c,
                        configuration.e
                    )
                } else {
                    c1.h_2(
                        configuration.a_3,
                        configuration.b,
                        c1.d_2(0),
                        configuration.c,
                        configuration.e
                    )
                }
                // Write-ahead logging follows configuration.o and is set before the helper is
                // returned.
                openHelper.setWriteAheadLoggingEnabled(configuration.o)
                openHelper
            }
            // Delegates to the fragment class's own factory, passing the target fragment to it.
            24 -> SettingsIntegrationsFragment.createLazyValue(target as SettingsIntegrationsFragment)
            else -> null
        }
    }
}
