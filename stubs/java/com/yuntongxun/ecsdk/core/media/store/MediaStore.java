package com.yuntongxun.ecsdk.core.media.store;

// Stand-in for the yuntongxun ECSDK store of downloaded media (kept only as a reference).
public class MediaStore {
}
