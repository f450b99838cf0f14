// Stand-in for the loader library com.leo.simplearcloader: what a SimpleArcDialog shows.
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {
    String text = "";

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        // SIMPLE_ARC, the only style here, is what SimpleArcDialog always shows
    }

    public void setText(String text) {
        this.text = text;
    }
}
