/*
 * Holds a type code and an optional string. getQuery returns the string as it is, bindStatement
 * binds nothing, and toBillingParams copies the string into an f_2.
 */
package app.state

import com.android.billingclient.api.f_2

class QueryParams : BackEndQuery {

    val type: Int
    var value: String? = null

    constructor(type: Int) {
        this.type = type
    }

    constructor(value: String?, type: Int) {
        this.type = type
        // All three branches assign the same value.
        when (type) {
            3 -> {
                // phase
                this.value = value
            }
            4 -> {
                this.value = value
            }
            else -> {
                this.value = value
            }
        }
    }

    override fun bindStatement(statement: QueryStatement) {
        // Nothing to bind.
    }

    override fun getQuery(): String? = value

    fun toBillingParams(): f_2 {
        val message = "Product type must be set"
        // A null value throws IllegalArgumentException with this message.
        require(value != null) { message.toString() }
        return f_2().apply { a = value!! }
    }

    /**
     * Type 3 prints as Phase('x'), type 4 as <x>.
     */
    override fun toString(): String = when (type) {
        3 -> "Phase('$value')"
        4 -> "<$value>"
        else -> super.toString()
    }
}
