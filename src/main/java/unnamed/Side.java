/*
 * Four edges a position can refer to: start, end, top and bottom.
 */
package unnamed;

public enum Side {
    START,
    END,
    TOP,
    BOTTOM
}
