package com.melmetec.tchat.logic.group.type;

public class GroupTypeUtils {
}
