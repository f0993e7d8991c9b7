package p.haeg.mediation

/**
 * The base of the ad networks' data extractors: besides the data ([getData]) it reads from a bound
 * ad ([extractData]), each tells the ad's media type, creative id, data format and markup. The SDK
 * calls [init] once when the extractor is made, [clearData] to drop the read data and [release]
 * when the ad is gone; an extractor overrides only the hooks its network has.
 */
abstract class AdDataProcessor<T> : AdContent<T> {
    open fun init() {}

    open fun getMediaType(): AdMediaType? = AdMediaType.UNKNOWN

    open fun getCreativeId(): String? = null

    open fun getAdFormatType(): VastType? = null

    open fun getMarkup(): String? = null

    open fun clearData() {}
}
