#version 100
// Kevin: colour curves only, one row per channel in the kevin map.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // kevin curves

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 c;
    c.r = texture2D(sTexture2, vec2(source.r, 0.16666)).r;
    c.g = texture2D(sTexture2, vec2(source.g, 0.5)).g;
    c.b = texture2D(sTexture2, vec2(source.b, 0.83333)).b;
    gl_FragColor = vec4(c, source.a);
}
