/*
 * Adapts a single object to many unrelated callback interfaces: Glide loading and header reading,
 * Media3 loader and codec callbacks, AppCompat menus, list item actions, profile installer results
 * and an accessibility page command. Each forwarding method casts the untyped delegate to the one
 * type it needs and calls into it. A wrapper must therefore only receive calls that match its
 * delegate, because a mismatched or null delegate makes the cast throw. The constructors fix that
 * pairing, and classId also picks the branch in the favorites callbacks.
 */
package com.welnevo

import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.HandlerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.decoder.CryptoInfo
import androidx.media3.exoplayer.audio.`AudioRendererEventListener$EventDispatcher$$ExternalSyntheticLambda1`
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.`FullSegmentEncryptionKeyCache$1`
import androidx.media3.exoplayer.mediacodec.MediaCodecBufferEnqueuer
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.viewpager2.widget.ViewPager2
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.favorites.HomeFavoritesFragment
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.podcasts.PodcastsFragment
import com.tordato.radios.ma.R
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.`ModelCache$1`
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.common.collect.ImmutableList
import com.google.common.collect.RegularImmutableList
import io.grpc.internal.CallTracer
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

open class DelegateWrapper(
    @JvmField val classId: Int,
    flag: Boolean
) :
    ModelLoaderFactory<GlideUrl, InputStream>, DefaultImageHeaderParser.Reader,
    Loader.Callback<Loader.Loadable>, MediaCodecBufferEnqueuer,
    MenuPresenter.Callback, AppCompatTextView.SuperCaller, HomeTabItemAdapter.OnItemActionListener,
    ProfileInstaller.DiagnosticsCallback, AccessibilityViewCommand {
    /**
     * Untyped target of every forwarding call; its runtime type decides which interface methods on
     * this instance can work.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Wraps a ready-made delegate and tags the wrapper with classId i.
     */
    constructor(delegate: Any?, i: Int) : this(i, false) {
        this.delegate = delegate
    }

    /**
     * Builds a default delegate from classId alone. For example, DelegateWrapper(25) holds a
     * DelegateWrapper(24), which in turn holds a ModelCache$1(500L). Any id not listed gets an
     * empty HashSet.
     */
    constructor(i: Int) : this(i, false) {
        when (i) {
            10 -> this.delegate = `FullSegmentEncryptionKeyCache$1`(5, 0)
            13 -> this.delegate = CopyOnWriteArrayList<Any>()
            18 -> {
                // Asynchronous handler on the main looper
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28 the compat helper creates an asynchronous Handler; older releases
                // reach the three-argument constructor through reflection, passing true as the
                // async flag.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.Api28Impl.createAsync(mainLooper)
                } else {
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(mainLooper, null, true)
                    } catch (e: InvocationTargetException) {
                        // The constructor itself threw. Runtime exceptions and Errors are rethrown
                        // unchanged and checked causes are wrapped. This catch must come before
                        // ReflectiveOperationException, its supertype, or such failures would fall
                        // into the fallback.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    } catch (e: ReflectiveOperationException) {
                        // Any other reflection failure, such as a missing or inaccessible
                        // constructor, is logged and replaced by a plain synchronous Handler on
                        // the main looper.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                }
                this.delegate = handler
            }

            24 -> this.delegate = `ModelCache$1`(500L)
            // The nested wrapper is the shape that build() expects to find in delegate.
            25 -> this.delegate = DelegateWrapper(24)
            else -> this.delegate = HashSet<Any>()
        }
    }

    /**
     * Uses classId 12 and stores an immutable copy, so later changes to the source list do not
     * reach this wrapper.
     */
    constructor(list: RegularImmutableList<*>) : this(12, false) {
        this.delegate = ImmutableList.copyOf(list)
    }

    /**
     * The delegate must itself be a DelegateWrapper, as the classId 25 constructor produces.
     */
    override fun build(multiModelLoaderFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        return HttpGlideUrlLoader(delegate as DelegateWrapper)
    }

    /**
     * No-op baseline setters.
     */
    override fun setFirstBaselineToTopHeight(i: Int) {}
    override fun setLastBaselineToBottomHeight(i: Int) {}

    @Throws(IOException::class)
    override fun skip(j: Long): Long {
        if (j < 0) {
            return 0
        }
        var j2 = j
        while (j2 > 0) {
            val skip = (delegate as InputStream).skip(j2)
            if (skip > 0) {
                j2 -= skip
            } else if ((delegate as InputStream).read() == -1) {
                break
            } else {
                j2--
            }
        }
        return j - j2
    }

    @Throws(IOException::class)
    override fun getUInt16(): Int {
        return getUInt8().toInt() shl 8 or getUInt8().toInt()
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        val read = (delegate as InputStream).read()
        if (read != -1) {
            return read.toShort()
        }
        throw DefaultImageHeaderParser.Reader.EndOfFileException()
    }

    @Throws(IOException::class)
    fun read(i: Int, bArr: ByteArray): Int {
        var read = 0
        var i2 = 0
        while (read < i) {
            i2 = (delegate as InputStream).read(bArr, read, i - read)
            if (i2 == -1) {
                break
            }
            read += i2
        }
        if (read != 0 || i2 != -1) {
            return read
        }
        throw DefaultImageHeaderParser.Reader.EndOfFileException()
    }

    /**
     * Forwards to the DASH source; the loadable must be a ParsingLoadable and the boolean is not
     * passed on.
     */
    override fun onLoadCanceled(loadable: Loader.Loadable?, j: Long, j2: Long, z: Boolean) {
        (delegate as DashMediaSource).onLoadCanceled(
            loadable as ParsingLoadable<*>, j, j2
        )
    }

    /**
     * Per the Loader.Callback contract, j is the elapsed realtime at completion and j2 is the load
     * duration.
     */
    override fun onLoadCompleted(loadable: Loader.Loadable?, j: Long, j2: Long) {
        val parsingLoadable = loadable as ParsingLoadable<*>
        val dashMediaSource = delegate as DashMediaSource
        dashMediaSource.manifestEventDispatcher.loadCompleted(
            LoadEventInfo(j2), parsingLoadable.type
        )
        // The parsed result must be a Long. Example: a result of 1,000,500 with j=500 stores an
        // offset of 1,000,000. The offset is set before processManifest runs, so that call sees
        // it.
        dashMediaSource.elapsedRealtimeOffsetMs = (parsingLoadable.result as Long) - j
        dashMediaSource.processManifest(true)
    }

    override fun onLoadError(
        loadable: Loader.Loadable?,
        j: Long,
        j2: Long,
        iOException: IOException?,
        i: Int
    ): Loader.LoadErrorAction {
        // A failed load is reported and logged, but the manifest is still processed, without the
        // new offset.
        val parsingLoadable = loadable as ParsingLoadable<*>
        val dashMediaSource = delegate as DashMediaSource
        dashMediaSource.manifestEventDispatcher.loadError(
            LoadEventInfo(j2), parsingLoadable.type, iOException, true
        )
        androidx.media3.common.util.Log.e(
            "DashMediaSource", "Failed to resolve time offset.", iOException
        )
        dashMediaSource.processManifest(true)
        // Returning DONT_RETRY tells the Loader to give up on this load.
        return Loader.DONT_RETRY
    }

    override fun flush() {}
    /**
     * Lets the AppCompat delegate react to the menu closing.
     */
    override fun onCloseMenu(menuBuilder: MenuBuilder, z: Boolean) {
        (delegate as AppCompatDelegateImpl).checkCloseActionMenu(menuBuilder)
    }

    override fun onOpenSubMenu(menuBuilder: MenuBuilder): Boolean {
        // The window callback may be null; then nothing is notified, but the method still reports
        // the submenu as handled.
        val window = (delegate as AppCompatDelegateImpl).mWindow.callback
        window?.onMenuOpened(108, menuBuilder)
        return true
    }

    fun areDependenciesAvailable(contentRequest: ContentRequest): Boolean {
        // Every job must be a BaseJob. A VIDEO job needs the ExoPlayer classes, while other job
        // types need nothing. The first missing dependency returns false, and a request with no
        // jobs returns true.
        val iterator: Iterator<*> = contentRequest.jobs.iterator()
        while (iterator.hasNext()) {
            val jobType = (iterator.next() as BaseJob).typeName()
            // Video jobs need the ExoPlayer dependency; other jobs need none
            val dependencies = if (jobType == JobType.VIDEO.name) {
                Collections.singletonList(DependencyType.EXOPLAYER)
            } else {
                emptyList()
            }
            for (dependency in dependencies) {
                if (!isDependencyAvailable(dependency)) {
                    return false
                }
            }
        }
        return true
    }

    fun onAudioSinkError(exc: Exception) {
        // The error is always logged, but it is only dispatched to listeners when the event
        // dispatcher has a handler.
        androidx.media3.common.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", exc)
        val eventDispatcher = (delegate as MediaCodecAudioRenderer).eventDispatcher
        val handler = eventDispatcher.handler as Handler?
        if (handler != null) {
            handler.post(`AudioRendererEventListener$EventDispatcher$$ExternalSyntheticLambda1`(eventDispatcher, exc, 1))
        }
    }

    /**
     * Maps the call onto MediaCodec.queueInputBuffer with offset fixed at 0, i2 as size, j as
     * presentation time and i3 as flags.
     */
    override fun queueInputBuffer(i: Int, i2: Int, i3: Int, j: Long) {
        (delegate as MediaCodec).queueInputBuffer(i, 0, i2, j, i3)
    }

    override fun queueSecureInputBuffer(
        i: Int,
        cryptoInfo: CryptoInfo,
        j: Long,
        i2: Int
    ) {
        // Unwraps the Media3 CryptoInfo into the framework object the codec needs; the offset is
        // again fixed at 0.
        val frameworkCryptoInfo = cryptoInfo.frameworkCryptoInfo
        (delegate as MediaCodec).queueSecureInputBuffer(i, 0, frameworkCryptoInfo, j, i2)
    }

    /**
     * Passes runtime parameters straight to the codec.
     */
    override fun setParameters(bundle: Bundle) {
        (delegate as MediaCodec).setParameters(bundle)
    }

    /**
     * These lifecycle hooks do no work, because each queue call above reaches the codec directly.
     */
    override fun shutdown() {}
    override fun start() {}
    override fun maybeThrowException() {}
    /**
     * Logs a fixed message for the compressed-profile diagnostic.
     */
    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * With classId 20 the favorites screen's view model toggles the item. Any other id needs a
     * PodcastsFragment delegate and a Podcast item.
     */
    override fun onFavoriteClicked(userSelectable: UserSelectable) {
        when (classId) {
            20 -> {
                val viewModel = (this.delegate as HomeFavoritesFragment).viewModel

                viewModel.toggleFavorite(userSelectable)
            }

            else -> {
                (this.delegate as PodcastsFragment).favoritesUseCase.toggleFavoriteSync(
                    userSelectable as Podcast
                )
            }
        }
    }

    override fun onItemClicked(userSelectable: UserSelectable) {
        when (classId) {
            20 -> {
                // Source tag passed along with the click; it resolves to "HOMETAB:FAVORITES".
                val value: String = String.format("HOMETAB:%s", "FAVORITES")

                (this.delegate as HomeFavoritesFragment).activityViewModel.userClickedItem(
                    userSelectable, value
                )
            }

            else -> {
                // The application instance is read directly, so it must exist before a click
                // arrives.
                MyApplication.instance.let {
                    val appUsageTrackerModule = it.appUsageTrackerModule

                    // Fires only in the first session when no first click has been recorded.
                    // Disabling first means later clicks skip this branch, so the analytics event
                    // is sent once.
                    if (appUsageTrackerModule.sessionsCount <= 1 && !appUsageTrackerModule.hasExecutedFirstClick()) {
                        appUsageTrackerModule.disableFirstClick()

                        (this.delegate as PodcastsFragment).analyticsManager.firstSessionFirstClickInPodcasts()
                    }
                }

                (this.delegate as PodcastsFragment).activityViewModel.userClickedItem(
                    userSelectable as Podcast, null
                )
            }
        }
    }

    /**
     * Only classId 20 navigates to the reorder screen; other ids ignore long clicks.
     */
    override fun onItemLongClicked() {
        when (classId) {
            20 ->
                NavigationSupport.FragmentNavigation.findNavController(this.delegate as HomeFavoritesFragment).navigate(
                    R.id.action_global_to_reorder_favorites,
                    Bundle(),
                    null
                )
        }
    }

    override fun onResultReceived(i: Int, obj: Any?) {
        // Turns the installer result code into its name for logging; unlisted codes, including 9,
        // log an empty string.
        var str: String
        when (i) {
            1 -> str = "RESULT_INSTALL_SUCCESS"
            2 -> str = "RESULT_ALREADY_INSTALLED"
            3 -> str = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> str = "RESULT_NOT_WRITABLE"
            5 -> str = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> str = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> str = "RESULT_IO_EXCEPTION"
            8 -> str = "RESULT_PARSE_EXCEPTION"
            10 -> str = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> str = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> str = ""
        }
        // Codes 6–8 are failures and log obj as the Throwable, so obj must be a Throwable or null.
        // The result code is forwarded to the receiver in every case.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, obj as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
        (this.delegate as ProfileInstallReceiver).setResultCode(i)
    }

    override fun perform(view: View): Boolean {
        // The next index comes from the view passed in, but it is applied to the ViewPager2 held
        // in the delegate's callsFailed field.
        val nextItem = (view as ViewPager2).currentItem + 1
        val viewPager = (this.delegate as CallTracer).callsFailed as ViewPager2
        // When user input is disabled the page does not change, yet the command still reports
        // success.
        if (viewPager.mUserInputEnabled) {
            viewPager.setCurrentItemInternal(nextItem, true)
        }
        return true
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by reads on others.
         */
        @Volatile
        @JvmField
        var INSTANCE: DelegateWrapper? = null

        @JvmStatic
        fun isDependencyAvailable(dependencyType: DependencyType): Boolean {
            // Class.forName loads the class by name. Missing classes, signalled by either
            // ClassNotFoundException or NoClassDefFoundError, are logged and give false; any other
            // failure propagates.
            return try {
                Class.forName(dependencyType.className())
                true
            } catch (e: ClassNotFoundException) {
                Logger2.log(
                    "DependenciesChecker",
                    dependencyType.className() + "ClassNotFoundException, Dependency is missing: "
                )
                false
            } catch (e: NoClassDefFoundError) {
                Logger2.log(
                    "DependenciesChecker",
                    dependencyType.className() + "NoClassDefFoundError, Dependency is missing: "
                )
                false
            }
        }

        @JvmStatic
        fun obtain(i: Int, i1: Int, i2: Int, z: Boolean): DelegateWrapper {
            // Arguments map to CollectionInfo.obtain(rowCount, columnCount, hierarchical,
            // selectionMode): i rows, i1 columns, z hierarchical, i2 selection mode. The result is
            // wrapped with classId 6.
            return DelegateWrapper(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    i,
                    i1,
                    z,
                    i2
                ), 6
            )
        }
    }
}
