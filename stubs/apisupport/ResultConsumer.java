// Stand-in for the client library's call body: it runs against the connected client and completes
// the task source.
package apisupport;

public interface ResultConsumer<C, S> {
    void accept(C client, S taskSource);
}
