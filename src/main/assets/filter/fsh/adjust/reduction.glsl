#version 100
// Noise reduction: a 3 x 3 bilateral average (texelSize = 1 / size) whose neighbours count less
// the more their colour differs, so edges stay sharp while flat areas lose their grain.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 texelSize;

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    vec3 sum = source.rgb;
    float weightSum = 1.0;
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            if (x == 0 && y == 0) {
                continue;
            }
            vec3 c = texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * texelSize).rgb;
            float w = 1.0 - clamp(distance(c, source.rgb) * 4.0, 0.0, 1.0);
            sum += c * w;
            weightSum += w;
        }
    }
    gl_FragColor = vec4(sum / weightSum, source.a);
}
