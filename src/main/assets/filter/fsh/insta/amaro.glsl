#version 100
// Amaro: the blowout image is overlaid through the 2D overlay map (x = blowout, y = source), then
// the colour curves (rows r, g, b of the amaro map) are applied; strength mixes with the source.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // blowout
uniform sampler2D sTexture3; // overlay map
uniform sampler2D sTexture4; // amaro curves
uniform float strength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 blowout = texture2D(sTexture2, vTextureCoord).rgb;
    vec3 c;
    c.r = texture2D(sTexture3, vec2(blowout.r, source.r)).r;
    c.g = texture2D(sTexture3, vec2(blowout.g, source.g)).g;
    c.b = texture2D(sTexture3, vec2(blowout.b, source.b)).b;
    c.r = texture2D(sTexture4, vec2(c.r, 0.16666)).r;
    c.g = texture2D(sTexture4, vec2(c.g, 0.5)).g;
    c.b = texture2D(sTexture4, vec2(c.b, 0.83333)).b;
    gl_FragColor = vec4(mix(source.rgb, c, strength), source.a);
}
