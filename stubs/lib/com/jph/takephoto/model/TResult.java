/*
 * Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/** The pictures of one TakePhoto call. */
public class TResult {

    private final List<TImage> images = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        result.images.add(image);
        return result;
    }

    public List<TImage> getImages() {
        return images;
    }
}
