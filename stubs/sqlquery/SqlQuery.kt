// A plain SQL query with no arguments, as Room's invalidation tracker (androidx.room.h_2) reads its log.
package sqlquery

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

class SqlQuery(override val sql: String, override val argCount: Int) : SupportSQLiteQuery {
    /**
     * Binds nothing whatever argCount says, unlike Room's SimpleSQLiteQuery, which binds each of
     * its arguments.
     */
    override fun bindTo(statement: SupportSQLiteProgram) {}
}
