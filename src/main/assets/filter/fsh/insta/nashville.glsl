#version 100
// Nashville: colour curves from the nashville map; strength mixes with the source.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // nashville curves
uniform float strength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 c;
    c.r = texture2D(sTexture2, vec2(source.r, 0.16666)).r;
    c.g = texture2D(sTexture2, vec2(source.g, 0.5)).g;
    c.b = texture2D(sTexture2, vec2(source.b, 0.83333)).b;
    gl_FragColor = vec4(mix(source.rgb, c, strength), source.a);
}
