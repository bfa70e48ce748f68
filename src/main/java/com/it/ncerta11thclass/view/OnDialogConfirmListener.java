package com.it.ncerta11thclass.view;

/**
 * Answer to a yes/no dialog.
 */
public interface OnDialogConfirmListener {
    /**
     * One of these two runs for each answer; dialogConfirm offers no cancel path.
     */
    void onYes();

    void onNo();
}
