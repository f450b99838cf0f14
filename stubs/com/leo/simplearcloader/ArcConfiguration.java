// Stand-in for the loader library com.leo.simplearcloader: what a SimpleArcDialog shows.
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {
    SimpleArcLoader.STYLE style = SimpleArcLoader.STYLE.SIMPLE_ARC;
    String text = "";

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }
}
