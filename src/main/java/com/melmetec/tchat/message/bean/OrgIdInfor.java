/*
 * Declares an empty class with no fields or methods.
 */
package com.melmetec.tchat.message.bean;

public class OrgIdInfor {
}
