package com.garlano.mytuner.dataprovider.db

import android.content.Context
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import org.greenrobot.greendao.database.Database

/**
 * Opens the database file that DatabaseManager has put in place (a copy of the bundled one).
 * Tables that are missing from the file, such as the event tables, are created; existing ones and
 * their rows are kept.
 */
class DatabaseOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onCreate(db: Database) {
        DaoMaster.createAllTables(db, true)
    }

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        DaoMaster.createAllTables(db, true)
    }
}
