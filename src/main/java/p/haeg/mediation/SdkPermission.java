package p.haeg.mediation;

/** The permissions the SDK's requests need: without them pending requests wait. */
public enum SdkPermission {
    REQUIRED("android.permission.INTERNET");

    private final String value;

    SdkPermission(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
