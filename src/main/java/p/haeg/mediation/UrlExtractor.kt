package p.haeg.mediation

import java.util.regex.Pattern

/** The URLs an ad's content names. */
object UrlExtractor {
    /** Every match of [pattern] in [content]; empty for no content. */
    @JvmStatic
    fun extractUrls(content: String?, pattern: Pattern): MutableSet<String> {
        val urls = LinkedHashSet<String>()
        if (content.isNullOrEmpty()) return urls
        val matcher = pattern.matcher(content)
        while (matcher.find()) urls.add(matcher.group())
        return urls
    }
}
