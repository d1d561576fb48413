/*
 * Holds four shared DirectionHeuristic instances: LTR and RTL pass no algorithm, while both
 * first-strong variants pass DirectionAlgorithms.directions, each pair differing only in its
 * boolean flag.
 */
package app.support.text;

import app.ui.DirectionHeuristic;

public abstract class TextDirectionHeuristics2 {

    public static final DirectionHeuristic LTR = new DirectionHeuristic(null, false);

    public static final DirectionHeuristic RTL = new DirectionHeuristic(null, true);

    public static final DirectionHeuristic FIRST_STRONG_LTR = new DirectionHeuristic(DirectionAlgorithms.directions, false);

    public static final DirectionHeuristic FIRST_STRONG_RTL = new DirectionHeuristic(DirectionAlgorithms.directions, true);
}
