// Stand-in for the loader library com.leo.simplearcloader, which no registry here serves: a plain spinning progress view.
package com.leo.simplearcloader;

import android.content.Context;
import android.widget.ProgressBar;

public class SimpleArcLoader extends ProgressBar {

    public enum STYLE { SIMPLE_ARC }

    public SimpleArcLoader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
