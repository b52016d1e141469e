#version 100
// 1977: colour curves from the n1977 map, then the blowout image is multiplied in
// (mid grey leaves the colour unchanged); strength mixes with the source.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // n1977 curves
uniform sampler2D sTexture3; // n1977 blowout
uniform float strength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 c;
    c.r = texture2D(sTexture2, vec2(source.r, 0.16666)).r;
    c.g = texture2D(sTexture2, vec2(source.g, 0.5)).g;
    c.b = texture2D(sTexture2, vec2(source.b, 0.83333)).b;
    c = clamp(c * texture2D(sTexture3, vTextureCoord).rgb * 2.0, 0.0, 1.0);
    gl_FragColor = vec4(mix(source.rgb, c, strength), source.a);
}
