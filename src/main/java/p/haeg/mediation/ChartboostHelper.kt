/*
 * Holds Chartboost helpers: a version gate for the installed SDK and decoding of ad content by its
 * declared code type.
 */
package p.haeg.mediation

import android.util.Base64
import com.chartboost.sdk.Chartboost
import java.nio.charset.StandardCharsets

object ChartboostHelper {

    /**
     * Version 9.4.1 itself yields false; only versions that compare above it pass.
     */
    fun isSdkVersionSupported() = compareVersions(
        Chartboost.getSDKVersion(),
        "9.4.1"
    ) > 0

    fun decodeContent(codeType: String?, encodedContent: String?): String? {
        // "base64" decodes the content, an empty code type returns it unchanged, and any other
        // value, including null, yields null.
        return when {
            codeType == "base64" -> decodeBase64(encodedContent)
            codeType == "" -> encodedContent
            else -> null
        }
    }

    fun decodeBase64(encodedContent: String?): String {
        // The bytes from Android's DEFAULT Base64 decoding are read as UTF-8.
        return String(
            Base64.decode(encodedContent, Base64.DEFAULT),
            StandardCharsets.UTF_8
        )
    }
}
