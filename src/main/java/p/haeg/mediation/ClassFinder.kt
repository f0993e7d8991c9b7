@file:JvmName("ClassFinder")

package p.haeg.mediation

import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.regex.Pattern
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

// Swallows uncaught coroutine exceptions
internal val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

/**
 * Population deviation, dividing by n and truncated to Long. For example, 2,4,4,4,5,5,7,9 has mean
 * 5 and variance 4, giving 2.
 */
internal fun calculateStdDev(listOfNumbers: List<Long>): Long {
    if (listOfNumbers.isEmpty()) {
        return 0L // No numbers in the list, standard deviation is 0
    }

    // Calculate the mean (average) of the list
    val mean = listOfNumbers.sum().toDouble() / listOfNumbers.size

    // Calculate the average of squared differences from the mean (the variance)
    val squaredDifferencesSum = listOfNumbers
        .map { it.toDouble() }
        .map { (it - mean).pow(2) }
        .average()

    // Calculate the standard deviation by taking the square root of the squaredDifferencesSum
    return sqrt(squaredDifferencesSum).toLong()
}

/** The mean of the numbers truncated to Long; an empty list gives 0. */
internal fun calculateAverage(listOfNumbers: List<Long>): Long {
    if (listOfNumbers.isEmpty()) {
        return 0L
    }
    return listOfNumbers.sum() / listOfNumbers.size
}

/**
 * Null gives false. An empty string passes the length check but fails the regex, because the final
 * group needs at least one full block.
 */
internal fun isBase64(data: String?): Boolean {
    return data?.let {
        // Check if the length of the string is a multiple of 4
        if (data.length % 4 != 0) {
            return false
        }

        // Define the regex pattern for Base64 validation
        val base64Regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"

        // Compile the regex pattern
        val pattern = Pattern.compile(base64Regex)

        // Create a matcher to match the string against the pattern
        val matcher = pattern.matcher(data)

        // Check if the matcher matches the pattern
        return matcher.matches()
    } ?: false
}

internal fun isWebViewAvailable(): Boolean {
    return try {
        // Any throwable here, such as a missing WebView package, counts as unavailable.
        CookieManager.getInstance()
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * Returns 1, 0 or -1 by comparing numeric dot-separated parts. For example, "1.2.10" against
 * "1.2.9" gives 1. A non-numeric part throws NumberFormatException.
 */
internal fun compareVersions(firstVersion: String, secondVersion: String): Int {
    if (firstVersion == secondVersion) {
        return 0
    }

    val firstVersionParts = firstVersion.split(".")
    val secondVersionParts = secondVersion.split(".")

    // Only the shared prefix is compared part by part; the length decides after that.
    val maxLength = min(firstVersionParts.size,secondVersionParts.size)

    for (i in 0 until maxLength) {
        val part1 = firstVersionParts[i].toInt()
        val part2 = secondVersionParts[i].toInt()
        if (part1 > part2) {
            return 1
        } else if (part1 < part2) {
            return -1
        }
    }

    // On an equal prefix the longer version is greater, so "1.2" against "1.2.0" gives -1.
    return when {
        firstVersionParts.size > secondVersionParts.size -> 1
        firstVersionParts.size < secondVersionParts.size -> -1
        else -> 0
    }
}

internal fun buildPlayStoreUrl(applicationId: String): String {
    val baseUrl = "https://play.google.com/store/apps/details"
    // The id is inserted as is, without URL encoding.
    return "$baseUrl?id=$applicationId"
}

internal fun wrapInList(strData: String): List<String> = listOf(strData)
