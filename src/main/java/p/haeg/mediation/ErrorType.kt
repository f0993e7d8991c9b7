package p.haeg.mediation

/** The kinds of event the SDK reports about itself and the app. */
enum class ErrorType {
    SDK_EXCEPTION,
    SDK_CRASH,
    SDK_ANR,
    APP_CRASH,
    APP_ANR,
    MAIN_THREAD,
    CONFIG_FAILED,
    FILE_CORRUPTED,
    WEBVIEW_MISSING,
    MISSING_AD_LISTENER,
    AD_NETWORK_NOT_SUPPORTED,
    DEBUG,
    PIMP,
    REQUEST_FAILED
}
