/*
 * Like DefaultDistortionFilter, it feeds fixed params and its own shader text to DistortionFilter.
 * Here there are three landmarks, and the third is the point both cheeks are pulled towards.
 */
package com.quamelor.camerax.pro.function.main.effect.render.filter.distortion;

/**
 * Built-in distortion (type 6): slims the first face by pulling the cheeks (landmarks 6 and 26)
 * towards the nose tip (landmark 46).
 */
public class SimpleDistortionFilter extends DistortionFilter {
    /**
     * Inside the radius, each lookup is shifted by (to - from) * strength * k squared, where k
     * falls linearly from 1 at the cheek to 0 at the radius, so the edge blends smoothly. For
     * example, strength 0.1 at the cheek point moves the lookup a tenth of the cheek-to-nose
     * vector away from the nose, which moves the outer contour inwards.
     */
    static final String SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform vec2 points[3];\n"
                    + "uniform int faceCount;\n"
                    + "uniform float radius;\n"
                    + "uniform float strength;\n"
                    + "uniform float aspectRatio;\n"
                    + "vec2 pull(vec2 uv, vec2 from, vec2 to) {\n"
                    + "    vec2 d = (uv - from) * vec2(aspectRatio, 1.0);\n"
                    + "    float dist = length(d);\n"
                    + "    if (dist >= radius) return uv;\n"
                    + "    float k = 1.0 - dist / radius;\n"
                    + "    return uv - (to - from) * strength * k * k;\n"
                    + "}\n"
                    + "void main() {\n"
                    + "    vec2 uv = textureCoordinate;\n"
                    + "    if (faceCount > 0) {\n"
                    + "        uv = pull(uv, points[0], points[2]);\n"
                    + "        uv = pull(uv, points[1], points[2]);\n"
                    + "    }\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, uv);\n"
                    + "}\n";

    public SimpleDistortionFilter() {
        super(null, defaults());
    }

    private static DistortionParams defaults() {
        DistortionParams params = new DistortionParams();
        params.fragmentShader = SHADER;
        params.points = new int[]{6, 26, 46};
        // Radius 0.3 is in face spans, twice the eye radius, because DistortionFilter scales it by
        // the measured landmark distance.
        params.radius = 0.3f;
        params.strength = 0.1f;
        return params;
    }
}
