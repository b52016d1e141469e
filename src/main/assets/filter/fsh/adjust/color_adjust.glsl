#version 100
// Colour look of the built-in filters: brightness, contrast around mid grey, saturation around
// the luma, then a tint colour blended in by tintStrength (soft-light style, keeps the luma).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float saturation;
uniform float contrast;
uniform float brightness;
uniform vec3 tint;
uniform float tintStrength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 c = source.rgb + brightness;
    c = (c - 0.5) * contrast + 0.5;
    float luma = dot(c, vec3(0.299, 0.587, 0.114));
    c = mix(vec3(luma), c, saturation);
    vec3 tinted = luma * tint * 1.6;
    c = mix(c, tinted, tintStrength);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), source.a);
}
