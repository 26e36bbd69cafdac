package com.talbevel.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talbevel.app.uilib.R;

import java.io.File;

/**
 * Helpers of the camera recording screens: camera orientation and count, the preview layout
 * of a recording made with the front ("front") or back ("back") camera, dp to px.
 */
@SuppressWarnings("deprecation")
public class CameraRecordUtil {

    /** True for a front-camera recording made of more than one clip. */
    public static boolean checkFrontMultipleVideo(String cameraFacing, int videoCount) {
        return cameraFacing != null && cameraFacing.equalsIgnoreCase("front") && videoCount > 1;
    }

    /** True for a recording of exactly one clip, from the front or the back camera. */
    public static boolean checkFrontBackSingleVideo(String cameraFacing, int videoCount) {
        return cameraFacing != null && (cameraFacing.equalsIgnoreCase("front") || cameraFacing.equalsIgnoreCase("back"))
                && videoCount == 1;
    }

    public static int convertDpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Turns the camera preview so that it is upright for the current rotation of the screen
     * (front cameras are mirrored).
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** "true" when the device has any camera, otherwise "false". */
    public static String checkCameraExist(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
    }

    public static int getNoOfCamera() {
        return Camera.getNumberOfCameras();
    }

    /** Local file path of a picked image or video (a content document is copied to the cache). */
    public static String getPath(Context context, Uri uri) {
        return ApplicationUtil.getUpdatedPathFromURI(context, uri);
    }

    /**
     * Gives the preview layout the size of the camera surface and, when framePreviews names an
     * image file, shows that frame as its background.
     */
    public static void setFramePreviewLayoutParam(LinearLayout layout, Context context, String framePreviews) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, 0);
        }
        params.width = context.getResources().getDimensionPixelSize(R.dimen.camerasurface_width);
        params.height = context.getResources().getDimensionPixelSize(R.dimen.camerasurface_height);
        layout.setLayoutParams(params);
        if (framePreviews != null && new File(framePreviews).isFile()) {
            Drawable frame = Drawable.createFromPath(framePreviews);
            if (frame != null) {
                layout.setBackground(frame);
            }
        }
    }

    /**
     * A single clip fills the preview area; several front-camera clips keep the camera surface
     * size set by setFramePreviewLayoutParam.
     */
    public static void setPreviewLinearLayoutParams(LinearLayout layout, String cameraFacing, int videoCount) {
        if (checkFrontBackSingleVideo(cameraFacing, videoCount)) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layout.setLayoutParams(params);
            }
        }
    }
}
