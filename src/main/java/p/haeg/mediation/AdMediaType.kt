package p.haeg.mediation

/**
 * Represents diff type of media displayed in an ad, each with its numeric code
 */
enum class AdMediaType(val code: Int) {
    /**
     * -1 is the code for an unknown type, while known types use 1 to 3.
     */
    UNKNOWN(-1),
    NORMAL(1),
    VIDEO(2),
    MRAID(3);
}
