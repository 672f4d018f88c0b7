package com.ralvarex.game;

/** The privacy page: shown as ProtocolActivity shows its own. */
public class PrivacyActivity extends ProtocolActivity {
}
