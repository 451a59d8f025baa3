// Stand-in for Google Mobile Ads' InitializationStatus (com.google.android.gms.ads.initialization):
// no mediation adapters exist here, so the map is empty.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();

    InitializationStatus NO_ADAPTERS = Collections::emptyMap;
}
