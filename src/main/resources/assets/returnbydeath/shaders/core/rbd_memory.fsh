#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float Fade;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 c = texture(Sampler0, texCoord0);
    float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    vec3 sepia = vec3(g * 1.07, g * 0.90, g * 0.72);
    vec3 col = mix(c.rgb, sepia, 0.8);
    float v = smoothstep(0.85, 0.35, distance(texCoord0, vec2(0.5)));
    col *= mix(0.55, 1.0, v);
    fragColor = vec4(col, c.a) * ColorModulator;
    fragColor.a *= Fade;
}
