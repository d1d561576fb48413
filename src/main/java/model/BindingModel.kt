package model

import com.prilera.model.XGroup
import com.prilera.model.XHeading

/**
 * The text a bound editor shows: [value] fills its input field and [title] its title text. An
 * editor model starts from the name of the item being edited.
 */
open class BindingModel(val value: String?, val title: String? = value) {

    constructor(heading: XHeading) : this(heading.name)

    /** The model of the group editor: its input starts with the group's name. */
    class GroupEditor(group: XGroup) : BindingModel(group.name)
}
