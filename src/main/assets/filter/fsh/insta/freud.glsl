#version 100
// Freud: grainy high-contrast monochrome. The noise texture is tiled at one texel per pixel
// (256 px tile) and mid grey adds no grain; strength mixes with the source.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // noise
uniform float strength;
uniform float inputImageTextureWidth;
uniform float inputImageTextureHeight;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec2 noiseCoord = vTextureCoord * vec2(inputImageTextureWidth, inputImageTextureHeight) / 256.0;
    float grain = texture2D(sTexture2, fract(noiseCoord)).r - 0.5;
    float luma = dot(source.rgb, vec3(0.299, 0.587, 0.114));
    luma = clamp((luma - 0.5) * 1.3 + 0.5 + grain * 0.25, 0.0, 1.0);
    gl_FragColor = vec4(mix(source.rgb, vec3(luma), strength), source.a);
}
