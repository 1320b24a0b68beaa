/*
 * Fieldless class whose instances carry meaning only through their type.
 */
package com.welmebex.house.event;

public class ViewMessageEvent {
}
