/*
 * Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package com.jph.takephoto.compress;

/** Compression limits: the file's size in bytes and the picture's longer side in pixels. */
public class CompressConfig {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
