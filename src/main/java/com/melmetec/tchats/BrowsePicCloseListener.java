/*
 * Finishes the BrowsePicFile screen when the clicked position is 0; every other position is
 * ignored, and onClick returns true in all cases.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

class BrowsePicCloseListener implements PositionClickListener {
    final BrowsePicFile file;
    
    BrowsePicCloseListener(BrowsePicFile file) {
        this.file = file;
    }
    
    @Override
    public boolean onClick(int position) {
        switch (position) {
            case 0:
                file.finish();
                break;
            default:
                break;
        }
        return true;
    }
}
