package com.pridarex.common.save;

/**
 * Called back by the save-options dialog.
 */
public interface SaveDialogListener {
  /**
   * error is true when the chosen option could not be checked (no readable size).
   */
  void onOptionSelected(SaveOption option, boolean error);

  void onFailed();
}
