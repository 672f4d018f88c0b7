package com.huosdk.gamesdk.model;

/** Stand-in for the huosdk SDK, which is not rebuilt here. */
public class PaymentCallbackInfo {
}
