package effect

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView
import app.spring.SpringEdgeEffect

/**
 * Gives every edge of a list a [SpringEdgeEffect], so pulling past an edge moves the items on
 * springs instead of only drawing the glow.
 */
class CustomEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
        return SpringEdgeEffect(view, direction, view.context)
    }
}
