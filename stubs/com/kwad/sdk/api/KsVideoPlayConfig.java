/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: video play options (the code passes none). */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
