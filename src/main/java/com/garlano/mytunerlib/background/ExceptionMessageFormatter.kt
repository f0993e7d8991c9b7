package com.garlano.mytunerlib.background

object ExceptionMessageFormatter {

    private val carModeRegex: Regex? by lazy(CarModeRegexProvider)

    /**
     * For example, "com.x.Foo:boom" becomes the message with only the last regex match removed.
     */
    fun sanitizeMessage(exception: Throwable): String {
        return exception.let {
            // A throwable with an empty stack trace gets an empty prefix.
            val packageName = it.stackTrace.firstOrNull()?.className ?: ""
            "$packageName:${it.message}"
        }.let {
            carModeRegex?.findAll(it)?.lastOrNull()?.range?.let { range -> it.removeRange(range) } ?: it
        }
    }
}
