package app.spring

import android.view.View

import O0.s0_2

import n0.h_2
import n0.i_2

abstract class SpringViewHolder(itemView: View) : s0_2(itemView) {

    /**
     * Each holder owns one animation bound to its own item view.
     */
    val springAnimation: h_2 = h_2(itemView).apply {
        m = i_2().apply {
            i = 0.0
            b = 0.5
            c = false
            a = Math.sqrt(200.0)
            c = false
        }
    }

}
