/*
 * Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package com.jph.takephoto.model;

/** The crop's aspect ratio (aspectX:aspectY). */
public class CropOptions {

    private int aspectX = 1;
    private int aspectY = 1;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /** This stand-in always crops itself (around the picture's centre). */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
