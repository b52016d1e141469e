#version 100
// Hudson: the background image is overlaid through the 2D overlay map (x = background, y = source),
// then the colour curves (rows r, g, b of the hudson map) are applied; strength mixes with the source.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // hudson background
uniform sampler2D sTexture3; // overlay map
uniform sampler2D sTexture4; // hudson curves
uniform float strength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 background = texture2D(sTexture2, vTextureCoord).rgb;
    vec3 c;
    c.r = texture2D(sTexture3, vec2(background.r, source.r)).r;
    c.g = texture2D(sTexture3, vec2(background.g, source.g)).g;
    c.b = texture2D(sTexture3, vec2(background.b, source.b)).b;
    c.r = texture2D(sTexture4, vec2(c.r, 0.16666)).r;
    c.g = texture2D(sTexture4, vec2(c.g, 0.5)).g;
    c.b = texture2D(sTexture4, vec2(c.b, 0.83333)).b;
    gl_FragColor = vec4(mix(source.rgb, c, strength), source.a);
}
