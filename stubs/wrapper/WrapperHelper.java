// Stand-in for the client library's wrap and unwrap helpers.
package wrapper;

public final class WrapperHelper {
    public static ObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper.object;
    }
}
