/*
 * Turns a list of ids into the result of a track lookup through the database's file DAO.
 */
package com.garlano.mytunerlib

class DatabaseListMapper(val database: TunesDatabase) : (List<Any>) -> Any? {
    override fun invoke(list: List<Any>): Any? = database.getFileDao().getTracksByIds(list)
}
