#version 100
// Skin tone: brightens with a log curve whose strength is "tone" (0.1 to 0.7) and warms the
// result slightly towards a rosy tint.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float tone;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    float beta = 1.0 + tone * 10.0;
    vec3 lifted = log(source.rgb * (beta - 1.0) + 1.0) / log(beta);
    vec3 rosy = lifted * vec3(1.0, 1.0 - 0.08 * tone, 1.0 - 0.04 * tone);
    gl_FragColor = vec4(clamp(rosy, 0.0, 1.0), source.a);
}
