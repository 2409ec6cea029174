// Stand-in for LiteOrm (com.litesuits:orm, not served): how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The app sets the key itself. */
    BY_MYSELF,
    /** SQLite assigns the key on insert. */
    AUTO_INCREMENT
}
