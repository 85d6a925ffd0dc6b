/*
 * Runnable that shows or hides an OfVMessageLeftStaticImage's image and indicator views together.
 * The show-or-hide choice is fixed at construction and applied whenever run is called.
 */
package com.melmetec.tchat.view;

import android.view.View;

class ImageVisibilityUpdater implements Runnable {
    final OfVMessageLeftStaticImage image;
    private final boolean visible;

    ImageVisibilityUpdater(OfVMessageLeftStaticImage image, boolean visible) {
        this.image = image;
        this.visible = visible;

    }

    @Override
    public void run() {
        // both views are shown or hidden together
        this.image.imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // GONE rather than INVISIBLE is used, so a hidden pair gives up its layout space.
        this.image.indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
