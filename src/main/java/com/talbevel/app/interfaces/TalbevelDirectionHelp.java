package com.talbevel.app.interfaces;

/**
 * A screen with a direction help (show-case) overlay.
 */
public interface TalbevelDirectionHelp {
}
