package com.talbevel.teacher.whiteboard;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talbevel.app.util.ApplicationConstantTeacher;

import java.io.IOException;

/**
 * A SurfaceView that shows the preview of a Camera while the whiteboard recording
 * has not ended.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceHolder holder;

    protected CameraPreview() {
        super(null);
        holder = getHolder();
        holder.addCallback(this);
    }

    public void startPreview(Camera camera) {
        // Once WHITEBOARD_END_RECORDING is true, this call does nothing.
        if(!ApplicationConstantTeacher.WHITEBOARD_END_RECORDING) {
            // Important: Call startPreview() to start updating the preview
            // surface. Preview must be started before you can take a picture.

            if (holder.getSurface() == null) {
                // preview surface does not exist
                return;
            }

            // The camera is stored first so that later surface callbacks reuse it.
            setCamera(camera);

            // Failures are only logged, and the preview stays stopped.
            try {
                this.camera.setPreviewDisplay(holder);
                this.camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }


    public void setCamera(Camera cam) {
        camera = cam;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // A size or format change restarts the preview with the last stored camera.
        if(!ApplicationConstantTeacher.WHITEBOARD_END_RECORDING) {
            // restart the preview with the current camera
            startPreview(camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.

        if(!ApplicationConstantTeacher.WHITEBOARD_END_RECORDING) {
            try {
                // The camera may not be set yet when the surface appears. The preview then starts
                // only on a later startPreview call.
                if (camera != null){
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();

                }else{
                    System.out.println("camera is null in preview");
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d(VIEW_LOG_TAG, "Error setting camera preview: " + e.getMessage());
            }
        }else{
            System.out.println("camera end recording is not false");
        }
    }

    /**
     * Nothing is stopped or released here when the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
