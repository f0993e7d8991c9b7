package p.haeg.mediation;

/**
 * A value of type T as Preferences2 stores it in shared preferences through Gson.
 */
public class Envelope<T> {
}
