// Stand-in for LiteOrm (com.litesuits:orm, not served): kinds of entity relation (only OneToMany is stored).
package com.litesuits.orm.db.enums;

public enum Relation {
    ManyToMany,
    OneToMany,
    ManyToOne,
    OneToOne
}
