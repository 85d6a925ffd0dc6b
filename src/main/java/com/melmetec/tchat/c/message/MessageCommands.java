package com.melmetec.tchat.c.message;

/**
 * Marks a table of controller messages.
 */
public interface MessageCommands {
}
