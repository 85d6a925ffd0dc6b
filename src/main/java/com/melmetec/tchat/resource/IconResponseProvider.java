package com.melmetec.tchat.resource;

public class IconResponseProvider {
}
