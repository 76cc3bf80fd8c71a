package com.obvono.lib.controls;

// what the native game's base activity keeps for the native side
public interface GzJniCallback {
}
