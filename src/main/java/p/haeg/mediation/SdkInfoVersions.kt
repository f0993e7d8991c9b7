package p.haeg.mediation

/**
 * The version constant of an ad network's SDK class, read through the registry; "0.0.0" when the
 * class or the constant is not there.
 */
internal fun readSdkVersion(className: String, fieldName: String): String = try {
    AdapterRegistry.instance.readVersionField(Class.forName(className), fieldName)
} catch (e: Throwable) {
    "0.0.0"
}
