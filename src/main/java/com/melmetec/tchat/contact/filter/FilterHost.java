/*
 * Contract for a component that takes a filter string and exposes its ThreadFilter.
 */
package com.melmetec.tchat.contact.filter;

public interface FilterHost {
    public void  filter(String constraint);
    public ThreadFilter getFilter();
}
