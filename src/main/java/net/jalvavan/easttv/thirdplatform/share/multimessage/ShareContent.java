/*
 * Generic holder of image, thumbnail, image-list and video values that a platform fills before
 * sharing.
 */
package net.jalvavan.easttv.thirdplatform.share.multimessage;

public class ShareContent<ImageUri, ImageThumb, ImageListUri, VideoUri, VideoThumb> {

    public ImageUri image;
    public ImageThumb imageThumb;
    public ImageListUri imageList;
    public VideoThumb videoThumb;
    public VideoUri video;
    public VideoUri videoSource;
}
