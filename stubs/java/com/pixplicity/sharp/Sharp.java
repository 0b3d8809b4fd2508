// Stand-in for Sharp (com.pixplicity.sharp), which no registry here serves: the served
// AndroidSVG (com.caverock.androidsvg) parses the SVG and renders it into the ImageView.
package com.pixplicity.sharp;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class Sharp {
    private final SVG mSvg;

    private Sharp(SVG svg) {
        mSvg = svg;
    }

    public static Sharp loadString(String svg) {
        try {
            return new Sharp(SVG.getFromString(svg));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void into(ImageView view) {
        // A Picture draws only on a software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setImageDrawable(new PictureDrawable(mSvg.renderToPicture()));
    }
}
