package com.quamelor.camerax.pro.function.main.effect.render.filter.shader;

import java.util.ArrayList;
import java.util.List;

/** A shader effect (type 0): the "glsl" file's text and the images bound as extra textures. */
public class ShaderParams {
    public String fragmentShader;
    public final List<String> textures = new ArrayList<>();
}
