package com.dalsalor.pregapp.CommonFunctions;

import android.content.Context;
import android.hardware.Camera;

import me.dm7.barcodescanner.core.CameraWrapper;

/**
 * Camera preview surface that is its own holder's callback, as the scanner library's preview is.
 */
public class CameraPreview extends me.dm7.barcodescanner.core.CameraPreview {

    public CameraPreview(Context context, CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback) {
        super(context, cameraWrapper, previewCallback);
    }
}
