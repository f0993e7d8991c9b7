package p.haeg.mediation

/** The texts an object holds in its own fields (its class and superclasses). */
object StringExtractor {
    /** The object's text fields, each cut to [maxLength] characters when one is given. */
    @JvmStatic
    fun extract(o: Any, maxLength: Int?): List<String> {
        val texts = ArrayList<String>()
        var type: Class<*>? = o.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                val value = ActivityProvider.valueOf(o, field) as? CharSequence ?: continue
                val text = value.toString()
                texts.add(if (maxLength != null && maxLength > 0 && text.length > maxLength) text.substring(0, maxLength) else text)
            }
            type = type.superclass
        }
        return texts
    }
}
