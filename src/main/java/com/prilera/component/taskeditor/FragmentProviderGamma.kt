/*
 * Producer lambda that always returns the same wrapped Fragment as Any?.
 */
package com.prilera.component.taskeditor

import androidx.fragment.app.Fragment

public class FragmentProviderGamma(private val fragment: Fragment) : () -> Any? {
    override fun invoke(): Any? {
        return fragment
    }
}
