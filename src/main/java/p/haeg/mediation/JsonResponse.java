/*
 * Holds an HTTP status and body, plus the body deserialized with Gson when a target class is
 * given. Parsing runs each time the body is set, and only for status 200.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonResponse<T> {
    @Nullable
    public final Class<T> type;

    public int statusCode;
    @Nullable
    public T parsed;
    @NonNull
    public String body;
    @NonNull
    public final HttpCallback<T> parser;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Nullable
    public T getParsed() {
        return parsed;
    }

    public void setBody(@Nullable String body) {
        this.body = body;
        parseBody();
    }

    public JsonResponse(int statusCode, @Nullable String body, @Nullable Class<T> type, @NonNull HttpCallback<T> parser) {
        this.type = type;
        this.parser = parser;
        // The status must be set before the body, because setBody parses at once and parseBody
        // checks for 200.
        setStatusCode(statusCode);
        setBody(body);
    }

    @Nullable
    public String getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean isClientError() {
        // Only 400 and 413 count; for example, 404 returns false.
        return this.statusCode == 400 || this.statusCode == 413;
    }

    public boolean isOk() {
        return this.body != null && this.statusCode == 200;
    }

    public final void parseBody() {
        // A 201 response or a missing type leaves parsed as it was.
        if (hasType() && statusCode == 200) {
            try {
                parsed = new Gson().fromJson(body, type);
            } catch (JsonSyntaxException ex) {
                ErrorLogger.log(ex);
            }
        }
    }

}
