/*
 * Supplies the list editor fragment as a zero-argument function; invoke returns the constructor's
 * fragment for every index, including any outside 0 to 3.
 */
package app.listeditor

import com.prilera.core.component.listeditor.ListEditorFragment

class FragmentProvider(private val fragment: ListEditorFragment, private val index: Int) :
    Function0<ListEditorFragment> {

    override fun invoke(): ListEditorFragment {
        when (index) {
            0 -> return fragment
            1 -> return fragment
            2 -> return fragment
            3 -> return fragment
            else -> return fragment
        }
    }
}
