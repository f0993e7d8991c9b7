/*
 * Formats dates for server requests and reads the current time as a Date or as whole Unix seconds.
 */
package com.garlano.mytuner.dataprovider.helpers

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateTimeHelpers {

    @JvmStatic
    @SuppressLint("SimpleDateFormat")
    fun formatDateToServer(date: Date?): String {
        // Null gives an empty string; otherwise the default time zone's offset is written without
        // a colon, such as +0100.
        return if (date == null) {
            ""
        } else {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK)
            sdf.format(date)
        }
    }

    @JvmStatic
    fun getCurrentDate(): Date {
        val date = Date()
        val calendar: Calendar = GregorianCalendar(Locale.UK)
        calendar.time = date
        return calendar.time
    }

    @JvmStatic
    fun getCurrentTimeInSeconds(): Long {
        return System.currentTimeMillis() / 1000L
    }
}
