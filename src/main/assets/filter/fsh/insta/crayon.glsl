#version 100
// Crayon: Sobel edges one texel apart (singleStepOffset) darken the outlines, and the colours are
// flattened into a few bands; strength scales the edge darkness.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 singleStepOffset;
uniform float strength;

float luma(vec2 offset) {
    return dot(texture2D(sTexture, vTextureCoord + offset * singleStepOffset).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    float tl = luma(vec2(-1.0, -1.0));
    float t = luma(vec2(0.0, -1.0));
    float tr = luma(vec2(1.0, -1.0));
    float l = luma(vec2(-1.0, 0.0));
    float r = luma(vec2(1.0, 0.0));
    float bl = luma(vec2(-1.0, 1.0));
    float b = luma(vec2(0.0, 1.0));
    float br = luma(vec2(1.0, 1.0));
    float gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);
    float gy = (bl + 2.0 * b + br) - (tl + 2.0 * t + tr);
    float edge = clamp(length(vec2(gx, gy)) * strength, 0.0, 1.0);
    vec3 bands = floor(source.rgb * 6.0 + 0.5) / 6.0;
    vec3 paper = mix(bands, vec3(1.0), 0.15);
    gl_FragColor = vec4(paper * (1.0 - edge), source.a);
}
