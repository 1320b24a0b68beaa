/** Stand-in for Kongzue DialogV2's DialogSettings (library not served): the style switch the app sets. */
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static int style;
}
