/*
 * Data holder for one music track in the editor: file and tag fields, playback flags and timeline
 * values, with no logic of its own. Callers keep the values consistent with each other; AudioUtil,
 * for example, fills the paths, title, artist and duration of bundled music and sets trimOut to
 * the full duration.
 */
package com.pelbero.obsbot.edit.bean;

/**
 * A music track: the file and its tags, and its placement on the timeline (all times in µs).
 * The Original* values keep the span as first cut; ExtraMusic counts the looped repeats added
 * after it and ExtraMusicLeft the length of the last, partial repeat.
 */
public class MusicInfo {
    /**
     * Public, yet also reached through isSelect and setSelect; both touch the same field.
     */
    public boolean isSelect;
    private String filePath;
    /**
     * Only ever set here; AudioUtil gives it the same path as filePath for bundled music.
     */
    private String exoplayerPath;
    private String title;
    private String artist;
    private int mimeType;
    private boolean isPlay;
    private boolean isPrepare;
    /**
     * True for every new instance, until a caller clears it with setFirstAdd(false).
     */
    private boolean isFirstAdd = true;
    /**
     * Full length of the file in µs, e.g. 180000000 for a three-minute track.
     */
    private long duration;
    /**
     * Placement on the timeline, kept separate from the trim values, which select the part of the
     * file that is played.
     */
    private long inPoint;
    private long outPoint;
    /**
     * Part of the file that is played; an untrimmed track runs from 0 to duration.
     */
    private long trimIn;
    private long trimOut;
    /**
     * Copies of the span as first cut, kept apart so the current values can change while the first
     * cut stays known.
     */
    private long originalInPoint;
    private long originalOutPoint;
    private long originalTrimIn;
    private long originalTrimOut;
    private int extraMusic;
    private long extraMusicLeft;
    private long fadeDuration;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setExoplayerPath(String exoplayerPath) {
        this.exoplayerPath = exoplayerPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setPrepare(boolean prepare) {
        isPrepare = prepare;
    }

    public boolean isFirstAdd() {
        return isFirstAdd;
    }

    public void setFirstAdd(boolean firstAdd) {
        isFirstAdd = firstAdd;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public long getOriginalInPoint() {
        return originalInPoint;
    }

    public void setOriginalInPoint(long originalInPoint) {
        this.originalInPoint = originalInPoint;
    }

    public long getOriginalOutPoint() {
        return originalOutPoint;
    }

    public void setOriginalOutPoint(long originalOutPoint) {
        this.originalOutPoint = originalOutPoint;
    }

    public long getOriginalTrimIn() {
        return originalTrimIn;
    }

    public void setOriginalTrimIn(long originalTrimIn) {
        this.originalTrimIn = originalTrimIn;
    }

    public long getOriginalTrimOut() {
        return originalTrimOut;
    }

    public void setOriginalTrimOut(long originalTrimOut) {
        this.originalTrimOut = originalTrimOut;
    }

    public int getExtraMusic() {
        return extraMusic;
    }

    public void setExtraMusic(int extraMusic) {
        this.extraMusic = extraMusic;
    }

    public long getExtraMusicLeft() {
        return extraMusicLeft;
    }

    public void setExtraMusicLeft(long extraMusicLeft) {
        this.extraMusicLeft = extraMusicLeft;
    }

    public long getFadeDuration() {
        return fadeDuration;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }
}
