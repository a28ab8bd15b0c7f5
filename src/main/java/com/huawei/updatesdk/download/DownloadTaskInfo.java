/*
 * Describes one APK download: its source URL, its expected hash, its total size, its progress so
 * far and a caller tag. URL and hash can only be set through the four-argument constructor. Total,
 * progress and tag also have setters.
 */
package com.huawei.updatesdk.download;

/**
 * One APK download: where from, its expected hash and size, its progress and the caller's tag
 */
public class DownloadTaskInfo {
    private String url;
    private String hash;
    private long total;
    /**
     * Starts at zero, and only setProgress changes it.
     */
    private long progress;
    private String tag;

    public DownloadTaskInfo() {
    }

    public DownloadTaskInfo(String url, String hash, long total, String tag) {
        this.url = url;
        this.hash = hash;
        this.total = total;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
