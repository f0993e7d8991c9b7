package p.haeg.mediation;

/** What an insert into the SDK's cache database did. */
public enum WriteResult {
    INSERTED,
    EXISTS,
    FAILED
}
