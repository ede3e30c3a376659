// Stand-in for Minecraft's MeshData (this project's host).
package com.mojang.blaze3d.vertex;

import java.util.*;

public record MeshData(List<float[]> vertices) {}
