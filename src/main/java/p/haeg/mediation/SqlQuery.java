/*
 * Holds the pieces of an Android SQLite query: table, columns, selection, arguments, content
 * values, sort order and limit. Each constructor fixes how the selection is formed: as a
 * two-column range, as column-operator-placeholder terms joined with AND, or as a selection handed
 * in ready-made. Building a selection also fills a log line holding the table, the selection and
 * the arguments. Getters expose the parts, with the order-by defaulting to ascending.
 */
package p.haeg.mediation;

import android.content.ContentValues;

import androidx.annotation.NonNull;

public class SqlQuery {

    public String tableName;
    public String[] columns;
    public String orderColumn;
    public String[] args;
    public String[] extraArgs;
    public String limit;
    public Order order;
    /**
     * Default for constructors that do not pass an operator.
     */
    public Operator operator = Operator.EQUAL;
    public ContentValues values;
    public StringBuilder selection;
    public StringBuilder logBuilder;

    /**
     * Treated as a range only when exactly two columns and two arguments are given; otherwise
     * selection stays null.
     */
    public SqlQuery(String tableName, String[] columns, String[] args) {
        this.tableName = tableName;
        this.columns = columns;
        this.args = args;
        buildRangeSelection();
    }

    public enum Order {
        ASCENDING("ASC"),
        DESCENDING("DESC");

        public final String keyword;

        Order(String keyword) {
            this.keyword = keyword;
        }

        public String getSqlKeyword() {
            return keyword;
        }
    }

    public enum Operator {
        /**
         * Each symbol carries its own placeholder, so arguments bind in column order.
         */
        EQUAL ("=?"),
        NOT_EQUAL ("!=?");

        public final String symbol;

        Operator(String orderString) {
            this.symbol = orderString;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    public SqlQuery(String tableName, String[] columns, String[] args, Operator operator, Order order, String orderColumn, Integer limit) {
        this.tableName = tableName;
        this.columns = columns;
        this.args = args;
        this.operator = operator;
        this.order = order;
        this.orderColumn = orderColumn;
        // A null limit stays null, which Android's query methods take as no limit.
        this.limit = limit != null ? limit.toString() : null;
        buildSelection();
    }

    /**
     * Uses the default EQUAL operator for every column.
     */
    public SqlQuery(@NonNull String tableName, String[] columns, String[] args, @NonNull ContentValues values) {
        this.tableName = tableName;
        this.values = values;
        this.columns = columns;
        this.args = args;
        buildSelection();
    }
    public void setValues(ContentValues values){
        this.values = values;
    }

    /**
     * Leaves table, columns and the log unset; only the selection and arguments are kept.
     */
    public SqlQuery(StringBuilder selection, String[] args) {
        this.selection = selection;
        this.args = args;
    }

    public SqlQuery(String tableName, StringBuilder selection, String[] args, ContentValues values, Order order, String orderColumn, Integer limit) {
        this.tableName = tableName;
        this.args = args;
        this.selection = selection;
        this.values = values;
        this.order = order;
        this.orderColumn = orderColumn;
        // The limit must not be null here, since toString is called on it directly.
        this.limit = limit.toString();
    }

    public final void buildSelection() {
        // Mismatched or missing columns and args leave selection and logBuilder unset; for
        // example, columns {a, b} with EQUAL give "a=? AND b=?".
        if (columns != null && args != null && columns.length == args.length) {
            selection = new StringBuilder("");
            logBuilder = new StringBuilder(tableName);
            for (int i = 0; i < columns.length; i++) {
                selection.append(columns[i] + operator.getSymbol());
                // AND goes only between terms, never after the last one.
                if (i + 1 < columns.length) {
                    selection.append(" AND ");
                }
            }
            appendLog();
        }
    }

    public final void appendLog() {
        // Needs logBuilder already started with the table name; for example, table t, selection
        // "a=?" and args {1} give "t - a=? [ 1 ]".
        logBuilder.append(" - " + selection.toString() + " [");
        for (String arg : args) {
            logBuilder.append(" " + arg);
        }
        logBuilder.append(" ]");
    }

    public final void buildRangeSelection() {
        if (columns != null && args != null && columns.length == 2 && args.length == 2) {
            logBuilder = new StringBuilder(tableName);
            selection = new StringBuilder("");
            // For example, columns {start, end} give "start>=? AND end<=?", so both bounds are
            // inclusive and args[0] and args[1] bind to them in that order.
            selection.append(columns[0]).append(">=?");
            selection.append(" AND ");
            selection.append(columns[1]).append("<=?");
            appendLog();
        }
    }

    public String[] getExtraArgs() {
        return extraArgs;
    }

    public ContentValues getValues() {
        return values;
    }

    public String[] getArgs() {
        return args;
    }

    public String getLimit() {
        return limit;
    }

    public String getOrderBy() {
        // For example, column ts with no order set gives "ts ASC ", including the trailing space.
        return orderColumn
                + " "
                + (order != null ? order.getSqlKeyword() : Order.ASCENDING.getSqlKeyword())
                + " ";
    }

    public String getSelection() {
        // Null when no selection was built, which a query treats as no WHERE clause.
        return selection != null ? selection.toString() : null;
    }

    public String getTableName() {
        return tableName;
    }



}
