package p.haeg.mediation

/** Told of an exception nobody caught, and when the SDK's start is complete (to send what it saved). */
interface ExceptionCallback {
    fun onError(exception: Throwable)

    fun onComplete()
}
