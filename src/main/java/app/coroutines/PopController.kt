package app.coroutines

/** The pop sound player, under the name the list and dashboard actions cast it to. */
typealias PopController = app.home.PopService
