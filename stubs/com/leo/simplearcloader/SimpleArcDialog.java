// Stand-in for the loader library com.leo.simplearcloader: a dialog with a spinning loader and the configured text.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {
    private ArcConfiguration configuration;

    public SimpleArcDialog(Context context) {
        super(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new SimpleArcLoader(getContext()));
        TextView text = new TextView(getContext());
        text.setText(configuration.text);
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
