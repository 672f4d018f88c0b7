package com.huosdk.gamesdk.listener;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
