/*
 * Empty public class that declares no fields or methods.
 */
package com.melmetec.tchat.view;

public class ViewPlaceholder {

}
