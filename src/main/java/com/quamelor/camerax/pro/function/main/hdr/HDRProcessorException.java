package com.quamelor.camerax.pro.function.main.hdr;

/** Why an HDR merge could not run; see the codes. */
public class HDRProcessorException extends Exception {
    /** No images, or an even number of them (there must be one middle exposure). */
    public static final int INVALID_N_IMAGES = 0;
    /** The images are not all the same size: nothing can be merged. */
    public static final int UNEQUAL_SIZES = 1;

    private final int code;

    public HDRProcessorException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
