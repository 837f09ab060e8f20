// Stand-in for the ad SDK's view delegate: it keeps the listener, size and unit id it is given.
package com.google.android.gms.internal.ads;

import adsdk.AdListener;
import adsdk.AdSize;

public final class vx {
    private AdListener listener;
    private AdSize size;
    private String unitId;

    public AdListener e() {
        return listener;
    }

    public AdSize f() {
        return size;
    }

    public String h() {
        return unitId;
    }

    public void m(AdListener listener) {
        this.listener = listener;
    }

    public void o(AdSize size) {
        this.size = size;
    }

    public void q(String unitId) {
        this.unitId = unitId;
    }
}
