// Stand-in for brigadier's CommandExceptionType, written for this project's host (not Mojang's code).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
