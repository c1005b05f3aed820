/*
 * Three placement choices along one axis: start, center and end.
 */
package unnamed;

public enum Alignment {
    START,
    CENTER,
    END
}
