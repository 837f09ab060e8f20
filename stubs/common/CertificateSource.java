// Stand-in for the client library's certificate interface.
package common;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertificateSource {
    int getHash();

    IObjectWrapper getWrapper();
}
