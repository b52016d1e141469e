#version 100
// Colour lookup table: a 512 x 512 image of 8 x 8 tiles, 64 blue levels, red across and green
// down each tile. The two nearest blue tiles are read and mixed.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2; // lookup table

void main() {
    vec4 source = texture2D(sTexture, vTextureCoord);
    float blue = source.b * 63.0;
    vec2 tile1;
    tile1.y = floor(floor(blue) / 8.0);
    tile1.x = floor(blue) - tile1.y * 8.0;
    vec2 tile2;
    tile2.y = floor(ceil(blue) / 8.0);
    tile2.x = ceil(blue) - tile2.y * 8.0;
    vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * source.rg;
    vec3 c1 = texture2D(sTexture2, tile1 * 0.125 + inTile).rgb;
    vec3 c2 = texture2D(sTexture2, tile2 * 0.125 + inTile).rgb;
    gl_FragColor = vec4(mix(c1, c2, fract(blue)), source.a);
}
