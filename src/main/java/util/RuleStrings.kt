package util

/**
 * The recurrence rule of a stored repeat, as RecurrenceRule parses it: a rule stored with its
 * "RRULE:" property name loses the prefix, any other rule is returned as it is.
 */
fun String.toRuleString(): String = removePrefix("RRULE:")
