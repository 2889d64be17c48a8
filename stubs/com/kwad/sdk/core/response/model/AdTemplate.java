/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: the template holding an ad's data (see AdInfo). */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}
