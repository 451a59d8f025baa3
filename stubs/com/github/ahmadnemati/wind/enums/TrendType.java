// Stand-in for the TrendType enum of the WindView library (com.github.ahmadnemati:WindView),
// which is published only on JitPack and cannot be fetched here.
package com.github.ahmadnemati.wind.enums;

/** The pressure trend arrow drawn next to the barometer. */
public enum TrendType {
    UP,
    DOWN,
    NONE
}
