package p.haeg.mediation

/** The kind of payload an ad carries, as the ad-quality SDK tells them apart. */
enum class AdDataType {
    VAST,
    MRAID,
    JSON,
    UNKNOWN
}
