#version 100
// Vignette: darkens towards the corners; strength 0 leaves the image, 1 makes the corners black.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float strength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    float d = distance(vTextureCoord, vec2(0.5)) * 1.41421;
    float shade = 1.0 - strength * smoothstep(0.35, 1.0, d);
    gl_FragColor = vec4(source.rgb * shade, source.a);
}
