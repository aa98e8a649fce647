/*
 * Stand-in for the video player library com.xiao.nicevideoplayer, which no registry serves:
 * one clarity of a video, its name, its description and its stream's URL.
 */
package com.xiao.nicevideoplayer;

public class Clarity {
    public final String grade;
    public final String p;
    public final String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
