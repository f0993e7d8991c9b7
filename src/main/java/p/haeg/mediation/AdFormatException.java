package p.haeg.mediation;

/** An ad handed to the SDK in a mediation or form the SDK's factories do not take. */
public class AdFormatException extends Exception {
    public AdFormatException(String message) {
        super(message);
    }
}
