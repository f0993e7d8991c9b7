package p.haeg.mediation;

/**
 * The name some of the insides give an {@link AdDataHolder}: what the SDK read out of an ad, held
 * for the session and handed to the parts that check or report the ad. The networks' data
 * extractors ({@link AdDataProcessor}) are both.
 */
public interface AdContent<T> extends AdDataHolder<T> {
}
