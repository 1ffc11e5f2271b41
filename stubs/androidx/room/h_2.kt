// Stand-in for Room's invalidation tracker under its shrunk name (the served Room's keeps these
// members private): its database a, whether a refresh is pending e, its observers i (g_2 each) and
// the statement g that resets the modification log.
package androidx.room

import android.database.Cursor
import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock

class h_2(@JvmField val a: Database) {
    @JvmField val e = AtomicBoolean(false)
    @JvmField val i = LinkedHashMap<Any, g_2>()
    @JvmField var g: Statement? = null

    /** Whether the database is open, so the log can be read. */
    fun a(): Boolean = a.helper.writableDatabase.isOpen

    class Database(@JvmField val helper: SupportSQLiteOpenHelper) {
        /** The close lock: held for reading while the tracker reads. */
        @JvmField val i = ReentrantReadWriteLock()

        fun g() = this

        val writableDatabase get() = Writable(helper.writableDatabase)

        fun l(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor = helper.writableDatabase.query(query)
    }

    /** t: in a transaction; h, x, k: begin, mark successful, end one. */
    class Writable(private val db: SupportSQLiteDatabase) {
        fun t() = db.inTransaction()
        fun h() = db.beginTransaction()
        fun x() = db.setTransactionSuccessful()
        fun k() = db.endTransaction()
    }

    class Statement(private val statement: SupportSQLiteStatement) {
        fun h() = statement.executeUpdateDelete()
    }
}

/** An observer of the tracker: told the ids of the tables that changed. */
fun interface g_2 {
    fun a(tableIds: Set<Int>)
}
