package com.quamelor.camerax.pro.function.main.effect.render.filter.distortion;

/**
 * A face distortion effect (type 2): the "glsl" file's text, the landmarks (of 106) whose
 * positions the shader gets, and its radius (in face widths) and strength.
 */
public class DistortionParams {
    public String fragmentShader;
    public int[] points = new int[0];
    public float radius;
    public float strength;
}
