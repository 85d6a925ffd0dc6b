package com.melmetec.tchat.management.cache;

public class DataCache {
}
