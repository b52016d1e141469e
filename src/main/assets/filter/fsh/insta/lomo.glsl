#version 100
// Lomo: colour curves from the lomo map, then a vignette: the vignette map is a falloff curve
// read by the distance from the centre (x = 0 at the centre, 1 at the corners).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // lomo curves
uniform sampler2D sTexture3; // vignette falloff
uniform float strength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 c;
    c.r = texture2D(sTexture2, vec2(source.r, 0.16666)).r;
    c.g = texture2D(sTexture2, vec2(source.g, 0.5)).g;
    c.b = texture2D(sTexture2, vec2(source.b, 0.83333)).b;
    float d = clamp(distance(vTextureCoord, vec2(0.5)) * 1.41421, 0.0, 1.0);
    c *= texture2D(sTexture3, vec2(d, 0.5)).r;
    gl_FragColor = vec4(mix(source.rgb, c, strength), source.a);
}
