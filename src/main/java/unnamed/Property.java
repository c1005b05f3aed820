package unnamed;

/**
 * One column of an entity table: its position in the column order, Java type, field name, whether
 * it is the primary key, and its column name.
 */
public class Property {
    public final int ordinal;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
