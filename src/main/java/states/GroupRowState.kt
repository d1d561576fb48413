package states

import com.prilera.model.XGroup

/**
 * What a group row of a list picker view shows; [type] tells which picker the row belongs to.
 */
class GroupRowState(val type: Int, val group: XGroup) {
    val title: String = group.name
}
