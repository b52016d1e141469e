#version 100
// Skin smoothing, level 1 of 5: a bilateral blur over 12 samples, texelWidthOffset /
// texelHeightOffset apart (two texels), that skips strong edges; the result is mixed back into
// the source (more at higher levels) and lifted a little.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float texelWidthOffset;
uniform float texelHeightOffset;

const float smoothing = 0.3;
const float lift = 0.02;

vec3 sampleAt(vec2 step, vec3 centre, inout float weightSum) {
    vec3 c = texture2D(sTexture, vTextureCoord + step * vec2(texelWidthOffset, texelHeightOffset)).rgb;
    float w = 1.0 - clamp(distance(c, centre) * 3.0, 0.0, 1.0);
    weightSum += w;
    return c * w;
}

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    float weightSum = 1.0;
    vec3 sum = source.rgb;
    sum += sampleAt(vec2(-1.0, 0.0), source.rgb, weightSum);
    sum += sampleAt(vec2(1.0, 0.0), source.rgb, weightSum);
    sum += sampleAt(vec2(0.0, -1.0), source.rgb, weightSum);
    sum += sampleAt(vec2(0.0, 1.0), source.rgb, weightSum);
    sum += sampleAt(vec2(-1.0, -1.0), source.rgb, weightSum);
    sum += sampleAt(vec2(1.0, 1.0), source.rgb, weightSum);
    sum += sampleAt(vec2(-1.0, 1.0), source.rgb, weightSum);
    sum += sampleAt(vec2(1.0, -1.0), source.rgb, weightSum);
    sum += sampleAt(vec2(-2.0, 0.0), source.rgb, weightSum);
    sum += sampleAt(vec2(2.0, 0.0), source.rgb, weightSum);
    sum += sampleAt(vec2(0.0, -2.0), source.rgb, weightSum);
    sum += sampleAt(vec2(0.0, 2.0), source.rgb, weightSum);
    vec3 smoothed = mix(source.rgb, sum / weightSum, smoothing);
    smoothed = clamp(smoothed + lift * (1.0 - smoothed), 0.0, 1.0);
    gl_FragColor = vec4(smoothed, source.a);
}
