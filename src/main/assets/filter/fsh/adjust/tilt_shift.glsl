#version 100
// Linear tilt-shift: the sharp band is horizontal, through center.y.
// Pixels within blurSize / 2 of the focus stay sharp; beyond it a 12-tap disc blur grows
// with the distance (up to 8 texels, texelSize = 1 / size).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 center;
uniform float blurSize;
uniform vec2 texelSize;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    float d = abs(vTextureCoord.y - center.y);
    float amount = smoothstep(blurSize * 0.5, blurSize * 0.5 + 0.25, d);
    vec2 r = texelSize * 8.0 * amount;
    vec3 sum = source.rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(1.0, 0.0)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(-1.0, 0.0)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(0.0, 1.0)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(0.0, -1.0)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(0.7, 0.7)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(-0.7, 0.7)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(0.7, -0.7)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(-0.7, -0.7)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(0.5, 0.0)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(-0.5, 0.0)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(0.0, 0.5)).rgb;
    sum += texture2D(sTexture, vTextureCoord + r * vec2(0.0, -0.5)).rgb;
    gl_FragColor = vec4(sum / 13.0, source.a);
}
