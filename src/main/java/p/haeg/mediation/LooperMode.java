package p.haeg.mediation;

/** Which looper a task's result is delivered on: the main thread or the SDK's background looper. */
public enum LooperMode {
    MAIN,
    BACKGROUND
}
