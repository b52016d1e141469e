#version 100
// Shared vertex stage of every ShaderFilter: the quad is already in clip space and the texture
// coordinates pass through unchanged (no matrix uniform).
attribute vec4 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;

void main() {
    gl_Position = aPosition;
    vTextureCoord = aTextureCoord;
}
