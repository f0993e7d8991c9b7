/*
 * Maps five kinds of cached records to and from database rows, with typeId choosing the table: 0
 * key-value data, 1 broadcast receivers, 2 triggers, 3 task stats, and any other value job
 * results. getTableName, toContentValues, fromCursor and getCreateSql each switch on the same
 * final typeId, so one instance serves one table for its whole life. Callers must pass objects of
 * the matching entry type. The column names written, read and declared in the three switches have
 * to stay in step, or rows will not round-trip.
 */
package com.welnevo;

import android.content.ContentValues;
import android.database.Cursor;

public final class CacheTableMapper extends CursorReader {
    @Override
    public final String getTableName() {
        // Any typeId other than 0 to 3, negatives included, falls to the default and maps to
        // job_results.
        switch (this.typeId) {
            case 0: return "key_value_data";
            case 1: return "broadcast_receivers";
            case 2: return "triggers";
            case 3: return "task_stats";
            default: return "job_results";
        }
    }

    @Override
    public final ContentValues toContentValues(Object item) {

        switch (this.typeId) {


                             // Only this branch accepts a null item, storing null in both columns;
                             // the other branches read fields straight from the cast item, so they
                             // need a non-null object of the right type.
                             case 0: {
       KeyValueEntry tmp = (KeyValueEntry) item;

        ContentValues v = new ContentValues();
        v.put("id", tmp == null ? null : tmp.id);
        v.put("value", tmp == null ? null : tmp.value);
        return v;

                           }

            case 1: {
       BroadcastReceiverEntry tmp = (BroadcastReceiverEntry) item;

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", tmp.id);
        contentValues.put("name", tmp.name);
        return contentValues;

                           }

            case 2: {
       TriggerEntry tmp = (TriggerEntry) item;

        ContentValues v = new ContentValues();
        v.put("id", tmp.id);
        v.put("name", tmp.name);
        return v;

                           }

            // Every TaskStatsEntry field is written, id included, under the same names that
            // getCreateSql declares for task_stats.
            case 3: {
       TaskStatsEntry tmp = (TaskStatsEntry) item;

        ContentValues v = new ContentValues();
        v.put("id", tmp.id);
        v.put("task_name", tmp.taskName);
        v.put("network_type", tmp.networkType);
        v.put("network_connection_type", tmp.networkConnectionType);
        v.put("network_generation", tmp.networkGeneration);
        v.put("consumption_date", tmp.consumptionDate);
        v.put("foreground_execution_count", tmp.foregroundExecutionCount);
        v.put("background_execution_count", tmp.backgroundExecutionCount);
        v.put("foreground_data_usage", tmp.foregroundDataUsage);
        v.put("background_data_usage", tmp.backgroundDataUsage);
        v.put("foreground_download_data_usage", tmp.foregroundDownloadDataUsage);
        v.put("background_download_data_usage", tmp.backgroundDownloadDataUsage);
        v.put("foreground_upload_data_usage", tmp.foregroundUploadDataUsage);
        v.put("background_upload_data_usage", tmp.backgroundUploadDataUsage);
        v.put("excluded_from_sdk_data_usage_limits", tmp.excludedFromSdkDataUsageLimits);
        return v;

                           }

            default: {
       JobResultEntry tmp = (JobResultEntry) item;

        ContentValues v = new ContentValues();
        v.put("id", tmp.id);
        v.put("task_id", tmp.taskId);
        v.put("task_name", tmp.taskName);
        v.put("job_type", tmp.jobType);
        v.put("time_in_millis", tmp.timeInMillis);
        v.put("data", tmp.data);
        return v;

                          }

        }
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        switch (this.typeId) {


                            case 0: {

        // A row with a null id yields null rather than an entry; a null value becomes "", so a row
        // with id "a" and a null value reads back as ("a", "").
        String id = getString(cursor, "id");
        KeyValueEntry keyValueEntry =
                id == null ? null : new KeyValueEntry(id, emptyIfNull(getString(cursor, "value")));
        return keyValueEntry;

                           }

            case 1: {

        // The id is read as a long here and in case 2, and the name becomes "" when the column is
        // null.
        long id = getLong(cursor, "id");
        String name = emptyIfNull(getString(cursor, "name"));
        BroadcastReceiverEntry broadcastReceiverEntry = new BroadcastReceiverEntry(id, name);
        return broadcastReceiverEntry;

                           }

            case 2: {

        long id = getLong(cursor, "id");
        String name = emptyIfNull(getString(cursor, "name"));
        TriggerEntry triggerEntry = new TriggerEntry(id, name);
        return triggerEntry;

                           }

            case 3: {

        // Arguments follow the constructor order: id, task name, the two network ints, generation,
        // date, the two execution counts, six usage strings, then the flag read as a boolean; the
        // data-usage values are kept as text.
        return new TaskStatsEntry(
                getLong(cursor, "id"), emptyIfNull(getString(cursor, "task_name")), getInt(cursor, "network_type"), getInt(
                cursor,
                "network_connection_type"), emptyIfNull(getString(cursor, "network_generation")),
                emptyIfNull(getString(cursor, "consumption_date")),
                getInt(cursor, "foreground_execution_count"),
                getInt(cursor, "background_execution_count"),
                emptyIfNull(getString(cursor, "foreground_data_usage")), emptyIfNull(getString(cursor, "background_data_usage")),
                emptyIfNull(getString(cursor, "foreground_download_data_usage")),
                emptyIfNull(getString(cursor, "background_download_data_usage")),
                emptyIfNull(getString(cursor, "foreground_upload_data_usage")),
                emptyIfNull(getString(cursor, "background_upload_data_usage")),
                getBoolean(cursor, "excluded_from_sdk_data_usage_limits"));

                           }

            default: {

        // The constructor takes the three strings first and then id, task id and time as longs,
        // which differs from the column order in the table.
        return new JobResultEntry(
                emptyIfNull(getString(cursor, "task_name")), emptyIfNull(getString(cursor, "job_type")),
                emptyIfNull(getString(cursor, "data")), getLong(cursor, "id"), getLong(cursor, "task_id"),
                getLong(cursor, "time_in_millis"));

                          }

        }
    }

    @Override
    public final String getCreateSql() {

        switch (this.typeId) {


                              case 0: {

        // The "if not exists" form lets this statement run against a database that already has the
        // table, but it never changes that table's columns.
        return "create table if not exists key_value_data "
                + "(id TEXT NOT NULL PRIMARY KEY, value TEXT NOT NULL);";
                           }

            case 1: {

        return "create table if not exists broadcast_receivers "
                + "(id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL);";
                           }

            case 2: {

        return "create table if not exists triggers "
                + "(id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL);";
                           }

            case 3: {

        // Only task_name, consumption_date and the two total data-usage columns are NOT NULL; the
        // other text columns may hold null, which fromCursor turns into "".
        return "create table if not exists task_stats "
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "task_name TEXT NOT NULL, "
                + "network_type INTEGER, "
                + "network_connection_type INTEGER, "
                + "network_generation TEXT, "
                + "consumption_date TEXT NOT NULL, "
                + "foreground_execution_count INTEGER, "
                + "background_execution_count INTEGER, "
                + "foreground_data_usage TEXT NOT NULL, "
                + "background_data_usage TEXT NOT NULL, "
                + "foreground_download_data_usage TEXT, "
                + "background_download_data_usage TEXT, "
                + "foreground_upload_data_usage TEXT, "
                + "background_upload_data_usage TEXT, "
                + "excluded_from_sdk_data_usage_limits INTEGER);";
                           }

            default: {

        // time_in_millis is the only column here without NOT NULL besides the primary key.
        return "create table if not exists job_results "
                + "(id INTEGER PRIMARY KEY, "
                + "task_id INTEGER NOT NULL, "
                + "task_name TEXT NOT NULL, "
                + "job_type TEXT NOT NULL, "
                + "time_in_millis INTEGER, "
                + "data TEXT NOT NULL);";
                          }

        }
    }

  // Text columns that are null are read as empty strings.
  private static String emptyIfNull(String value) {
    return value == null ? "" : value;
  }

  public CacheTableMapper(int typeId){
    super();
    this.typeId = typeId;
    
  }
  /**
   * Set once in the constructor, it fixes which table every method of this instance works on.
   */
  public final int typeId;
}
