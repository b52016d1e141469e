package com.quamelor.camerax.pro.function.main.effect.render.filter.makeup;

/** A makeup effect (type 4): one image laid over the box of the given landmarks, at intensity. */
public class MakeupParams {
    public String image;
    public int[] points = new int[0];
    public float intensity = 1f;
}
