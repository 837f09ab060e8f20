// Stand-in for the ad SDK's request: it carries nothing, as no ad server is asked.
package ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
