/*
 * Empty annotation type with no members and default class-file retention.
 */
package com.melmetec.tchat.tree.bean;

public @interface TreeLevelMarker {
}
