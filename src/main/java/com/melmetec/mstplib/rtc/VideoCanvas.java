package com.melmetec.mstplib.rtc;

import android.view.SurfaceView;

/**
 * Pairs a SurfaceView with the user id whose video it shows; a null mstpId means no user is bound
 * yet.
 */
public class VideoCanvas {
    //视频/屏幕共享对应的用户ID
    private String mstpId;
    //用于视频画面显示的SurfaceView
    private SurfaceView surfaceView;
    
    /**
     * @param surfaceView 用于视频画面显示的SurfaceView
     */
    public VideoCanvas(SurfaceView surfaceView) {
        // Delegates with a null user id, which can be filled in later through setMstpId.
        this(surfaceView, null);
    }

    /**
     * @param surfaceView 用于视频画面显示的SurfaceView
     * @param mstpId      对应的用户ID
     */
    public VideoCanvas(SurfaceView surfaceView, String mstpId) {
        this.surfaceView = surfaceView;
        this.mstpId = mstpId;
    }

    /**
     * @return the mstpId
     */
    public String getMstpId() {
        return mstpId;
    }

    /**
     * @param mstpId the mstpId to set
     */
    public void setMstpId(String mstpId) {
        this.mstpId = mstpId;
    }

    /**
     * @return the surfaceView
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * @param surfaceView the surfaceView to set
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

}
