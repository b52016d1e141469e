/*
 * On each frame, setUniforms converts the configured landmarks of face 0 from pixel coordinates in
 * the face-detection frame to texture coordinates with y flipped. It also scales the radius by
 * that face's span before passing everything to the shader. The shader text comes from params, so
 * built-in subclasses and loaded effects share this code.
 */
package com.quamelor.camerax.pro.function.main.effect.render.filter.distortion;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.quamelor.camerax.pro.function.main.effect.render.gl.base.EffectProgram;

/**
 * Warps the first tracked face through the effect's shader. Uniforms: points[] (the params'
 * landmarks in texture coordinates), pointCount, radius (texture units), strength, aspectRatio
 * and faceCount (0 when no face is tracked, so the shader can copy the image unchanged).
 */
public class DistortionFilter extends EffectProgram {
    public final String folder;
    public final DistortionParams params;

    public DistortionFilter(String folder, DistortionParams params) {
        this.folder = folder;
        this.params = params;
    }

    @Override
    protected String getFragmentShader() {
        return params.fragmentShader;
    }

    @Override
    public boolean needsFace() {
        return true;
    }

    @Override
    protected void setUniforms() {
        super.setUniforms();
        int count = params.points.length;
        float[] coords = new float[count * 2];
        float radius = 0f;
        // Without a face, or without a usable frame size, the points and the radius stay 0, and
        // faceCount 0 lets the shader skip warping.
        boolean hasFace = faceCount > 0 && faces != null && faceWidth > 0 && faceHeight > 0;
        if (hasFace) {
            PointF[] face = faces[0];
            for (int i = 0; i < count; i++) {
                PointF p = face[params.points[i]];
                coords[i * 2] = p.x / faceWidth;
                coords[i * 2 + 1] = 1f - p.y / faceHeight;
            }
            // The pixel distance between landmarks 0 and 32, divided by faceWidth, gives the face
            // span in texture units. For example, 300 px in a 720-px frame times radius 0.15 gives
            // about 0.0625.
            radius = (float) Math.hypot(face[32].x - face[0].x, face[32].y - face[0].y)
                    / faceWidth * params.radius;
        }
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "faceCount"), hasFace ? 1 : 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "pointCount"), count);
        if (count > 0) {
            GLES20.glUniform2fv(GLES20.glGetUniformLocation(program, "points"), count, coords, 0);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "radius"), radius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "strength"), params.strength);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "aspectRatio"),
                height == 0 ? 1f : (float) width / height);
    }
}
