// Stand-in for the client library's API key: it names the API.
package internal;

/**
 * Compares by identity, while the library's ApiKey compares the API and options.
 */
public final class ApiKey<O> {
    private final String apiName;

    public ApiKey(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }
}
