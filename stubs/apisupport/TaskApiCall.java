// Stand-in for the client library's API call: the call body and what it needs.
package apisupport;

import com.google.android.gms.common.Feature;

public class TaskApiCall {
    private final ResultConsumer consumer;

    private TaskApiCall(ResultConsumer consumer) {
        this.consumer = consumer;
    }

    public static TaskApiCallBuilder builder() {
        return new TaskApiCallBuilder();
    }

    public ResultConsumer getConsumer() {
        return consumer;
    }

    public static class TaskApiCallBuilder {
        private ResultConsumer consumer;
        private Feature[] features;
        private boolean autoResolve = true;

        public TaskApiCallBuilder setFeatures(Feature[] features) {
            this.features = features;
            return this;
        }

        public TaskApiCallBuilder setAutoResolve(boolean autoResolve) {
            this.autoResolve = autoResolve;
            return this;
        }

        public TaskApiCallBuilder setCall(ResultConsumer consumer) {
            this.consumer = consumer;
            return this;
        }

        /**
         * Features and auto-resolve are dropped here, while the library's TaskApiCall keeps both.
         */
        public TaskApiCall build() {
            return new TaskApiCall(consumer);
        }
    }
}
