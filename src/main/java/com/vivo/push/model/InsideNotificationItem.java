/*
 * Extends the app-facing notification with a target type and content, and with a flag for showing
 * big pictures on mobile data.
 */
package com.vivo.push.model;

/** A notification as the push service sends it. */
public class InsideNotificationItem extends UPSNotificationMessage {
    private int targetType;
    private String tragetContent;
    private boolean showBigPicOnMobileNet;

    public int getTargetType() { return targetType; }
    public void setTargetType(int targetType) { this.targetType = targetType; }
    public String getTragetContent() { return tragetContent; }
    public void setTragetContent(String tragetContent) { this.tragetContent = tragetContent; }
    public boolean isShowBigPicOnMobileNet() { return showBigPicOnMobileNet; }
    public void setShowBigPicOnMobileNet(boolean show) { this.showBigPicOnMobileNet = show; }

    /**
     * Clears the URL through the parent's setter, so getCoverUrl then returns null.
     */
    public void clearCoverUrl() {
        setCoverUrl(null);
    }

    public void clearPurePicUrl() {
        setPurePicUrl(null);
    }
}
