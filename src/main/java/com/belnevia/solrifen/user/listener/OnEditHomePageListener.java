package com.belnevia.solrifen.user.listener;

/**
 * Receives the server's answer after the home page images and info were saved; empty when saving
 * failed.
 */
public interface OnEditHomePageListener {

    void getUrls(String response);
}
