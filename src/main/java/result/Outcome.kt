/*
 * Names the three ways an operation can end: OK, ERROR, ABORTED.
 */
package result

enum class Outcome {
    OK,
    ERROR,
    ABORTED,
}
