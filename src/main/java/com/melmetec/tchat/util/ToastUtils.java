package com.melmetec.tchat.util;

public class ToastUtils {
}
