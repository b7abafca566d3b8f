/*
 * Stand-in for the Ad Generation SDK's ADGListener (an ad service, not rebuilt): told when an
 * ADG ad view has received its ad.
 */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();
}
