#version 100
// Food mode white balance: warms the colour temperature and lifts saturation; strength 0 leaves
// the image unchanged, 1 gives the full shift.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float strength;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 warm = source.rgb * vec3(1.0 + 0.12 * strength, 1.0 + 0.03 * strength, 1.0 - 0.12 * strength);
    float luma = dot(warm, vec3(0.299, 0.587, 0.114));
    warm = mix(vec3(luma), warm, 1.0 + 0.3 * strength);
    gl_FragColor = vec4(clamp(warm, 0.0, 1.0), source.a);
}
