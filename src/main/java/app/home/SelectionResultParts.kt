package app.home

import app.agenda.items.SelectionResult

// Lets the renderers destructure a SelectionResult into (group, list, heading, task, event).
internal operator fun SelectionResult.component1() = group
internal operator fun SelectionResult.component2() = list
internal operator fun SelectionResult.component3() = heading
internal operator fun SelectionResult.component4() = task
internal operator fun SelectionResult.component5() = event
