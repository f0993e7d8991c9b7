package p.haeg.mediation;

/**
 * The body the report endpoint answers with. Reports are fire-and-forget: no field of it is read.
 */
public class AdResponse {
}
