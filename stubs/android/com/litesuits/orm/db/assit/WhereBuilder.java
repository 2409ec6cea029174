// Stand-in for LiteOrm (com.litesuits:orm, not served): a WHERE clause whose values stay bind parameters.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final Class<?> tableClass;
    private String where;
    private final List<Object> whereArgs = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    /** Joins the next condition with AND; on an empty clause it adds nothing. */
    public WhereBuilder and() {
        if (where != null && !where.isEmpty()) where += " AND ";
        return this;
    }

    /** column = value */
    public WhereBuilder equals(String column, Object value) {
        where = (where == null ? "" : where) + "\"" + column + "\"=?";
        whereArgs.add(value);
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String createWhereString() {
        return where == null ? "" : where;
    }

    public String[] transToStringArray() {
        String[] args = new String[whereArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = whereArgs.get(i);
            if (arg instanceof Boolean) arg = ((Boolean) arg) ? 1 : 0;
            args[i] = String.valueOf(arg);
        }
        return args;
    }
}
