/*
 * Tests two values, x and y, against two references, left and top, and accepts only when every
 * comparison that flags enables gives an allowed outcome.
 */
package ui.input;

public final class FlagMatcher {

    public int x;

    public int y;

    public int left;

    public int top;

    /**
     * flags uses bits 0–2, 4–6, 8–10 and 12–14, checked as x against left, x against top, y
     * against left and y against top; bits 3, 7, 11 and from 15 upward are never read.
     */
    public int flags;

    public FlagMatcher() {
    }

    // Each 3-bit group of flags accepts 1 (greater), 2 (equal) or 4 (less) for one comparison.
    public boolean matchesFlags() {
        int xLeft;
        int xTop;
        int yLeft;
        int yTop;
        int i = this.flags;
        // A group of all zeros disables its comparison, so flags 0 matches anything.
        if ((i & 7) != 0) {
            if (this.x > this.left) {
                xLeft = 1;
            } else {
                xLeft = this.x == this.left ? 2 : 4;
            }
            // Example: flags 2 with x 5 and left 5 gives xLeft 2 and a match; with left 3, xLeft
            // becomes 1 and 1&2 is 0, so the result is false.
            if ((xLeft & i) == 0) {
                return false;
            }
        }
        if ((i & 112) != 0) {
            if (this.x > this.top) {
                xTop = 1;
            } else {
                xTop = this.x == this.top ? 2 : 4;
            }
            if ((xTop << 4 & i) == 0) {
                return false;
            }
        }
        if ((i & 1792) != 0) {
            if (this.y > this.left) {
                yLeft = 1;
            } else {
                yLeft = this.y == this.left ? 2 : 4;
            }
            if ((yLeft << 8 & i) == 0) {
                return false;
            }
        }
        if ((i & 28672) != 0) {
            if (this.y > this.top) {
                yTop = 1;
            } else {
                yTop = this.y == this.top ? 2 : 4;
            }
            if ((yTop << 12 & i) == 0) {
                return false;
            }
        }
        return true;
    }
}
