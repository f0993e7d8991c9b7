/*
 * Adds Android helpers for showing centered toasts from any thread, hiding and showing the soft
 * keyboard, checking whether the app runs in its main process, and opening an email chooser filled
 * with app and device details. Every toast overload ends in the three-argument
 * showToastOnMainThread. isMainProcess compares the name from getProcessNameAppCompat with the
 * package name. sendSupportEmail builds a report text and hands it to sendEmail, which starts the
 * chooser.
 */
package com.garlano.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garlano.itunerlib.R
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

fun Activity.showToastOnMainThread(message: String, length: Int = Toast.LENGTH_SHORT) = showToastOnMainThread(this, message, length)
fun Fragment.showToastOnMainThread(message: String, length: Int = Toast.LENGTH_SHORT) = showToastOnMainThread(context, message, length)
fun showToastOnMainThread(context: Context?, message: String) = showToastOnMainThread(context, message, Toast.LENGTH_SHORT)

/**
 * Does nothing for a null context or a blank message; otherwise it posts to the main looper, so
 * callers on background threads can still show a toast.
 */
fun showToastOnMainThread(context: Context?, message: String, length: Int) {
    if (context != null && message.isNotBlank()) {
        Handler(Looper.getMainLooper()).post{
            val toast = Toast.makeText(context, message, length)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}

val Context.inflater get() = LayoutInflater.from(this)

fun Application.getProcessNameAppCompat(): String {
    // From API 28 the public Application.getProcessName is used; older releases reach
    // ActivityThread.currentProcessName through reflection, and any reflection failure is rethrown
    // as an unchecked RuntimeException.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else try {
        Class.forName("android.app.ActivityThread")
            .getDeclaredMethod("currentProcessName")
            .invoke(null) as String
    } catch (e: ClassNotFoundException) {
        throw RuntimeException(e)
    } catch (e: NoSuchMethodException) {
        throw RuntimeException(e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException(e)
    } catch (e: InvocationTargetException) {
        throw RuntimeException(e)
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
    this.clearFocus()
}

suspend fun View.showKeyboard() = coroutineScope {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    if (requestFocus()) {
        // Skips showing the keyboard if the calling coroutine was cancelled after focus was
        // granted.
        ensureActive()
        imm.showSoftInput(this@showKeyboard, 1)
    }
}

/**
 * The calendar round trip keeps the same instant, so the result equals a plain Date().
 */
val currentDate get() = Date().let {
    GregorianCalendar(Locale.UK).apply { time = it }.time
}

/**
 * True only when the process name equals the package name, so any other process of the app gets
 * false.
 */
fun Application.isMainProcess(): Boolean = getProcessNameAppCompat() == this.packageName

fun sendEmail(context: Context, chooserTitle: String, email: String, subject: String, message: String): Context {
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    emailIntent.putExtra(Intent.EXTRA_TEXT, message)
    // The mailto selector limits the chooser to apps that handle mailto links, while the
    // ACTION_SEND intent still carries the recipient, subject and body extras.
    emailIntent.selector = Intent(
        Intent.ACTION_SENDTO,
        Uri.parse("mailto:")
    )

    context.startActivity(Intent.createChooser(emailIntent, chooserTitle))
    return context
}

fun sendSupportEmail(context: Context, versionName: String): Context {
    val appName = context.getString(R.string.app_name)
    val chooserTitle = "$appName Help"
    val targetEmail = "support@mail.example"
    val subject = chooserTitle

    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val androidVersion = Build.VERSION.RELEASE

    // trimIndent removes the shared indentation but keeps the blank lines after the device
    // details, leaving room for the user to write.
    val message = """
        Application: $appName
        Version: $versionName
        Device: $manufacturer $model
        Android version: $androidVersion
        
        
    """.trimIndent()

    return sendEmail(context, chooserTitle, targetEmail, subject, message)
}
