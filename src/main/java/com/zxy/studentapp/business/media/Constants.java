/*
 * Shared integer request, result and choice codes for photo, video and camera requests, a
 * permission prompt, a result value, and choosing between picking media, taking a photo or
 * recording video.
 */
package com.zxy.studentapp.business.media;

public class Constants {

    public static final int TAKE_PIC_REQUEST = 0x13;      //相片相机请求

    public static final int TAKE_VIDEO_REQUEST = 0x12;    //视频相机请求

    public static final int RESULT_OK = 0x11;

    public static final int PIC_OR_VIDEO = 0x20;          //选择照片或视频

    public static final int TAKE_PIC = 0x21;              //拍照

    public static final int TAKE_VIDEO = 0x22;            //录像

    public static final int TAKE_CAMERA_REQUEST = 0x14;     //拍照

    public static final int TAKE_CAMERA_REQUEST2 = 0x33;    //拍照

    public static final int PERMISSION = 0x30;              //权限

}
