/*
 * Serializable clip summary: a float totalSecond, an int numClips and a list of InterClip spans,
 * each with a start second, a stop second and a score. numClips and the list are set
 * independently, so nothing keeps numClips equal to the list size. toString calls each InterClip's
 * toString through the list.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class ClipBean implements Serializable {
    private static final long serialVersionUID = 5811248563351216262L;
    private float totalSecond;
    /**
     * Independent of interClips, since setting one never changes the other. For example, numClips
     * 3 with a two-element list stays exactly as set.
     */
    private int numClips;

    /**
     * Stored by reference and null until setInterClips is called, in which case toString prints
     * interClips=null.
     */
    private List<InterClip> interClips;

    public List<InterClip> getInterClips() {
        return interClips;
    }

    public int getNumClips() {
        return numClips;
    }

    public float getTotalSecond() {
        return totalSecond;
    }

    public void setInterClips(List<InterClip> interClips) {
        this.interClips = interClips;
    }

    public void setNumClips(int numClips) {
        this.numClips = numClips;
    }

    public void setTotalSecond(float totalSecond) {
        this.totalSecond = totalSecond;
    }

    @NonNull
    @Override
    public String toString() {
        return "ClipBean{" +
                "totalSecond=" + totalSecond +
                ", numClips=" + numClips +
                ", interClips=" + interClips +
                '}';
    }

    /**
     * One scored span of the clip. startSecond and stopSecond are not checked against each other
     * or against totalSecond.
     */
    public static class InterClip implements Serializable {
        /**
         * Has its own serialVersionUID and must remain Serializable, because serializing a
         * ClipBean whose list holds non-serializable elements throws NotSerializableException.
         */
        private static final long serialVersionUID = -2089900572838827967L;
        private float startSecond;
        private float stopSecond;
        private float score;

        public float getScore() {
            return score;
        }

        public float getStartSecond() {
            return startSecond;
        }

        public float getStopSecond() {
            return stopSecond;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setStartSecond(float startSecond) {
            this.startSecond = startSecond;
        }

        public void setStopSecond(float stopSecond) {
            this.stopSecond = stopSecond;
        }

        @NonNull
        @Override
        public String toString() {
            return "InterClip{" +
                    "startSecond=" + startSecond +
                    ", stopSecond=" + stopSecond +
                    ", score=" + score +
                    '}';
        }
    }


}
