package app.agenda.items

/**
 * The unit of an after-completion repeat, written into its rule as "PERIOD=<name>". The spinners
 * list the units in this order (days, weeks, months) and index them by ordinal.
 */
enum class Period {
    DAY,
    WEEK,
    MONTH,
}
