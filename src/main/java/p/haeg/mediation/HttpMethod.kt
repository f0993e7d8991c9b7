package p.haeg.mediation

/** The HTTP methods the SDK's requests use. */
enum class HttpMethod {
    GET,
    POST
}
