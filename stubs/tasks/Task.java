// Stand-in for the client library's task: the result of a call that completes later.
package tasks;

public class Task<T> {
    boolean complete;
    T result;
    Exception exception;

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
