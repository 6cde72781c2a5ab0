/*
 * Collects the database schema version and the column name strings used to store records.
 */
package unnamed

object DbSchema {
    val dbVersion = 2

    val columnId = "_id"

    val columnData = "data"

    val columnCreatedAt = "created_at"

    val columnDataLength = "data_length"
    val columnIsAuto = "is_auto"
    val columnIsDebug = "is_debug"
    val columnType = "type"
}
