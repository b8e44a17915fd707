/*
 * Two logging detail levels: full output or no output at all.
 */
package com.bridevex.app.baseblock.logger;

public enum LogLevel {
    FULL,

    NONE
    
}
