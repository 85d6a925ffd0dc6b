/*
 * Empty public class with no fields or methods.
 */
package com.melmetec.tchat.management.cache;

public class CacheStub {
}
