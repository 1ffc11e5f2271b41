package app.state

/** A query for the back end: its text and the binding of its arguments. */
interface BackEndQuery {
    fun bindStatement(statement: QueryStatement)

    /**
     * Null when there is no query text.
     */
    fun getQuery(): String?
}

/** The statement a query binds its arguments to. */
interface QueryStatement
