package rows

import com.prilera.model.XGroup

/**
 * What a group row of the list picker shows: the group's name.
 */
class GroupRowModel(val group: XGroup) {
    val title: String = group.name
}
