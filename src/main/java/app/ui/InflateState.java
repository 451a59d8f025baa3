/*
 * Stages of a fragment's asynchronous layout inflation, from none to initialized.
 */
package app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InflateState {
  NONE, INFLATING, INFLATED, INITIALIZED;

  private static final EnumEntries<InflateState> entries = EnumEntriesKt.enumEntries(values());

}
