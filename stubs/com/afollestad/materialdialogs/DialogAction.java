// Plain stand-in for material-dialogs (com.afollestad.materialdialogs 0.9.6.0): the real library is built on
// android.support and cannot load beside AndroidX. Written for this app's callers only.
package com.afollestad.materialdialogs;

/** Which of a dialog's three buttons was pressed. */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
