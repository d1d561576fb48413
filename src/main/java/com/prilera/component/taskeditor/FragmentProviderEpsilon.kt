/*
 * Producer lambda returning its wrapped Fragment, typed as Any?, on every call.
 */
package com.prilera.component.taskeditor

import androidx.fragment.app.Fragment

public class FragmentProviderEpsilon(private val fragment: Fragment) : () -> Any? {
    override fun invoke(): Any? {
        return fragment
    }
}
