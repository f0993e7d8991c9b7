package p.haeg.mediation

/** Tidies a piece of an ad's markup before it is reported. */
object TextFormatter {
    /** The text without the blank space around it and without blank lines. */
    @JvmStatic
    fun format(text: String): String =
        text.lineSequence().filter { it.isNotBlank() }.joinToString("\n").trim()
}

/** A copy of an ad's report content to hand to the report; null when there is none. */
fun org.json.JSONObject?.toContentJson(): org.json.JSONObject? = this?.let { org.json.JSONObject(it.toString()) }
