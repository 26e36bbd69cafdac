package com.google.android.exoplayer.framework;

import com.google.android.exoplayer.util.Util;

/**
 * Sample list of the player screens. The app plays only its own media (the URL comes from the
 * screen's sample source), so the list holds one local entry, without content id or DRM provider.
 */
public final class Samples {

    /** One playable item: its name, content id, DRM provider, URI and content type. */
    public static final class Sample {
        public final String name;
        /** Content id, used for DRM licence requests. */
        public final String contentId;
        /** DRM provider. */
        public final String provider;
        public final String uri;
        public final int type;

        public Sample(String name, String contentId, String provider, String uri, int type) {
            this.name = name;
            this.contentId = contentId;
            this.provider = provider;
            this.uri = uri;
            this.type = type;
        }
    }

    /** The entries the screens list; the first one gives the content id and provider. */
    public static final Sample[] LOCAL = new Sample[]{
            new Sample("Local media", "", "", "", Util.TYPE_OTHER),
    };

    private Samples() {
    }
}
