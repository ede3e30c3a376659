// Stand-in for brigadier's Message, written for this project's host (not Mojang's code).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
