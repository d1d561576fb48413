package app.dispatch

import com.google.android.material.carousel.CarouselLayoutManager

/**
 * A deferred update that a view posts to itself; [kind] selects what runs and how [target] is read.
 * Kind 14 makes a [CarouselLayoutManager] work out its keylines again after its view changed
 * bounds (setting the alignment it already has rebuilds them).
 */
class MetadataUpdateTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            14 -> {
                val layoutManager = target as CarouselLayoutManager
                layoutManager.setCarouselAlignment(layoutManager.carouselAlignment)
            }
            else -> throw IllegalArgumentException("No update of kind $kind")
        }
    }
}
