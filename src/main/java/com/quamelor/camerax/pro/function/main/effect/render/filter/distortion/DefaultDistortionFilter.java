/*
 * Supplies a fixed DistortionParams with its own shader text, so DistortionFilter does all uniform
 * setup and drawing. No folder is passed because nothing is loaded from disk.
 */
package com.quamelor.camerax.pro.function.main.effect.render.filter.distortion;

/** Built-in distortion (type 5): enlarges both eyes (landmarks 74 and 77) of the first face. */
public class DefaultDistortionFilter extends DistortionFilter {
    /**
     * Each eye's lookup is pulled towards its centre by factor k, which rises from 1 - strength at
     * the centre to 1 at the radius, and this magnifies the area. For example, strength 0.2 at
     * distance 0 gives k = 0.8, a 1.25x zoom. Distances are scaled by aspectRatio in x so the
     * region is round on screen.
     */
    static final String SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform vec2 points[2];\n"
                    + "uniform int faceCount;\n"
                    + "uniform float radius;\n"
                    + "uniform float strength;\n"
                    + "uniform float aspectRatio;\n"
                    + "vec2 enlarge(vec2 uv, vec2 c) {\n"
                    + "    vec2 d = (uv - c) * vec2(aspectRatio, 1.0);\n"
                    + "    float dist = length(d);\n"
                    + "    if (dist >= radius) return uv;\n"
                    + "    float k = 1.0 - strength * (1.0 - dist * dist / (radius * radius));\n"
                    + "    return c + (uv - c) * k;\n"
                    + "}\n"
                    + "void main() {\n"
                    + "    vec2 uv = textureCoordinate;\n"
                    + "    if (faceCount > 0) {\n"
                    + "        uv = enlarge(uv, points[0]);\n"
                    + "        uv = enlarge(uv, points[1]);\n"
                    + "    }\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, uv);\n"
                    + "}\n";

    public DefaultDistortionFilter() {
        super(null, defaults());
    }

    private static DistortionParams defaults() {
        DistortionParams params = new DistortionParams();
        params.fragmentShader = SHADER;
        params.points = new int[]{74, 77};
        // 0.15 is multiplied by the face span measured in DistortionFilter and is not used
        // directly as texture units.
        params.radius = 0.15f;
        params.strength = 0.2f;
        return params;
    }
}
