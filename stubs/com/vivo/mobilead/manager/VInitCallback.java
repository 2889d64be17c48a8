/* Stand-in for vivo's ad SDK (com.vivo.mobilead): the init callback (its method name as called). */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
