// Stand-in for the client library's certificate interface.
package common;

import wrapper.ObjectWrapper;

public interface CertificateSource {
    int getHash();

    ObjectWrapper getWrapper();
}
