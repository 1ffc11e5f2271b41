package ads.mediation.bridge

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.WorkTag

/** The insert of WorkManager's tag table, for the DAO role of [ListNode]. */
class DatabaseAdapter(database: RoomDatabase, @JvmField val kind: Int) : EntityInsertionAdapter<WorkTag>(database) {
    /**
     * OR IGNORE: a row that breaks a key constraint is skipped rather than failing the insert.
     */
    override fun createQuery() = "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: WorkTag) {
        // Indexes start at 1 and follow the query's columns: tag, then work_spec_id.
        statement.bindString(1, entity.tag)
        statement.bindString(2, entity.workSpecId)
    }
}

/** The delete of one work's tags, for the DAO role of [ListNode]. */
class DatabaseStatement(database: RoomDatabase, @JvmField val kind: Int) : SharedSQLiteStatement(database) {
    /**
     * The one argument is the work spec id; every tag of that work goes.
     */
    override fun createQuery() = "DELETE FROM worktag WHERE work_spec_id=?"
}
