package com.melmetec.tchat.management.init;

public class PinyinHelper {
}
