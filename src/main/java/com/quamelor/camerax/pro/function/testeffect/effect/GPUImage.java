package com.quamelor.camerax.pro.function.testeffect.effect;

/**
 * Image-effect settings shared with the renderer: how a picture is fitted into the output frame.
 */
public class GPUImage {

    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }
}
