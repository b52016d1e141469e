package com.quamelor.camerax.pro.function.main.glessential.texture;

/**
 * The camera's external texture. CameraFilter creates it once and sets created.
 */
public class OesTexture {
    public int textureId;
    public boolean created;
}
